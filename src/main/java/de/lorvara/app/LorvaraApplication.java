/*
 * Application-wide services shared by the screens. Parse is set up once when the process starts,
 * while the Volley queue and the Analytics tracker are created lazily on first request and then
 * reused. trackView sends a screen view only while the allowTracking preference is on.
 * composeErrorReportMail hands an error text to a mail app, and isNetworkAvailable reports whether
 * a connected network exists.
 */
package de.lorvara.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.Parse;

import de.lorvara.app.preferences.AppPrefs_;

import org.androidannotations.annotations.EApplication;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * Holds what the screens share: the Volley queue, the Analytics tracker and the Parse connection,
 * whose app id and server URL are settings in the string resources.
 */
@EApplication
public class LorvaraApplication extends Application {

    @Pref
    AppPrefs_ prefs;

    private RequestQueue requestQueue;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Parse has to be initialised before any Parse call, and once per process; the tests reset
        // it so that each new application can run this line again.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .server(getString(R.string.parse_server_url))
                .build());
    }

    /**
     * synchronized so that two threads asking at the same moment cannot each build a queue; after
     * the first call, every caller gets the same instance.
     */
    public synchronized RequestQueue getRequestQueue() {
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public boolean isNetworkAvailable() {
        // getActiveNetworkInfo returns null when no network is active, e.g. in flight mode, so the
        // null check yields false instead of throwing.
        NetworkInfo info = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public synchronized Tracker getTracker() {
        // Same lazy pattern as the queue: the tracker is built once from the resource id, and
        // later calls return that instance, so the screen name set on it persists between hits.
        if (tracker == null) tracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.ga_tracking_id));
        return tracker;
    }

    public void trackView(String screenName) {
        // The preference is read on every call, so switching tracking off takes effect with the
        // next screen view, with no restart.
        if (prefs.allowTracking().get()) {
            Tracker t = getTracker();
            t.setScreenName(screenName);
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }
    }

    public void composeErrorReportMail(Activity activity, String errorText) {
        // ACTION_SENDTO with a mailto URI limits the choice to mail apps; startActivity throws
        // ActivityNotFoundException if no app handles it.
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.error_report_mail)));
        mail.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.error_report_subject));
        mail.putExtra(Intent.EXTRA_TEXT, errorText);
        activity.startActivity(mail);
    }
}
