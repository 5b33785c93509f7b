/*
 * Loads a song list as a JSON array through the application's shared Volley queue and shows it
 * sorted; tapping a song opens its video in an external app. init parses Volley's cached copy of
 * the file when one exists and sends a request otherwise. Both paths end in fillList, which turns
 * each videoId, artist and title object into a Song. A parse failure of a response shows a dialog,
 * a failure of the cached copy triggers a fresh request, and a network error shows a dialog that
 * cannot be cancelled.
 */
package de.lorvara.app.news;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.Utf8StringRequest;
import de.lorvara.app.preferences.AppPrefs_;

import java.util.ArrayList;
import java.util.Collections;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EFragment(R.layout.fr_list_jukebox)
public class JukeboxFragment extends Fragment {

    @ViewById
    ListView lvVideos;

    @ViewById
    SwipeRefreshLayout swipeContainer;

    @ViewById
    ProgressBar pbVideos;

    @ViewById
    TextView tvMessage;

    @ViewById
    Button btShowPrefs;

    @Pref
    AppPrefs_ prefs;

    /**
     * The application-wide queue; its cache is what init checks before deciding to send a request.
     */
    private RequestQueue requestQueue;

    private SongAdapter adapter;

    @AfterViews
    protected void init() {

        adapter = new SongAdapter(getActivity());

        requestQueue = LorvaraApplication_.getInstance().getRequestQueue();

        pbVideos.setVisibility(View.VISIBLE);
        tvMessage.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);
        lvVideos.setVisibility(View.GONE);

        // When Volley already holds a cache entry for the file, it is used as is and no request is
        // sent. An entry that cannot be read is loaded again.
        if (requestQueue.getCache().get("http://www.fanapp.example/json/songs/songs_fc-bayern.json") != null) {

            try {
                // The cached raw bytes are turned into a string and parsed exactly like a network
                // response.
                fillList(new String(requestQueue.getCache().get("http://www.fanapp.example/json/songs/songs_fc-bayern.json").data));
            } catch (JSONException e) {
                e.printStackTrace();
                createSongsRequest("http://www.fanapp.example/json/songs/songs_fc-bayern.json");
            }

        } else {
            createSongsRequest("http://www.fanapp.example/json/songs/songs_fc-bayern.json");
        }

        // The title passes through Html.fromHtml, so the string resource may contain markup.
        LorvaraApplication_.getInstance().trackView(getString(R.string.jukebox));

        ((HomeActivity_) getActivity()).getSupportActionBar().setTitle(Html.fromHtml(getString(R.string.news)));
    }

    /**
     * The generated subclass runs this on a background thread; it only builds and enqueues the
     * request, and Volley delivers both listeners on the main thread.
     */
    @Background
    void createSongsRequest(String targetUrl) {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    fillList(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                    new AlertDialog.Builder(getActivity()).setMessage(getResources().getString(R.string.error_parsing_json))
                            .setPositiveButton(android.R.string.ok, null).create().show();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With the fragment detached, getActivity can be null, so no dialog is built.
                if (!isAdded()) return;
                new AlertDialog.Builder(getActivity())
                        .setMessage(getResources().getString(R.string.error_loading_content))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        };

        Utf8StringRequest request = new Utf8StringRequest(Request.Method.GET, targetUrl, listener, errorListener);
        // Volley may store the response in its cache, which the next init then reads without any
        // request.
        requestQueue.add(request);
    }

    private void fillList(String response) throws JSONException {
        // Returns before parsing when detached, so a late response neither touches views nor
        // throws.
        if (!isAdded()) return;
        JSONArray jsonArray = new JSONArray(response);

        // The capacity of 20 is only a size hint; the array may hold any number of songs.
        ArrayList<Song> videoList = new ArrayList<>(20);

        for (int i = 0; i < jsonArray.length(); i++) {
            Song song = new Song();
            JSONObject songJSON = jsonArray.getJSONObject(i);
            // getString throws JSONException on a missing key, which abandons the whole list: a
            // reload on the cache path, the error dialog on the network path.
            song.setYoutubeId(songJSON.getString("videoId"));
            song.setArtist(songJSON.getString("artist"));
            song.setTitle(songJSON.getString("title"));

            videoList.add(song);
        }

        // On an empty array the progress bar goes and the list stays hidden.
        pbVideos.setVisibility(View.GONE);
        if (videoList.size() > 0) {

            // Sorted by Song's natural order; showVideo reads from the adapter, which holds this
            // sorted order.
            Collections.sort(videoList);

            adapter.addAll(videoList);
            lvVideos.setAdapter(adapter);

            lvVideos.setVisibility(View.VISIBLE);
        }
    }

    @ItemClick(R.id.lvVideos)
    void showVideo(final int position) {
        openInExternalBrowser(adapter.getItem(position));
    }

    private void openInExternalBrowser(Song song) {
        // Songs with a null or empty id do nothing on tap.
        if (!TextUtils.isEmpty(song.getYoutubeId())) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://m.youtube.com/watch?v=" + song.getYoutubeId()));
            startActivity(browserIntent);
        }
    }


}
