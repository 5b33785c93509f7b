package de.lorvara.app.parser;

import de.lorvara.app.tabelle.TableItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the league table file: an array of rows, each with position, team, matches, goals
 * ("52:9") and points, in table order.
 */
public final class TableJSONParser {

    private TableJSONParser() {
    }

    public static ArrayList<TableItem> getParsedResults(String json) throws JSONException {
        JSONArray rows = new JSONArray(json);
        ArrayList<TableItem> table = new ArrayList<>(rows.length());
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            TableItem item = new TableItem();
            item.setPosition(row.getInt("position"));
            item.setTeamName(row.getString("team"));
            item.setMatchesPlayed(row.getInt("matches"));
            item.setGoals(row.getString("goals"));
            item.setPoints(row.getInt("points"));
            table.add(item);
        }
        return table;
    }
}
