/*
 * Robolectric tests for the table screen opened from the home activity's menu. They read the rows
 * that TableAdapter builds and check their texts, position colours and alternating backgrounds,
 * and they check that load and parse failures show dialogs. Each test opens the screen through
 * start() and open(), then polls with waitFor until the view or dialog appears. Tests that change
 * the proxy port put the previous value back in a finally block so that later tests load normally.
 */
package de.lorvara.app.tabelle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.sun.net.httpserver.HttpServer;

import de.lorvara.app.HomeActivity_;

import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class TableFragmentTest extends ScreenTest {

    @Test
    public void showsTheTableWithShortNamesZoneColoursAndStripes() {
        ListView list = list(open(start(), R.id.menuTable));
        waitFor(() -> list.getVisibility() == View.VISIBLE);
        // The list has one header view, so list positions run one ahead of adapter positions; that
        // is why the reloaded list later counts 19 items, which are 18 rows plus the header.
        assertEquals(1, list.getHeaderViewsCount());
        // The adapter is unwrapped from HeaderViewListAdapter so that its positions 0 to 17 map
        // directly to table places 1 to 18.
        TableAdapter adapter = (TableAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(18, adapter.getCount());

        View[] rows = new View[18];
        // Passing null as convertView makes the adapter inflate a new view for each position, so
        // all 18 rows exist at once and can be compared.
        for (int i = 0; i < rows.length; i++) rows[i] = adapter.getView(i, null, list);
        assertArrayEquals(new String[] {"1", "FC Bayern", "Dortmund", "Leverkusen", "M'gladbach", "FC Schalke 04", "88", "80:17"},
                new String[] {text(rows[0], R.id.tv_position), text(rows[0], R.id.tv_team), text(rows[1], R.id.tv_team),
                        text(rows[2], R.id.tv_team), text(rows[3], R.id.tv_team), text(rows[4], R.id.tv_team),
                        text(rows[0], R.id.tv_points), text(rows[0], R.id.tv_goals)});

        int green = list.getContext().getColor(R.color.table_green);
        int yellow = list.getContext().getColor(R.color.table_yellow);
        // Place 9 serves as the uncoloured reference, so the test never hard-codes the theme's
        // default text colour.
        int plain = positionColour(rows[8]);
        // The expected zones are places 1 to 3 green, place 4 yellow, places 5 and 6 blue, place
        // 15 plain, place 16 yellow, and places 17 and 18 red; rows[14] is place 15 because
        // indices start at 0.
        assertArrayEquals(new int[] {green, green, green, yellow, Color.BLUE, Color.BLUE, plain, yellow, Color.RED, Color.RED},
                new int[] {positionColour(rows[0]), positionColour(rows[1]), positionColour(rows[2]), positionColour(rows[3]),
                        positionColour(rows[4]), positionColour(rows[5]), positionColour(rows[14]), positionColour(rows[15]),
                        positionColour(rows[16]), positionColour(rows[17])});
        // The green row of place 1 is recycled as convertView for place 9, and it must come back
        // plain, so the adapter has to reset the colour on reused views rather than only set it
        // for zone places.
        assertEquals(plain, positionColour(adapter.getView(8, adapter.getView(0, null, list), list)));
        // Backgrounds alternate: even indices get table_alternate and odd indices get white.
        assertEquals(list.getContext().getColor(R.color.table_alternate), background(rows[0]));
        assertEquals(Color.WHITE, background(rows[1]));
        assertEquals(list.getContext().getColor(R.color.table_alternate), background(rows[2]));
    }

    @Test
    public void aLoadErrorShowsADialogWhoseOkLoadsTheTable() {
        // Setting the proxy port to "1" makes the table request fail; the old port is kept so that
        // the finally block can restore it before the retry.
        String port = proxyPort("1");
        ListView list;
        try {
            list = list(open(start(), R.id.menuTable));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        } finally {
            proxyPort(port);
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is read only after the port has been restored, so the click on OK below
        // reloads through the working proxy.
        assertEquals(list.getContext().getString(R.string.error_loading_content), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Success is a visible list of 19 items, which is the header plus the 18 rows.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getCount() == 19);
    }

    @Test
    public void aTableThatIsNotJsonShowsTheParseErrorDialog() throws Exception {
        // The server's own port becomes the proxy port, so the table request gets a body that does
        // not parse as JSON; the finally block restores the port and stops the server.
        HttpServer notJson = notJsonServer();
        String port = proxyPort(String.valueOf(notJson.getAddress().getPort()));
        try {
            ListView list = list(open(start(), R.id.menuTable));
            waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            assertEquals(list.getContext().getString(R.string.error_parsing_json),
                    shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            proxyPort(port);
            notJson.stop(0);
        }
    }

    @Test
    public void openedAgainTheTableStartsNoVolleyThreadsOfItsOwn() {
        HomeActivity_ activity = start();
        ListView first = list(open(activity, R.id.menuTable));
        waitFor(() -> first.getVisibility() == View.VISIBLE);
        // Dispatcher threads are counted after the first load; opening the table a second time on
        // the same activity must leave that count unchanged.
        long threads = volleyThreads();
        ListView again = list(open(activity, R.id.menuTable));
        waitFor(() -> again.getVisibility() == View.VISIBLE);
        assertEquals(threads, volleyThreads());
    }

    private static long volleyThreads() {
        // The count covers every live thread in the JVM that is a Volley NetworkDispatcher,
        // whoever started it.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    private static ListView list(TableFragment_ table) {
        return table.getView().findViewById(R.id.listView);
    }


    private static int positionColour(View row) {
        return ((TextView) row.findViewById(R.id.tv_position)).getCurrentTextColor();
    }

    private static int background(View row) {
        return ((ColorDrawable) row.findViewById(R.id.co_table_item).getBackground()).getColor();
    }
}
