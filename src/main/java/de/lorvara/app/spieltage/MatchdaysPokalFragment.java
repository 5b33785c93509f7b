/*
 * Shows cup match results for a matchday picked in a spinner, loaded through the application's
 * shared Volley queue. After the views bind, init asks the server for the current matchday and
 * selects it, which fires selectMatchday and so populate. populate fetches the matchday's last
 * change date and compares it with the one stored in prefs. Only a newer date forces a download;
 * otherwise the cached match data is parsed, and failures while reading either one fall back to a
 * download. Rows reach the list through fillTable on the UI thread, and request errors go to
 * onErrorResponse.
 */
package de.lorvara.app.spieltage;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.Utf8StringRequest;
import de.lorvara.app.parser.MatchdayJSONParser;
import de.lorvara.app.preferences.AppPrefs_;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

@EFragment(R.layout.fr_matchday)
public class MatchdaysPokalFragment extends Fragment implements Response.ErrorListener {

	/**
	 * The host activity, set in onAttach and used for the adapters and dialogs.
	 */
	private Context context;
	private RequestQueue requestQueue;

	@Pref
	AppPrefs_ prefs;
	
	@FragmentArg
	String matchdayNumber;

	@ViewById
	Spinner spMatchday;
	@ViewById
	ProgressBar progressBar;
	@ViewById
	ListView listView;

	@AfterViews
	protected void init() {
		spMatchday.setAdapter(ArrayAdapter.createFromResource(context, R.array.matchdays_pokal, android.R.layout.simple_list_item_1));

		// The progress bar stays until fillTable swaps it for the list, so any error path that
		// skips fillTable leaves it showing.
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);

		requestQueue = LorvaraApplication_.getInstance().getRequestQueue();

		getCurrentMatchday();
	}

	@ItemSelect(R.id.spMatchday)
	void selectMatchday(boolean animated, int position) {
		progressBar.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		// Spinner positions are 0-based and matchdays 1-based, so position 2 gives "3".
		matchdayNumber = String.valueOf(position + 1);
		populate();
	}

	@Background
	void getCurrentMatchday() {

		StringRequest requestMatch = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getcurrentgroup/dfb2015", new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// The response can arrive after the fragment has left its activity, when views and
				// resources are unusable.
				if (!isAdded()) return;
				try {
					// Turns the parsed 1-based matchday back into a position, so matchday 3
					// selects position 2; the selection fires selectMatchday, which loads it.
					spMatchday.setSelection(MatchdayJSONParser.getCurrentMatchday(response) - 1);
				} catch (JSONException e) {
					spMatchday.setSelection(0);
					Log.e(getClass().getSimpleName(), "Error retrieving currentMatchdayNumber", e);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (!isAdded()) return;
				// Falls back to the first matchday, as on a parse failure.
				spMatchday.setSelection(0);
			}
		});

		requestQueue.add(requestMatch);
	}

	@Background
	void populate() {
		StringRequest request = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getlastchangedate/dfb2015/2015/" + matchdayNumber, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				String datestring;
				try {
					// Drops the leading quote and the fractional seconds, so a body
					// "<date>T<time>.<fraction>" yields <date>T<time>. Without a '.', indexOf
					// gives -1, substring throws, and the whole body is used.
					datestring = response.substring(1, response.indexOf('.'));
				} catch (Exception e) {
					datestring = response;
				}

				try {
					// get last update date - if new request, else cache/server
					DateTime lastChangeDate = new DateTime(datestring);

					// One change date is stored per matchday. Only a date newer than it causes a
					// network fetch, and that date then becomes the stored one.
					if (lastChangeDate.isAfter(new DateTime(prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber).get()))) {
						prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber).put(lastChangeDate.toString());

						createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber);
					} else if (requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber) != null) {

						try {
							// The cache holds the raw bytes of an earlier match-data download,
							// decoded here with the platform default charset.
							JSONArray matchday = new JSONArray(new String(requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber).data));
							fillTable(MatchdayJSONParser.getParsedResults(matchday));
						} catch (JSONException e) {
							Log.e(getClass().getSimpleName(), "Error loading Spieltagsdaten: " + e);
							createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber);
						}
					} else {
						createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber);
					}
				} catch (Exception e) {
					Log.e(getClass().getSimpleName(), "Error getting last change date", e);

					// A failure to parse the date, read the stored date or use the cache all end
					// in a network fetch.
					createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/dfb2015/2015/" + matchdayNumber);
				}
			}
		}, this /* errorListener */);

		requestQueue.add(request);
	}

	@Background
	void createMatchdayRequest(String targetUrl) {
		Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, targetUrl, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (!isAdded()) return;
				try {
					fillTable(MatchdayJSONParser.getParsedResults(new JSONArray(response)));
				} catch (JSONException e) {

					// OK closes the dialog and opens an error report mail with the exception text;
					// fillTable is never reached, so the progress bar stays.
					new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.error_parsing_json)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							LorvaraApplication_.getInstance().composeErrorReportMail(getActivity(), e.toString());
						}
					}).create().show();
				}
			}
		}, this /* errorListener */);

		requestQueue.add(request);
	}

	/**
	 * Callers run in background or listener code, so this hops to the UI thread; the isAdded check
	 * drops results that arrive after the fragment has left.
	 */
	@UiThread
	void fillTable(ArrayList<MatchdayItem> parsedResults) {
		if (!isAdded()) return;
		listView.setAdapter(new MatchdayAdapter(context, parsedResults));
		progressBar.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	/**
	 * Error listener for both the change-date and the match-data requests. Back can't dismiss the
	 * dialog; OK reruns populate from the change-date step, and Cancel only closes it.
	 */
	@UiThread
	@Override
	public void onErrorResponse(VolleyError error) {
		if (isAdded()) {
			new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.error_loading_content)).setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					populate();
					dialog.dismiss();
				}
			}).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
	}
}
