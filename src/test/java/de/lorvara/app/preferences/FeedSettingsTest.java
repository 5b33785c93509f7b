/*
 * Walks the view tree of each feed settings screen to find its rows and derives each row's
 * AppPrefs_ key from the row's resource name. Stored values are read by reflection and compared
 * with every box, and then each row is tapped twice. After each tap the values of all keys on the
 * screen are compared, so a tap that changes any key besides its own fails.
 */
package de.lorvara.app.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.UnaryOperator;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.junit.Test;

/** The three feed settings screens: each row's box shows its AppPrefs value, and a tap flips it. */
public class FeedSettingsTest extends ScreenTest {

    @Test
    public void cabineRowsFollowEachAccountOnItsOwn() throws Exception {
        // Cabine rows map to "follow" plus the row name, and the screen must hold 41 of them.
        checkScreen(R.id.menuPrefCabine, 41, row -> "follow" + row);
    }

    @Test
    public void fanNewsRowsSwitchTheSourcesFanNewsReads() throws Exception {
        checkScreen(R.id.menuPrefFanNews, 17, row -> "receive" + row + "News");
    }

    @Test
    public void videoRowsSwitchTheVideoFeeds() throws Exception {
        // Video row names carry a "Youtube" part that the key leaves out, so a row named XYoutube
        // maps to receiveXNews.
        checkScreen(R.id.menuPrefVideos, 6, row -> "receive" + row.replace("Youtube", "") + "News");
    }

    /** Every row: the box shows the stored value, a tap flips that key alone, a second tap flips it back. */
    private static void checkScreen(int menuItem, int rowCount, UnaryOperator<String> keyOfRow) throws Exception {
        HomeActivity_ activity = start();
        AppPrefs_ prefs = new AppPrefs_(activity);
        // Three keys are set false first, so the checks see switched-off values as well as
        // defaults.
        prefs.edit().followNeuerFb().put(false).receiveMiaSanRotNews().put(false).receiveSSNHDNews().put(false).apply();
        Fragment screen = open(activity, menuItem);

        List<View> rows = new ArrayList<>();
        collectRows(screen.getView(), rows);
        assertEquals(rowCount, rows.size());
        Map<String, CheckBox> boxes = new LinkedHashMap<>();
        for (View row : rows) {
            // A row id "coPrefFeedX" yields the name X, which also names the row's box
            // "cbPrefFeedX".
            String name = activity.getResources().getResourceEntryName(row.getId()).substring("coPrefFeed".length());
            CheckBox box = row.findViewById(activity.getResources().getIdentifier("cbPrefFeed" + name, "id", activity.getPackageName()));
            // The box is not clickable, so taps are handled by the row.
            assertFalse(box.isClickable());
            boxes.put(keyOfRow.apply(name), box);
        }
        // values builds its map in the key order of boxes, so whole maps can be compared with
        // assertEquals.
        Map<String, Boolean> stored = values(prefs, boxes);
        boxes.forEach((key, box) -> assertEquals(key, stored.get(key), box.isChecked()));

        for (View row : rows) {
            String key = keyOfRow.apply(activity.getResources().getResourceEntryName(row.getId()).substring("coPrefFeed".length()));
            row.performClick();
            // The expected map is the stored one with only this key negated; comparing whole maps
            // proves that no other key on the screen moved.
            Map<String, Boolean> expected = new LinkedHashMap<>(stored);
            expected.put(key, !stored.get(key));
            assertEquals(expected, values(prefs, boxes));
            assertEquals(key, !stored.get(key), boxes.get(key).isChecked());
            row.performClick();
            assertEquals(stored, values(prefs, boxes));
            assertEquals(key, stored.get(key), boxes.get(key).isChecked());
        }
    }

    private static Map<String, Boolean> values(AppPrefs_ prefs, Map<String, CheckBox> boxes) throws Exception {
        Map<String, Boolean> values = new LinkedHashMap<>();
        // Each key must name a no-argument AppPrefs_ method returning a BooleanPrefField;
        // otherwise getMethod throws and the test fails.
        for (String key : boxes.keySet()) values.put(key, ((BooleanPrefField) AppPrefs_.class.getMethod(key).invoke(prefs)).get());
        return values;
    }

    private static void collectRows(View view, List<View> rows) {
        // A matching row is added and not searched further, so nothing inside it counts as a row;
        // views without an id are skipped before getResourceEntryName, which throws for ids it
        // cannot resolve.
        if (view.getId() != View.NO_ID && view.getResources().getResourceEntryName(view.getId()).startsWith("coPrefFeed")) {
            rows.add(view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectRows(((ViewGroup) view).getChildAt(i), rows);
        }
    }
}
