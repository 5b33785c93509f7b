/*
 * Robolectric tests of the home screen. They start the app through ScreenTest's helpers, switch
 * screens with the options menu, and check which fragment ends up in the content area and which
 * screen names reach the Analytics tracker.
 */
package de.lorvara.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.analytics.Tracker;

import de.lorvara.app.news.CabineFragment_;
import de.lorvara.app.news.FanNewsFragment_;
import de.lorvara.app.news.JukeboxFragment_;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;
import de.lorvara.app.preferences.PreferencesVideoFeedFragment_;
import de.lorvara.app.spieltage.MatchdaysOverview_;
import de.lorvara.app.tabelle.TableFragment_;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeActivityTest extends ScreenTest {

    @Test
    public void startsWithCabineAndItsMenuOpensEveryScreen() {
        HomeActivity_ activity = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof LorvaraApplication_);
        assertEquals(CabineFragment_.class, current(activity).getClass());

        // The two arrays are paired by index: item i must open screens[i]. Ending with menuCabine
        // checks that the start screen can be reopened from the menu as well.
        int[] items = {R.id.menuFanNews, R.id.menuJukebox, R.id.menuMatchdays, R.id.menuTable,
                R.id.menuPrefCabine, R.id.menuPrefFanNews, R.id.menuPrefVideos, R.id.menuCabine};
        Class<?>[] screens = {FanNewsFragment_.class, JukeboxFragment_.class, MatchdaysOverview_.class,
                TableFragment_.class, PreferencesCabineFeedFragment_.class, PreferencesFanNewsFeedFragment_.class,
                PreferencesVideoFeedFragment_.class, CabineFragment_.class};
        for (int i = 0; i < items.length; i++) {
            assertEquals(screens[i], open(activity, items[i]).getClass());
        }
    }

    @Test
    public void screensLeftBeforeTheirAnswersArriveLetTheAppGoOn() {
        HomeActivity_ activity = start();
        // Each screen is left right after it opens, so any request it started is still pending
        // when the next screen replaces it.
        for (int item : new int[] {R.id.menuTable, R.id.menuMatchdays, R.id.menuFanNews, R.id.menuPrefCabine}) {
            open(activity, item);
        }
        // The answers of the screens left arrive meanwhile; one that reached a left screen's views would throw here.
        long until = System.currentTimeMillis() + 3000;
        // waitFor runs the main looper every 20 ms until three seconds have passed, letting the
        // pending answers arrive on the main thread.
        waitFor(() -> System.currentTimeMillis() > until);
        // Reaching this line with no exception, and with the last opened screen still showing, is
        // what the test checks.
        assertEquals(PreferencesCabineFeedFragment_.class, current(activity).getClass());
    }

    @Test
    public void screenViewsReachTheTrackerOnlyWhileTrackingIsAllowed() {
        HomeActivity_ activity = start();
        Tracker tracker = LorvaraApplication_.getInstance().getTracker();
        // &cd is the Analytics screen-name field, which setScreenName writes; opening the start
        // screen left the Cabine title there.
        assertEquals(activity.getString(R.string.cabine), tracker.get("&cd"));
        open(activity, R.id.menuPrefVideos);
        assertEquals(activity.getString(R.string.pref_feed_videos), tracker.get("&cd"));

        // Writes through a new AppPrefs_ to the preferences the application reads, so the next
        // trackView sees tracking switched off.
        new AppPrefs_(activity).edit().allowTracking().put(false).apply();
        open(activity, R.id.menuPrefCabine);
        // The screen name still holds the previous screen's title, which shows that trackView left
        // the tracker alone for the last screen.
        assertEquals(activity.getString(R.string.pref_feed_videos), tracker.get("&cd"));
    }

}
