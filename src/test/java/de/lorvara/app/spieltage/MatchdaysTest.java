/*
 * Exercises the matchday overview, a ViewPager with one page per competition, where each page has
 * a matchday spinner over a list of matches loaded through Volley from the getmatchdata API. The
 * tests cover the preselected current matchday, switching matchdays, and reading an unchanged
 * matchday from the Volley cache as opposed to reloading a changed one. They also cover error
 * dialogs whose OK retries, and a mail offer when the answer is not JSON. page reaches a page's
 * fragment by the tag FragmentPagerAdapter gives it, and waitForFirstRow turns each asynchronous
 * load into a wait on the list's first row.
 */
package de.lorvara.app.spieltage;

import static de.lorvara.app.ScreenTest.open;
import static de.lorvara.app.ScreenTest.proxyPort;
import static de.lorvara.app.ScreenTest.start;
import static de.lorvara.app.ScreenTest.text;
import static de.lorvara.app.ScreenTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.android.volley.Cache;
import com.sun.net.httpserver.HttpServer;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;
import de.lorvara.app.preferences.AppPrefs_;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Bundesliga, Champions League and DFB-Pokal against the season file of the stand-in server. */
public class MatchdaysTest extends ScreenTest {

    /** Per competition: the current matchday and its first match, then the first matchday's. */
    private static final int[] CURRENT = {3, 2, 3};
    /**
     * Indexed like LEAGUES: entry i is the first row of competition i's current matchday.
     */
    private static final String[] CURRENT_FIRST = {"FC Bayern München - Bayer 04 Leverkusen 3:0",
            "FC Bayern München - GNK Dinamo Zagreb -:-", "FC Bayern München - SV Darmstadt 98 1:0"};
    /**
     * League codes in page order, as they appear in the getmatchdata URLs.
     */
    private static final String[] LEAGUES = {"bl1", "cl", "dfb2015"};
    /**
     * In the same order, the first row of matchday 1 of each competition.
     */
    private static final String[] FIRST_FIRST = {"FC Bayern München - Hamburger SV 5:0",
            "Olympiakos Piräus - FC Bayern München 0:3", "FC Nöttingen - FC Bayern München 1:3"};

    @Test
    public void eachCompetitionShowsItsCurrentMatchdayAndTheChosenOne() {
        MatchdaysOverview_ overview = open(start(), R.id.menuMatchdays);
        keepAllPages(overview);
        for (int i = 0; i < 3; i++) {
            Fragment page = page(overview, i);
            waitForFirstRow(page, CURRENT_FIRST[i]);
            // The spinner is zero-based, so a current matchday of 3 is selected at position 2.
            assertEquals(CURRENT[i] - 1, spinner(page).getSelectedItemPosition());

            spinner(page).setSelection(0);
            waitForFirstRow(page, FIRST_FIRST[i]);
        }
        Fragment bundesliga = page(overview, 0);
        // Back to position 2, matchday 3, this time chosen by hand rather than preselected.
        spinner(bundesliga).setSelection(2);
        waitForFirstRow(bundesliga, CURRENT_FIRST[0]);
        assertEquals("Hertha BSC - VfB Stuttgart -:-", row(bundesliga, 1));
        // The date cell reads as day.month.year, hour:minute followed by "Uhr".
        assertEquals("29.08.2015, 15:30 Uhr", text(list(bundesliga).getAdapter().getView(0, null, list(bundesliga)), R.id.tvDate));
    }

    @Test
    public void anUnchangedMatchdayIsReadFromVolleyCache() {
        MatchdaysOverview_ overview = open(start(), R.id.menuMatchdays);
        Fragment bundesliga = page(overview, 0);
        waitForFirstRow(bundesliga, CURRENT_FIRST[0]);
        // Both pages' first loads have finished before the cache entry is edited.
        waitForFirstRow(page(overview, 1), CURRENT_FIRST[1]);

        // The server's change date is not newer than the stored one now, so the cached answer is shown.
        String url = "http://www.openligadb.de/api/getmatchdata/bl1/2015/3";
        Cache cache = LorvaraApplication_.getInstance().getRequestQueue().getCache();
        Cache.Entry entry = cache.get(url);
        // The cached body is changed in place, so a read from the cache shows a team name the
        // server never sends.
        entry.data = new String(entry.data, StandardCharsets.UTF_8).replace("Bayer 04 Leverkusen", "aus dem Cache")
                .getBytes(StandardCharsets.UTF_8);
        cache.put(url, entry);
        spinner(bundesliga).setSelection(0);
        waitForFirstRow(bundesliga, FIRST_FIRST[0]);
        spinner(bundesliga).setSelection(2);
        // Only the edited cache entry can produce this row, so the reselected matchday was not
        // fetched again.
        waitForFirstRow(bundesliga, "FC Bayern München - aus dem Cache 3:0");
    }

    @Test
    public void aMatchdayThatChangedSinceItWasCachedIsLoadedAgain() {
        MatchdaysOverview_ overview = open(start(), R.id.menuMatchdays);
        keepAllPages(overview);
        AppPrefs_ prefs = new AppPrefs_(RuntimeEnvironment.getApplication());
        Cache cache = LorvaraApplication_.getInstance().getRequestQueue().getCache();
        for (int i = 0; i < 3; i++) {
            Fragment page = page(overview, i);
            waitForFirstRow(page, CURRENT_FIRST[i]);
            spinner(page).setSelection(0);
            waitForFirstRow(page, FIRST_FIRST[i]);

            // As if the first matchday had been cached before its last change
            String url = "http://www.openligadb.de/api/getmatchdata/" + LEAGUES[i] + "/2015/1";
            // An early change date is stored for this URL and its cache entry is emptied to "[]";
            // if the page kept the cached answer, matchday 1 would show no rows.
            prefs.lastChangeDate(url).put("2015-08-01T00:00:00.000");
            Cache.Entry entry = cache.get(url);
            entry.data = "[]".getBytes(StandardCharsets.UTF_8);
            cache.put(url, entry);
            // Going to the current matchday and back makes the page request matchday 1 again.
            spinner(page).setSelection(CURRENT[i] - 1);
            waitForFirstRow(page, CURRENT_FIRST[i]);
            spinner(page).setSelection(0);
            // Seeing the real first row again shows that matchday 1 came from the server and not
            // from the emptied entry.
            waitForFirstRow(page, FIRST_FIRST[i]);
        }
    }

    @Test
    public void aLoadErrorShowsADialogWhoseOkRetries() {
        // With the proxy port set to 1 every request fails; the previous port is restored in
        // finally so the retries can succeed.
        String port = proxyPort("1");
        MatchdaysOverview_ overview;
        try {
            overview = open(start(), R.id.menuMatchdays);
            keepAllPages(overview);
            // At least one from each page's first selection and one from the Bundesliga's reload after
            // its current matchday failed
            waitFor(() -> dialogs(R.string.error_loading_content).size() >= 4);
        } finally {
            proxyPort(port);
        }
        // Clicking OK on each open error dialog starts the loads again.
        dialogs(R.string.error_loading_content).forEach(d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        // Each page loads again: the Bundesliga starts over and shows the first or the current matchday,
        // whichever answer comes last; a cup reloads its selected one, the first or, where its current
        // matchday was answered after all, that one.
        for (int i = 0; i < 3; i++) waitForFirstRow(page(overview, i), FIRST_FIRST[i], CURRENT_FIRST[i]);
    }

    @Test
    public void matchDataThatIsNotJsonOffersAnErrorReportMail() throws Exception {
        HttpServer notJson = notJsonServer();
        // The proxy is pointed at the port of a local server whose answers are not JSON, so each
        // page reports a parse error.
        String port = proxyPort(String.valueOf(notJson.getAddress().getPort()));
        try {
            HomeActivity_ activity = start();
            keepAllPages(open(activity, R.id.menuMatchdays));
            // Three pages, so at least three parse-error dialogs are waited for.
            waitFor(() -> dialogs(R.string.error_parsing_json).size() >= 3);
            for (AlertDialog dialog : dialogs(R.string.error_parsing_json)) {
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                // OK on a parse-error dialog starts an ACTION_SENDTO mail whose text includes the
                // JSONException.
                Intent mail = shadowOf(activity).getNextStartedActivity();
                assertEquals(Intent.ACTION_SENDTO, mail.getAction());
                assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("JSONException"));
            }
        } finally {
            proxyPort(port);
            // The local server is stopped without delay once the proxy port is restored.
            notJson.stop(0);
        }
    }

    /** Keeps every page's view while the tests move between them. */
    private static void keepAllPages(MatchdaysOverview_ overview) {
        ((ViewPager) overview.getView().findViewById(R.id.pager)).setOffscreenPageLimit(2);
    }

    /**
     * Selecting the page makes the pager create it; the tag follows FragmentPagerAdapter's
     * "android:switcher:<pager id>:<position>" scheme, and the wait also needs the fragment's view
     * to exist.
     */
    private static Fragment page(MatchdaysOverview_ overview, int position) {
        ((ViewPager) overview.getView().findViewById(R.id.pager)).setCurrentItem(position);
        String tag = "android:switcher:" + R.id.pager + ":" + position;
        waitFor(() -> overview.getChildFragmentManager().findFragmentByTag(tag) != null
                && overview.getChildFragmentManager().findFragmentByTag(tag).getView() != null);
        return overview.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Waits until the page's list shows one of the expected first rows. */
    private static void waitForFirstRow(Fragment page, String... expected) {
        // Several expected rows are allowed because a reload can end on either of two matchdays;
        // any one of them ends the wait.
        waitFor(() -> list(page).getVisibility() == View.VISIBLE && list(page).getAdapter() != null
                && !list(page).getAdapter().isEmpty() && Arrays.asList(expected).contains(row(page, 0)));
    }

    private static String row(Fragment page, int position) {
        View row = list(page).getAdapter().getView(position, null, list(page));
        // Gives "Team1 - Team2 Score", for example "FC Bayern München - Hamburger SV 5:0".
        return text(row, R.id.tvTeam1) + " - " + text(row, R.id.tvTeam2) + " " + text(row, R.id.tvScore);
    }


    private static ListView list(Fragment page) {
        return page.getView().findViewById(R.id.listView);
    }

    private static Spinner spinner(Fragment page) {
        return page.getView().findViewById(R.id.spMatchday);
    }

    private static List<AlertDialog> dialogs(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        // Only dialogs still showing count, so ones dismissed earlier are left out; each is cast
        // to AlertDialog and kept when its message equals the given string.
        return ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).map(d -> (AlertDialog) d)
                .filter(d -> text.equals(shadowOf(d).getMessage().toString())).collect(Collectors.toList());
    }
}
