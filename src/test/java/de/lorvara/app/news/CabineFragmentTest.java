/*
 * Drives the Cabine screen of HomeActivity_ against the sample Parse rows and checks what reaches
 * its list. It covers the followed sources in newest-first order and the row kind each source
 * prefix gets. It also covers the hint and settings button when nothing is followed, what a tap
 * opens, the restored scroll position, and the behaviour when Parse refuses or the device is
 * offline. Each test starts the activity through ScreenTest, takes the lvNews ListView and waits
 * for it to become visible before asserting, because posts arrive asynchronously. Preferences are
 * written to AppPrefs_ before the step that reads them, and the list and sources helpers are
 * shared with FanNewsFragmentTest.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.parse.ParseObject;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The Cabine against the sample rows of the local parse-server. */
public class CabineFragmentTest extends ScreenTest {

    @Test
    public void showsFollowedPostsNewestFirstInTheirRows() {
        CabineFragment_ cabine = current(start());
        ListView list = list(cabine);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The ig_ and fb_ prefixes stay in the stored source and are mixed into one newest-first
        // order; only the displayed text drops them, as the tvSource checks below show.
        assertArrayEquals(new String[] {"ig_Lahm", "fb_Neuer", "fb_Lewandowski", "ig_Götze"}, sources(list));

        FanNewsAdapter adapter = (FanNewsAdapter) list.getAdapter();
        // Row kind follows the source prefix: ig_ rows are type 0 and fb_ rows type 2, so the four
        // sources above give 0, 2, 2, 0.
        assertArrayEquals(new int[] {0, 2, 2, 0}, new int[] {adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)});
        // Position 1 is fb_Neuer; passing a null convertView makes the adapter inflate a fresh row
        // whose fields can be read directly.
        View neuer = adapter.getView(1, null, list);
        assertArrayEquals(new String[] {"Neuer", "1200", "85", "14.12.2015, 19:00 Uhr", "Was für ein Abend! #MiaSanMia mit @FCBayern"},
                new String[] {text(neuer, R.id.tvSource), text(neuer, R.id.tvLikes), text(neuer, R.id.tvComments),
                        text(neuer, R.id.tvDate), text(neuer, R.id.tvMessage)});
        // The fb_Lewandowski row at position 2 keeps its thumbnail view but has it hidden.
        assertEquals(View.GONE, adapter.getView(2, null, list).findViewById(R.id.ivThumbnail).getVisibility());
        assertEquals("Lahm", text(adapter.getView(0, null, list), R.id.tvSource));
    }

    @Test
    public void unfollowedSourcesAreDroppedAndPullToRefreshAsksTheServerAgain() throws Exception {
        AppPrefs_ prefs = new AppPrefs_(RuntimeEnvironment.getApplication());
        // Written before start(), so the first load already skips fb_Neuer and the list holds
        // three sources.
        prefs.edit().followNeuerFb().put(false).apply();
        CabineFragment_ cabine = current(start());
        ListView list = list(cabine);
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertArrayEquals(new String[] {"ig_Lahm", "fb_Lewandowski", "ig_Götze"}, sources(list));

        // A post saved to the server during the test; the expected order below puts it first, so
        // its createdTime is newer than every sample row.
        ParseObject post = new ParseObject("Cabine");
        post.put("source", "fb_Kimmich");
        post.put("fannews", false);
        post.put("message", "Neu auf dem Server");
        post.put("link", "http://www.fanapp.example/posts/kimmich-1");
        post.put("createdTime", new Date(1450267200000L));
        post.save();
        try {
            // Lahm is unfollowed only now, so one refresh must both fetch the new post and apply
            // the changed preference that drops ig_Lahm.
            prefs.edit().followLahmInsta().put(false).apply();
            cabine.onRefresh();
            // Waits for an adapter as well as a visible list before the sources are read.
            waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter() != null);
            assertArrayEquals(new String[] {"fb_Kimmich", "fb_Lewandowski", "ig_Götze"}, sources(list));
        } finally {
            // Deleting in finally keeps the extra row out of later tests even when an assertion
            // fails.
            post.delete();
        }
    }

    @Test
    public void withNothingFollowedTheHintsButtonOpensTheCabineSettings() {
        // Switches every follow preference off, so the fragment shows its message text and hides
        // the list.
        storeAll("follow", "", false);
        HomeActivity_ activity = start();
        CabineFragment_ cabine = current(activity);
        assertEquals(View.VISIBLE, cabine.getView().findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, list(cabine).getVisibility());
        cabine.getView().findViewById(R.id.btShowPrefs).performClick();
        // The click swaps the shown fragment; idling the main looper lets that change run before
        // current(activity) is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof PreferencesCabineFeedFragment_);
    }

    @Test
    public void aTapOpensThePostInTheAppOrInTheExternalBrowser() {
        HomeActivity_ activity = start();
        CabineFragment_ cabine = current(activity);
        ListView list = list(cabine);
        waitFor(() -> list.getVisibility() == View.VISIBLE);

        // The row view is passed as null, so what opens depends on position 1, the fb_Neuer post,
        // whose link and source travel as intent extras.
        list.performItemClick(null, 1, 1);
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity_.class.getName(), inApp.getComponent().getClassName());
        assertEquals("http://www.fanapp.example/posts/neuer-1", inApp.getStringExtra("url"));
        assertEquals("fb_Neuer", inApp.getStringExtra("source"));

        // With useExternalBrowser on, the same tap starts an ACTION_VIEW intent on the post link
        // instead of WebViewActivity_.
        new AppPrefs_(activity).edit().useExternalBrowser().put(true).apply();
        list.performItemClick(null, 1, 1);
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://www.fanapp.example/posts/neuer-1", external.getDataString());
    }

    @Test
    public void leftAndOpenedAgainTheCabineKeepsItsScrollPosition() {
        HomeActivity_ activity = start();
        ListView list = list(current(activity));
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Idling after setSelection lets the list lay out, so getFirstVisiblePosition reflects the
        // scroll; it must be above 0 for the restore check to mean anything.
        list.setSelection(3);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        int position = list.getFirstVisiblePosition();
        assertTrue(position > 0);

        // Leaving the Cabine for its settings stores the list state in the activity's
        // lvCabineState, and reopening must bring back the same first visible position.
        open(activity, R.id.menuPrefCabine);
        assertNotNull(activity.lvCabineState);
        ListView again = list(open(activity, R.id.menuCabine));
        waitFor(() -> again.getVisibility() == View.VISIBLE && again.getFirstVisiblePosition() == position);
    }

    @Test
    public void refusedOrOfflineTheCabineAndTheFanNewsStopLoadingAndShowTheirHint() {
        // With Parse refusing requests, both news screens must end in the hint state that
        // hintShown checks.
        refusingParse();
        HomeActivity_ activity = start();
        int[] screens = {R.id.menuCabine, R.id.menuFanNews};
        for (int item : screens) {
            Fragment screen = open(activity, item);
            waitFor(() -> hintShown(screen));
        }

        // A null active network makes the device look offline; each screen is then reopened and
        // pushed into a refresh by hand.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int item : screens) {
            // The spinner is set running and onRefresh called directly, so the check after idling
            // proves the offline path switches the spinner back off.
            Fragment screen = open(activity, item);
            assertTrue(hintShown(screen));
            ((SwipeRefreshLayout) screen.getView().findViewById(R.id.swipeContainer)).setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue(hintShown(screen));
        }
    }

    /**
     * True only when the progress bar is gone, the message is visible and the swipe spinner is not
     * running, all three together.
     */
    private static boolean hintShown(Fragment screen) {
        View view = screen.getView();
        return view.findViewById(R.id.pbNews).getVisibility() == View.GONE && view.findViewById(R.id.tvMessage).getVisibility() == View.VISIBLE
                && !((SwipeRefreshLayout) view.findViewById(R.id.swipeContainer)).isRefreshing();
    }

    static ListView list(android.support.v4.app.Fragment screen) {
        return screen.getView().findViewById(R.id.lvNews);
    }

    /**
     * Reads getSource from each adapter item in adapter order, so the array matches the list top
     * to bottom; every item must be a NewsItem or the cast fails.
     */
    static String[] sources(ListView list) {
        String[] sources = new String[list.getAdapter().getCount()];
        for (int i = 0; i < sources.length; i++) sources[i] = ((NewsItem) list.getAdapter().getItem(i)).getSource();
        return sources;
    }

}
