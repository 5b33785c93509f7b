/*
 * Hosts every screen of the app as a fragment in the activity's own content area, swapping one for
 * the next through startWorkflow. onCreate puts the Cabine there only on a fresh start. After a
 * recreation, the fragment manager restores whichever screen was showing. Each menu handler builds
 * a new generated fragment and passes it to startWorkflow, so no screen instance is reused and a
 * reopened screen starts from scratch.
 */
package de.lorvara.app;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import de.lorvara.app.news.CabineFragment_;
import de.lorvara.app.news.FanNewsFragment_;
import de.lorvara.app.news.JukeboxFragment_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;
import de.lorvara.app.preferences.PreferencesVideoFeedFragment_;
import de.lorvara.app.spieltage.MatchdaysOverview_;
import de.lorvara.app.tabelle.TableFragment_;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OptionsItem;
import org.androidannotations.annotations.OptionsMenu;

/**
 * The launcher activity. It shows one screen at a time in its content area, the Cabine first,
 * and its menu opens every other screen.
 */
@EActivity
@OptionsMenu(R.menu.home)
public class HomeActivity extends AppCompatActivity {

    /** Scroll positions of the two news lists, kept while their fragments are replaced. */
    public Parcelable lvCabineState, lvFansState;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system is recreating the activity and has already restored
        // the last fragment; adding the Cabine here too would replace that restored screen.
        if (savedInstanceState == null) {
            startWorkflow(new CabineFragment_());
        }
    }

    public void startWorkflow(Fragment fragment) {
        // replace removes whatever fragment sits in the content area before adding the new one,
        // and nothing goes on the back stack, so Back leaves the activity instead of returning to
        // the previous screen. commit only schedules the change on the main thread, which is why
        // the tests idle the looper after each menu click.
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    @OptionsItem
    void menuCabine() {
        startWorkflow(new CabineFragment_());
    }

    @OptionsItem
    void menuFanNews() {
        startWorkflow(new FanNewsFragment_());
    }

    @OptionsItem
    void menuJukebox() {
        startWorkflow(new JukeboxFragment_());
    }

    @OptionsItem
    void menuMatchdays() {
        startWorkflow(new MatchdaysOverview_());
    }

    @OptionsItem
    void menuTable() {
        startWorkflow(new TableFragment_());
    }

    @OptionsItem
    void menuPrefCabine() {
        startWorkflow(new PreferencesCabineFeedFragment_());
    }

    @OptionsItem
    void menuPrefFanNews() {
        startWorkflow(new PreferencesFanNewsFeedFragment_());
    }

    @OptionsItem
    void menuPrefVideos() {
        startWorkflow(new PreferencesVideoFeedFragment_());
    }
}
