/*
 * Loads Bundesliga match results for a matchday picked in a spinner and lists them. init fills the
 * spinner and requests the current matchday; selecting it fires selectMatchday, which sets
 * matchdayNumber and calls populate. populate checks the server's last-change date against a date
 * stored per matchday and either reads Volley's cache or calls createMatchdayRequest; both paths
 * end in fillTable on the UI thread. If the current-matchday lookup fails, the spinner falls back
 * to a position stored in preferences, and load errors open a dialog whose retry restarts from
 * init.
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
public class MatchdaysFragment extends Fragment implements Response.ErrorListener {

    @Pref
    AppPrefs_ prefs;

    @ViewById
    Spinner spMatchday;
    @ViewById
    ListView listView;
    @ViewById
    ProgressBar progressBar;

    /**
     * Host activity, set in onAttach and used for the adapters and dialogs.
     */
    private Context context;
    /**
     * Assigned in init; every request method depends on it.
     */
    private RequestQueue requestQueue;
    /**
     * 1-based matchday as text, written only by selectMatchday.
     */
    private String matchdayNumber;

    @AfterViews
    protected void init() {
        // Entries come from the matchdays array, position 0 meaning matchday 1.
        spMatchday.setAdapter(ArrayAdapter.createFromResource(context, R.array.matchdays, android.R.layout.simple_list_item_1));
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        this.requestQueue = LorvaraApplication_.getInstance().getRequestQueue();
        // The lookup's reply picks the spinner position, and that selection starts the real load.
        getCurrentMatchday();
    }

    @ItemSelect(R.id.spMatchday)
    void selectMatchday(boolean selected, int position) {
        progressBar.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        // Position 0 gives "1", position 33 gives "34".
        matchdayNumber = String.valueOf(position + 1);
        populate();
    }

    @Background
    void getCurrentMatchday() {
        /*
         Request the current matchday and select it in the spinner
          */
        StringRequest requestMatch = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getcurrentgroup/bl1",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Skips the spinner if the fragment left its activity before the reply
                        // came.
                        if (!isAdded()) return;
                        try {
                            // The server's 1-based matchday minus one gives the spinner position,
                            // and the selection fires selectMatchday.
                            spMatchday.setSelection(MatchdayJSONParser.getCurrentMatchday(response) - 1);
                        } catch (JSONException e) {
                            // An unparsable reply falls back to the stored position; that value is
                            // only read in this fragment.
                            spMatchday.setSelection(prefs.tableLastSelectedItem().get());
                            Log.e(getClass().getSimpleName(), "Error retrieving currentMatchdayNumber", e);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (!isAdded()) return;
                // Besides restoring the stored position, a network failure calls populate
                // directly, which loads whatever matchdayNumber holds at that moment.
                spMatchday.setSelection(prefs.tableLastSelectedItem().get());
                populate();
            }
        });

        requestQueue.add(requestMatch);
    }

    @Background
    void populate() {
        StringRequest request = new StringRequest(Request.Method.GET, "http://www.openligadb.de/api/getlastchangedate/bl1/2015/" + matchdayNumber,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String datestring;
                        try {
                            // Keeps the text between the first character and the first dot, so a
                            // quoted timestamp with a fractional part becomes the bare timestamp.
                            datestring = response.substring(1, response.indexOf('.'));
                        } catch (Exception e) {
                            // No dot makes indexOf return -1 and substring throw, so the whole
                            // reply is parsed instead.
                            datestring = response;
                        }
                        try {
                            DateTime lastChangeDate = new DateTime(datestring);
                            // Each matchday keeps its own stored date. Only a strictly newer date
                            // triggers a download.
                            if (lastChangeDate.isAfter(new DateTime(prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber).get()))) {
                                // Saving the date before the download means a failed download is
                                // not retried by date on the next visit, only through the missing
                                // cache entry.
                                prefs.lastChangeDate("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber).put(lastChangeDate.toString());
                                createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber);
                            } else {
                                // Volley caches GET responses under their URL, so this finds the
                                // last download of the same matchday, whether or not it has
                                // expired.
                                if (requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber) != null) {
                                    try {
                                        JSONArray matchdayJSON = new JSONArray(new String(requestQueue.getCache().get("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber).data));
                                        fillTable(MatchdayJSONParser.getParsedResults(matchdayJSON));
                                    } catch (JSONException e) {
                                        Log.e(getClass().getSimpleName(), "Error loading Spieltagsdaten: " + e);
                                        // A cached entry that does not parse as a JSON array is
                                        // replaced by a fresh download.
                                        createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber);
                                    }
                                } else {
                                    createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber);
                                }
                            }
                        } catch (Exception e) {
                            // Any exception, such as an unparsable server or stored date, falls
                            // back to downloading.
                            Log.e(getClass().getSimpleName(), "Error getting last change date", e);
                            createMatchdayRequest("http://www.openligadb.de/api/getmatchdata/bl1/2015/" + matchdayNumber);
                        }
                    }
                }, this);
        requestQueue.add(request);
    }

    @Background
    void createMatchdayRequest(String targetUrl) {
        // Built and queued on a background thread; the listener below handles the reply.
        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, targetUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Drops replies that arrive after the fragment was detached.
                        if (!isAdded()) return;
                        try {
                            JSONArray matchdayJSON = new JSONArray(response);
                            fillTable(MatchdayJSONParser.getParsedResults(matchdayJSON));
                        } catch (JSONException e) {
                            // Something is wrong with the JSON
                            new AlertDialog.Builder(context)
                                    .setMessage(getResources().getString(R.string.error_parsing_json))
                                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                            // OK also opens an error-report mail that includes the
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
        // Posted to the UI thread, so it can run after detachment; views and context are left
        // alone then.
        if (!isAdded()) return;
        // A new adapter replaces the old one on every load, so nothing is appended to earlier
        // results.
        listView.setAdapter(new MatchdayAdapter(context, parsedResults));
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Set before views exist, so init can use it.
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
                            // Retry runs init again, which rebuilds the spinner adapter and
                            // repeats the current-matchday lookup rather than reloading only the
                            // selected matchday.
                            init();
                            dialog.dismiss();
                        }
                    }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Cancel leaves the progress bar showing and the list hidden.
                    dialog.dismiss();
                }
            }).create().show();
        }
    }
}
