/*
 * Checks the Jukebox song list: titles in alphabetical order, and a tap opening the song's video
 * through an ACTION_VIEW intent. It also checks that a second opening is filled from Volley's
 * cache while the proxy port is set to 1, so no request is served.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;

import org.junit.Test;

public class JukeboxFragmentTest extends ScreenTest {

    @Test
    public void listsTheSongsByTitleAndATapOpensTheVideo() {
        HomeActivity_ activity = start();
        ListView list = songs(open(activity, R.id.menuJukebox));
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        assertArrayEquals(new String[] {"Auf geht's Bayern", "Forever Number One", "Mia san Mia", "Stern des Südens"}, titles(list));

        // The adapter builds the row for position 1, "Forever Number One", whose video id ends up
        // in the mobile YouTube watch URL.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        Intent video = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://m.youtube.com/watch?v=vid-forever", video.getDataString());
    }

    @Test
    public void openedAgainTheSongsComeFromVolleyCache() {
        HomeActivity_ activity = start();
        ListView first = songs(open(activity, R.id.menuJukebox));
        waitFor(() -> first.getVisibility() == View.VISIBLE);

        // proxyPort returns the previous port, which the finally block puts back for later tests.
        String port = proxyPort("1");
        try {
            open(activity, R.id.menuPrefVideos);
            ListView again = songs(open(activity, R.id.menuJukebox));
            // There is no wait here: the cached songs must be shown as soon as the screen opens.
            assertEquals(View.VISIBLE, again.getVisibility());
            assertEquals("Auf geht's Bayern", titles(again)[0]);
        } finally {
            proxyPort(port);
        }
    }

    private static ListView songs(JukeboxFragment_ jukebox) {
        return jukebox.getView().findViewById(R.id.lvVideos);
    }

    private static String[] titles(ListView list) {
        String[] titles = new String[list.getAdapter().getCount()];
        // Each item is cast to Song, and the titles keep the adapter's order.
        for (int i = 0; i < titles.length; i++) titles[i] = ((Song) list.getAdapter().getItem(i)).getTitle();
        return titles;
    }
}
