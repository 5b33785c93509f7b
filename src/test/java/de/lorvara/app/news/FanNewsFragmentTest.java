/*
 * Runs the fan news screen, reached through HomeActivity_'s menu, against the sample Parse rows.
 * It checks which sources are read per AppPrefs_ switch, the newest-first mix of blog and social
 * posts with their row kinds, and the hint when every source is off. It also checks that a post
 * opens in WebViewActivity_ or an external browser. Two timing cases cover blog posts that answer
 * late and requests retried around an activity pause. The list and sources helpers come from
 * CabineFragmentTest. Waiting for an exact item count, four or five, keeps a half-filled list from
 * being read.
 */
package de.lorvara.app.news;

import static de.lorvara.app.news.CabineFragmentTest.list;
import static de.lorvara.app.news.CabineFragmentTest.sources;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;

import java.io.IOException;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The fan news (Kurve) against the sample rows of the local parse-server. */
public class FanNewsFragmentTest extends ScreenTest {

    @Test
    public void showsSwitchedOnSourcesNewestFirstInTheirRowKinds() {
        // Switching off receiveClubNr12News before the screen loads removes one of the five sample
        // posts, hence the wait for exactly four.
        new AppPrefs_(RuntimeEnvironment.getApplication()).edit().receiveClubNr12News().put(false).apply();
        ListView list = list(open(start(), R.id.menuFanNews));
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 4);
        assertArrayEquals(new String[] {"Südkurvenbladdl", "ig_Schickeria München", "Mia san Rot", "fb_Südkurve München"}, sources(list));

        FanNewsAdapter adapter = (FanNewsAdapter) list.getAdapter();
        // Sources without an ig_ or fb_ prefix, the blog sources here, are type 1; ig_ rows are
        // type 0 and fb_ rows type 2.
        assertArrayEquals(new int[] {1, 0, 1, 2}, new int[] {adapter.getItemViewType(0), adapter.getItemViewType(1),
                adapter.getItemViewType(2), adapter.getItemViewType(3)});
        View blog = adapter.getView(0, null, list);
        // Blog rows fill title and excerpt, and show the source behind a "Quelle: " prefix.
        assertArrayEquals(new String[] {"Neue Ausgabe erschienen", "Die neue Ausgabe liegt am Stand.", "Quelle: Südkurvenbladdl"},
                new String[] {text(blog, R.id.tv_title_recent_news), text(blog, R.id.tv_excerpt_recent_news), text(blog, R.id.tvSource)});
        // In the displayed source the ig_ prefix is dropped.
        assertEquals("Schickeria München", text(adapter.getView(1, null, list), R.id.tvSource));
    }

    @Test
    public void withEverySourceOffTheHintsButtonOpensTheFanNewsSettings() {
        // Every receive...News preference is switched off, so the screen shows its message text
        // and hides the list.
        storeAll("receive", "News", false);
        HomeActivity_ activity = start();
        View screen = open(activity, R.id.menuFanNews).getView();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvMessage).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lvNews).getVisibility());
        screen.findViewById(R.id.btShowPrefs).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(activity) instanceof PreferencesFanNewsFeedFragment_);
    }

    @Test
    public void aTapOpensThePostInTheAppBrowserWithItsTitleOrInTheExternalOne() {
        HomeActivity_ activity = start();
        ListView list = list(open(activity, R.id.menuFanNews));
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 5);

        list.performItemClick(null, 0, 0);
        Intent inApp = shadowOf(activity).getNextStartedActivity();
        // The started intent is handed to a real WebViewActivity_, which must take its title from
        // the post and load the post link.
        WebViewActivity_ browser = Robolectric.buildActivity(WebViewActivity_.class, inApp).setup().get();
        assertEquals("Neue Ausgabe erschienen", browser.getTitle().toString());
        assertEquals("http://www.fanapp.example/posts/bladdl-1", shadowOf(webView(browser)).getLastLoadedUrl());

        new AppPrefs_(activity).edit().useExternalBrowser().put(true).apply();
        list.performItemClick(null, 0, 0);
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("http://www.fanapp.example/posts/bladdl-1", external.getDataString());
    }

    @Test
    public void blogPostsThatArriveAfterTheSocialPostsAreShownToo() {
        // With the answers for the News class coming after the social ones, waiting for all five
        // items shows that the late blog posts are merged into the list.
        slowParse("/classes/News");
        ListView list = list(open(start(), R.id.menuFanNews));
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 5);
    }

    @Test
    public void pausedWhileLoadingTheFanNewsStillArrive() {
        // Each request's first attempt is dropped, so that Parse retries it a second later
        Set<String> tried = ConcurrentHashMap.newKeySet();
        parse(chain -> {
            // Set.add returns true only the first time a URL is seen, so exactly the first attempt
            // per URL fails and the retry goes through; a concurrent set is used because the
            // interceptor may be called from several threads.
            if (tried.add(chain.getRequest().getUrl())) throw new IOException("dropped");
            return chain.proceed(chain.getRequest());
        });
        ActivityController<HomeActivity_> controller = Robolectric.buildActivity(HomeActivity_.class).setup();
        ListView list = list(open(controller.get(), R.id.menuFanNews));
        // Pausing and resuming while the retries are pending must not stop the list from filling
        // with all five posts.
        controller.pause().resume();
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 5);
    }

    private static WebView webView(WebViewActivity_ browser) {
        // The WebView is taken as the first child of the activity's content frame.
        return (WebView) ((android.view.ViewGroup) browser.findViewById(android.R.id.content)).getChildAt(0);
    }
}
