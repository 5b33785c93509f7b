/*
 * Renders NewsItems as article rows: a thumbnail from a fixed icon for one source, an image loaded
 * by Picasso, or a placeholder; the source and date lines are hidden for internal items; and the
 * excerpt is turned from HTML into one line of plain text.
 */
package de.lorvara.app.news;

import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import de.lorvara.app.AppUtils;
import de.lorvara.app.R;

import org.joda.time.DateTime;

public class PressAdapter extends ArrayAdapter<NewsItem> {

    /**
     * Source value for internal items, whose source and date lines are hidden.
     */
    public static final String PRESS_INTERN = "intern";

    /**
     * Field initializers run after the super constructor, so getContext already returns the
     * context here.
     */
    private Resources res = getContext().getResources();

    public PressAdapter(Context context) {
        super(context, R.layout.li_news_article);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A new row is inflated on every call and convertView is not reused.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.li_news_article, parent, false);

        NewsItem news = getItem(position);

        ImageView ivThumbnail = (ImageView) view.findViewById(R.id.ivThumbnail);
        TextView tvTitleRecentNews = (TextView) view.findViewById(R.id.tv_title_recent_news);
        TextView tvExcerpt = (TextView) view.findViewById(R.id.tv_excerpt_recent_news);
        TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
        TextView tvSource = (TextView) view.findViewById(R.id.tvSource);

        // The fixed icon for this source wins even when the item also has an image URL.
        if (res.getString(R.string.kicker).equals(news.getSource())) {

            ivThumbnail.setVisibility(View.VISIBLE);
            ivThumbnail.setImageResource(R.drawable.ic_source_kicker);

        } else if (!TextUtils.isEmpty(news.getImageUrl())) {

            ivThumbnail.setVisibility(View.VISIBLE);

            // The placeholder shows until Picasso has loaded the image into the view.
            Picasso.with(getContext())
                    .load(news.getImageUrl())
                    .placeholder(R.drawable.icon_no_image)
                    .into(ivThumbnail);

        } else {
            ivThumbnail.setImageResource(R.drawable.icon_no_image);
            ivThumbnail.setVisibility(View.VISIBLE);
        }

        if (PRESS_INTERN.equals(news.getSource())) {
            tvSource.setVisibility(View.GONE);
            tvDate.setVisibility(View.GONE);
        } else {
            tvSource.setVisibility(View.VISIBLE);
            tvDate.setVisibility(View.VISIBLE);
        }

        tvTitleRecentNews.setText(news.getTitle());
        tvExcerpt.setText(stripHtml(news.getExcerpt()));
        tvSource.setText(String.format(getContext().getString(R.string.source), news.getSource()));
        // Formatted with AppUtils.printFormatter, followed by a fixed time suffix.
        tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");

        return view;

    }

    public CharSequence stripHtml(String s) {
        return TextUtils.isEmpty(s) ? "" : Html.fromHtml(s).toString().replace('\n', ' ').replace('\u00a0', ' ').replace('\uFFFC', ' ').trim();
    }

}
