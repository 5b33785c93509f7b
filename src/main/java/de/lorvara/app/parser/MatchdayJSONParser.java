/*
 * Turns OpenLigaDB JSON into app objects. getCurrentMatchday reads the matchday number from the
 * current-group answer. getParsedResults maps a match array to MatchdayItem objects in the same
 * order, taking team names, kick-off and, when present, the final score.
 */
package de.lorvara.app.parser;

import de.lorvara.app.spieltage.MatchdayItem;

import java.util.ArrayList;

import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads OpenLigaDB's answers: the current group and the match data of one matchday.
 */
public final class MatchdayJSONParser {

    /** ResultTypeID of the final result; the half-time result has 1. */
    private static final int FINAL_RESULT = 2;

    private MatchdayJSONParser() {
    }

    /** The one-based number of the current matchday. */
    public static int getCurrentMatchday(String json) throws JSONException {
        // Throws JSONException if the text is not a JSON object or lacks an integer GroupOrderID.
        return new JSONObject(json).getInt("GroupOrderID");
    }

    public static ArrayList<MatchdayItem> getParsedResults(JSONArray matches) throws JSONException {
        // Presized to the array length, since exactly one item is added for each match.
        ArrayList<MatchdayItem> items = new ArrayList<>(matches.length());
        for (int i = 0; i < matches.length(); i++) {
            JSONObject match = matches.getJSONObject(i);
            MatchdayItem item = new MatchdayItem();
            item.setTeam1(match.getJSONObject("Team1").getString("TeamName"));
            item.setTeam2(match.getJSONObject("Team2").getString("TeamName"));
            // The ISO 8601 text, e.g. 2016-08-26T20:30:00, is parsed by Joda in the default time
            // zone when it carries no offset.
            item.setKickOff(new DateTime(match.getString("MatchDateTime")));
            // optJSONArray yields null when MatchResults is missing or not an array, so such a
            // match keeps null goals and the adapter shows -:-.
            JSONArray results = match.optJSONArray("MatchResults");
            for (int r = 0; results != null && r < results.length(); r++) {
                JSONObject result = results.getJSONObject(r);
                // Only the final result sets the goals. E.g. results [{type 1, 1:0}, {type 2,
                // 2:1}] give 2:1, while a half-time entry alone leaves both goals null.
                if (result.getInt("ResultTypeID") == FINAL_RESULT) {
                    item.setGoalsTeam1(result.getInt("PointsTeam1"));
                    item.setGoalsTeam2(result.getInt("PointsTeam2"));
                }
            }
            items.add(item);
        }
        return items;
    }
}
