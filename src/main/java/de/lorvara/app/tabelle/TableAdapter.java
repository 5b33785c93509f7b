/*
 * Turns league table rows into ListView rows, reusing recycled views and filling in position,
 * shortened team name, matches, goals and points. Count and items come from the list given to the
 * constructor, and ArrayAdapter's own storage stays empty. The position number is coloured by
 * table zone, and backgrounds alternate by position.
 */
package de.lorvara.app.tabelle;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lorvara.app.R;

import java.util.ArrayList;

public class TableAdapter extends ArrayAdapter<TableItem> {
	Context context;
	ArrayList<TableItem> data;

	private static final String BAYERN = "FC Bayern München";
	private static final String GLADBACH = "Bor. Mönchengladbach";
	private static final String LEVERKUSEN = "Bayer 04 Leverkusen";
	private static final String DORTMUND = "Borussia Dortmund";

	/**
	 * The list is kept by reference, so changes must go to it; ArrayAdapter's add or remove would
	 * not change what is shown.
	 */
	public TableAdapter(Context context, ArrayList<TableItem> data) {
		super(context, R.layout.li_table_list);
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TableItem getItem(int position) {
		return data.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableItem tableItem = getItem(position);
		View row = convertView;

		// Inflates only when no recycled row is offered; a recycled row keeps its old text and
		// colours until every field below overwrites them.
		if (row == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			row = inflater.inflate(R.layout.li_table_list, parent, false);
		}

		LinearLayout coTableItem = (LinearLayout) row.findViewById(R.id.co_table_item);
		TextView tvPosition = (TextView) row.findViewById(R.id.tv_position);
		TextView tvTeam = (TextView) row.findViewById(R.id.tv_team);
		TextView tvMatches = (TextView) row.findViewById(R.id.tv_matches);
		TextView tvGoals = (TextView) row.findViewById(R.id.tv_goals);
		TextView tvPoints = (TextView) row.findViewById(R.id.tv_points);

		tvPosition.setText(String.valueOf(tableItem.getPosition()));
		tvTeam.setText(getTeamName(tableItem.getTeamName()));

		// Any name containing this word, shortened or not, is replaced by a bold black HTML label.
		if (tableItem.getTeamName().contains("Bayern")) {
			tvTeam.setText(Html.fromHtml("<b><font color='#000000'>FC Bayern</font></b>"));
		}

		tvMatches.setText(String.valueOf(tableItem.getMatchesPlayed()));
		tvGoals.setText(String.valueOf(tableItem.getGoals()));
		tvPoints.setText(String.valueOf(tableItem.getPoints()));

		// Positions are 0-based, and with TableFragment's header in the ListView they exclude the
		// header, so case 0 is the first table row.
		switch (position) {
		// Champions League
		case 0:
		case 1:
		case 2:
			tvPosition.setTextColor(context.getResources().getColor(R.color.table_green));
			break;
		// Qualification (CL / ECL)
		case 3:
			tvPosition.setTextColor(context.getResources().getColor(R.color.table_yellow));
			break;
		// Europa League
		case 4:
		case 5:
			tvPosition.setTextColor(Color.BLUE);
			break;
		// Relegation
		case 15:
			tvPosition.setTextColor(context.getResources().getColor(R.color.table_yellow));
			break;
		// Bundesliga 2
		case 16:
		case 17:
			tvPosition.setTextColor(Color.RED);
			break;
		// Mid-table, also in a recycled row
		default:
			tvPosition.setTextColor(Color.BLACK);
			break;
		}

		// Both branches set a colour so recycled rows don't keep an old shade; positions 0, 2 and
		// 4 get the alternate one.
		if (position % 2 == 0) {
			coTableItem.setBackgroundColor(getContext().getResources().getColor(R.color.table_alternate));
		} else {
			coTableItem.setBackgroundColor(Color.WHITE);
		}

		return row;
	}

	/**
	 * Only exact, case-sensitive full names are shortened; any other name comes back unchanged.
	 */
	private String getTeamName(String name) {

		if (BAYERN.equals(name)) {
			name = "FC Bayern";
		} else if (GLADBACH.equals(name)) {
			name = "M'gladbach";
		} else if (LEVERKUSEN.equals(name)) {
			name = "Leverkusen";
		} else if (DORTMUND.equals(name)) {
			name = "Dortmund";
		}

		return name;
	}
}
