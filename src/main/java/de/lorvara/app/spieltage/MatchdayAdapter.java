/*
 * Binds each MatchdayItem of the given list to an li_matchday row, printing the kick-off with the
 * shared formatter from AppUtils.
 */
package de.lorvara.app.spieltage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.lorvara.app.AppUtils;
import de.lorvara.app.R;

import java.util.ArrayList;

/**
 * Match rows: kick-off, the two teams and the final score, or "-:-" while there is none.
 */
public class MatchdayAdapter extends ArrayAdapter<MatchdayItem> {

    /**
     * The layout passed on here matches the one getView inflates below, so both stay in step if
     * either is changed.
     */
    public MatchdayAdapter(Context context, ArrayList<MatchdayItem> data) {
        super(context, R.layout.li_matchday, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.li_matchday, parent, false);
        // A recycled row gets every text set anew, so no value from the previous match remains. A
        // score shows only when team 1's goals exist: 2 and 1 give 2:1, while null gives -:-.
        MatchdayItem match = getItem(position);

        ((TextView) row.findViewById(R.id.tvDate)).setText(AppUtils.printFormatter.print(match.getKickOff()) + " Uhr");
        ((TextView) row.findViewById(R.id.tvTeam1)).setText(match.getTeam1());
        ((TextView) row.findViewById(R.id.tvTeam2)).setText(match.getTeam2());
        ((TextView) row.findViewById(R.id.tvScore)).setText(match.getGoalsTeam1() == null ? "-:-"
                : match.getGoalsTeam1() + ":" + match.getGoalsTeam2());
        return row;
    }
}
