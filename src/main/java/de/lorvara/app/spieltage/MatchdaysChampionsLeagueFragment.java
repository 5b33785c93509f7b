/*
 * Loads Champions League match results for a matchday chosen in a spinner and shows them in a
 * list. Once views are bound, init fills the spinner and asks a web service for the current
 * matchday; setting the spinner to it fires selectMatchday, which stores the 1-based number and
 * calls populate. populate compares the server's last-change date with a date kept per matchday in
 * preferences, then either reuses the request queue's cached response or calls
 * createMatchdayRequest to download. Both paths end in fillTable, which swaps the progress bar for
 * the list, and network errors from these two requests land in onErrorResponse, which offers a
 * retry.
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
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;
import org.json.JSONArray;
import org.json.JSONException;

@EFragment(R.layout.fr_matchday)
public class MatchdaysChampionsLeagueFragment extends Fragment implements Response.ErrorListener {

    @Pref
    AppPrefs_ prefs;

    @ViewById
    Spinner spMatchday;
    @ViewById
    ListView listView;
    @ViewById
    ProgressBar progressBar;

    /**
     * Host activity, set in onAttach; the spinner adapter, list adapter and dialogs all use it.
     */
    private Context context;
    /**
     * Shared queue from the application object, assigned in init, so every request method relies
     * on init having run first.
     */
    private RequestQueue requestQueue;
    /**
     * 1-based matchday as text, set only by selectMatchday and appended to every URL populate
     * builds.
     */
    private String matchdayNumber;

    @AfterViews
    protected void init() {
        // Entries come from the matchdays_cl array; position 0 stands for matchday 1.
        spMatchday.setAdapter(ArrayAdapter.createFromResource(context, R.array.matchdays_cl, android.R.layout.simple_list_item_1));
        // Progress shows and list hides until fillTable swaps them back.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        this.requestQueue = LorvaraApplication_.getInstance().getRequestQueue();
        getCurrentMatchday();
    }

    @ItemSelect(R.id.spMatchday)
    void selectMatchday(boolean selected, int position) {
        // Hides the previous matchday's list while the new one loads.
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Spinner positions start at 0, matchdays at 1: position 2 gives "3".
        matchdayNumber = String.valueOf(position + 1);
        populate();
    }

    @Background
    void getCurrentMatchday() {
        /*
         Request the current matchday and select it in the spinner
          */
        StringRequest requestMatch = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getcurrentgroup/cl",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The reply can arrive after the fragment has left its activity; the
                        // spinner is then left alone.
                        if (!isAdded()) return;
                        try {
                            // The server's matchday is 1-based, so matchday 5 selects position 4,
                            // which in turn fires selectMatchday and the load.
                            spMatchday.setSelection(MatchdayJSONParser.getCurrentMatchday(response) - 1);
                        } catch (JSONException e) {
                            // A reply that cannot be parsed falls back to the first matchday.
                            spMatchday.setSelection(0);
                            Log.e(getClass().getSimpleName(), "Error retrieving currentMatchdayNumber", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // On a network failure the first matchday is selected, without any dialog.
                spMatchday.setSelection(0);
            }
        });

        requestQueue.add(requestMatch);
    }

    @Background
    void populate() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getlastchangedate/cl/2015/" + matchdayNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String datestring;
                        try {
                            // Drops the first character and everything from the first dot on, so a
                            // reply of a quote, a timestamp, a dot and a fraction keeps only the
                            // timestamp.
                            datestring = response.substring(1, response.indexOf('.'));
                        } catch (Exception e) {
                            // With no dot, indexOf gives -1 and substring throws, so the raw reply
                            // is tried as the date instead.
                            datestring = response;
                        }
                        try {
                            // Text that Joda cannot parse as a date throws here and ends in the
                            // download below.
                            DateTime lastChangeDate = new DateTime(datestring);
                            // Each matchday keeps its own stored date. A newer date replaces it
                            // and forces a download.
                            if (lastChangeDate.isAfter(new DateTime(prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber).get()))) {
                                // The newer date is saved before the download is sent, so if that
                                // download fails the next visit takes the cache path and downloads
                                // only when no cached entry exists.
                                prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber).put(lastChangeDate.toString());
                                createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber);
                            } else {
                                // Volley keys cached GET responses by URL, so the match-data URL
                                // finds the last download of this matchday; the entry is used
                                // without checking whether it has expired.
                                if (requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber) != null) {
                                    try {
                                        JSONArray matchday = new JSONArray(new String(requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber).data));
                                        fillTable(MatchdayJSONParser.getParsedResults(matchday));
                                    } catch (JSONException e) {
                                        // On a parse failure here the match data is downloaded.
                                        Log.e(getClass().getSimpleName(), "Error loading Spieltagsdaten: " + e);
                                        createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber);
                                    }
                                } else {
                                    createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber);
                                }
                            }
                        } catch (Exception e) {
                            // Any failure, including a stored date that cannot be parsed, ends in
                            // a fresh download.
                            Log.e(getClass().getSimpleName(), "Error getting last change date", e);
                            createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/cl/2015/" + matchdayNumber);
                        }
                    }
                }, this);
        requestQueue.add(request);
    }

    @Background
    void createMatchdayRequest(String targetUrl) {
        // @Background only builds and queues the request off the UI thread.
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (!isAdded()) return;
                        try {
                            JSONArray matchday = new JSONArray(response);
                            // fillTable is posted to the UI thread and checks attachment again
                            // there.
                            fillTable(MatchdayJSONParser.getParsedResults(matchday));
                        } catch (JSONException e) {
                            // Something is wrong with the JSON
                            new AlertDialog.Builder(context)
                                    .setMessage(getResources().getString(R.string.error_parsing_json))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // OK also starts an error-report mail that carries the
                                            // exception text.
                                            LorvaraApplication_.getInstance().composeErrorReportMail(getActivity(), e.toString());
                                        }
                                    }).create().show();
                        }
                    }
                }, this);
        requestQueue.add(request);
    }

    @UiThread
    void fillTable(final ArrayList<MatchdayItem> parsedResults) {
        // Being posted to the UI thread, this can run after the fragment was detached, so it stops
        // before touching views or context.
        if (!isAdded()) return;
        listView.setAdapter(new MatchdayAdapter(context, parsedResults));
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach runs before the views are created, so init can already use context.
        this.context = activity;
    }

    @UiThread
    @Override
    public void onErrorResponse(VolleyError error) {
        if (isAdded()) {
            new AlertDialog.Builder(context).setMessage(getResources().getString(R.string.error_loading_content)).setCancelable(false).setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Retry repeats the last-change check for the same matchdayNumber, not
                            // the current-matchday lookup.
                            populate();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel only closes the dialog; the progress bar stays visible and the list
                    // hidden until another matchday is chosen.
                    dialog.dismiss();
                }
            }).create().show();
        }
    }
}
