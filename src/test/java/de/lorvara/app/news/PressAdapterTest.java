/*
 * Binds three press NewsItems straight into a PressAdapter, with no activity, and checks each row.
 * A known source gets its bundled icon, and PRESS_INTERN gets a placeholder with source and date
 * hidden. The excerpt has its HTML stripped, the date has its format checked, and a remote
 * thumbnail is loaded. The item helper fills all fields with fixed values, so only source, image
 * URL and excerpt differ.
 */
package de.lorvara.app.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import de.lorvara.app.R;
import de.lorvara.app.ScreenTest;

import org.joda.time.DateTime;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PressAdapterTest extends ScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void bindsArticleRows() {
        PressAdapter adapter = new PressAdapter(context);
        // The excerpt's HTML is flattened to text: tags are removed and both the br and the nbsp
        // entity become single spaces, giving "Erste Zeile und mehr".
        adapter.add(item("kicker", "http://www.fanapp.example/img/post1.png", "<p>Erste<br>Zeile&nbsp;und <b>mehr</b></p>"));
        adapter.add(item(PressAdapter.PRESS_INTERN, null, "Intern"));
        adapter.add(item("tz", "http://www.fanapp.example/img/post2.png", "Bild"));

        View kicker = adapter.getView(0, null, new FrameLayout(context));
        // For kicker the bundled source icon is shown rather than the image at the URL.
        assertEquals(R.drawable.ic_source_kicker, shadowOf(thumbnail(kicker).getDrawable()).getCreatedFromResId());
        assertEquals("Erste Zeile und mehr", text(kicker, R.id.tv_excerpt_recent_news));
        assertEquals("Quelle: kicker", text(kicker, R.id.tvSource));
        assertEquals("16.12.2015, 20:30 Uhr", text(kicker, R.id.tvDate));
        assertEquals("Titel kicker", text(kicker, R.id.tv_title_recent_news));

        View intern = adapter.getView(1, null, new FrameLayout(context));
        // The internal item has no image URL and shows the no-image placeholder; its source and
        // date rows are hidden.
        assertEquals(R.drawable.icon_no_image, shadowOf(thumbnail(intern).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, intern.findViewById(R.id.tvSource).getVisibility());
        assertEquals(View.GONE, intern.findViewById(R.id.tvDate).getVisibility());

        View remote = adapter.getView(2, null, new FrameLayout(context));
        assertEquals(View.VISIBLE, remote.findViewById(R.id.tvSource).getVisibility());
        // The remote image arrives asynchronously, so the wait ends only once the placeholder has
        // been replaced by the downloaded bitmap, which must be 64 pixels wide.
        waitFor(() -> loaded(thumbnail(remote).getDrawable()));
        assertEquals(64, ((BitmapDrawable) thumbnail(remote).getDrawable()).getBitmap().getWidth());
    }

    private static boolean loaded(Drawable drawable) {
        // A BitmapDrawable made from icon_no_image is the placeholder; only a bitmap from another
        // source counts as loaded.
        return drawable instanceof BitmapDrawable && shadowOf(drawable).getCreatedFromResId() != R.drawable.icon_no_image;
    }

    private static NewsItem item(String source, String imageUrl, String excerpt) {
        NewsItem item = new NewsItem();
        item.setSource(source);
        item.setTitle("Titel " + source);
        item.setImageUrl(imageUrl);
        item.setExcerpt(excerpt);
        item.setNewsDateTime(new DateTime(2015, 12, 16, 20, 30));
        return item;
    }

    private static ImageView thumbnail(View row) {
        return row.findViewById(R.id.ivThumbnail);
    }

}
