/*
 * Turns NewsItem entries into list rows of three kinds, chosen by markers in the source string: an
 * "ig_" layout, an "fb_" layout, and a generic article layout. getView dispatches on
 * getItemViewType. Each builder inflates its layout only when no recycled view is given, keeps the
 * child views in a holder stored as the view's tag, and then fills them from the item. Captions of
 * the social rows go through styleText, which wraps hashtags and mentions in colored HTML font
 * tags, while article rows use stripHtml for plain text. Images load asynchronously through
 * Picasso.
 */
package de.lorvara.app.news;

import android.content.Context;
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

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class FanNewsAdapter extends ArrayAdapter<NewsItem> {
	
    /**
     * The types are 0 to 2, matching getViewTypeCount of 3. This is the range the list view
     * requires, and because it only hands a recycled view back for the same type, the getTag casts
     * in each builder always match.
     */
    private static final int TYPE_INSTAGRAM = 0;
    private static final int TYPE_OTHER     = 1;
    private static final int TYPE_FACEBOOK  = 2;

	public FanNewsAdapter(Context context) {
		super(context, R.layout.li_news_article);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// view stays null only if no case matches, but getItemViewType returns only these three
		// values.
		View view = null;
		switch (getItemViewType(position)) {
            case TYPE_INSTAGRAM:
            	view = getInstagramView    (position, convertView,parent);
            	break;
            case TYPE_OTHER:
            	view = getOtherView(position, convertView,parent);
            	break;
            case TYPE_FACEBOOK:
            	view = getFacebookView     (position, convertView,parent);
            	break;
        }
		return view;
	}
	

	private View getOtherView(int position, View convertView, ViewGroup parent) {
		final NewsHolder newsHolder;

		// The lookups happen only once per inflated row; later rows reuse the holder found in the
		// tag.
		if(convertView==null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.li_news_article, parent, false);

			newsHolder = new NewsHolder();
			newsHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivThumbnail);
			newsHolder.tvTitle   = (TextView)  convertView.findViewById(R.id.tv_title_recent_news);
			newsHolder.tvMessage = (TextView)  convertView.findViewById(R.id.tv_excerpt_recent_news);
			newsHolder.tvDate    = (TextView)  convertView.findViewById(R.id.tvDate);
			newsHolder.tvSource  = (TextView)  convertView.findViewById(R.id.tvSource);


			
			convertView.setTag(newsHolder);
			
		} else  {
			newsHolder = (NewsHolder) convertView.getTag();
		}

	   final NewsItem news = getItem(position);
	   
	   if (news != null){
			if (newsHolder.ivPicture != null){
				// Article rows always show a fixed drawable, not the item's image URL.
				newsHolder.ivPicture.setImageResource(R.drawable.ic_wordpress);
				newsHolder.ivPicture.setVisibility(View.VISIBLE);
			}

			if ((newsHolder.tvMessage != null)) {
				newsHolder.tvMessage.setText(stripHtml(news.getExcerpt()));
			}
			
			if ((newsHolder.tvSource != null)) {
				newsHolder.tvSource.setText("Quelle: " + news.getSource());
			}

			if ((newsHolder.tvDate != null)) {
				// The date is formatted with the shared printer and given the suffix " Uhr".
				newsHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
			}
			if ((newsHolder.tvTitle != null)) {
				// The title view is hidden when the title is empty, so a recycled row shows no
				// stale title.
				if (!TextUtils.isEmpty(news.getTitle())) {
					newsHolder.tvTitle.setText(news.getTitle());
					newsHolder.tvTitle.setVisibility(View.VISIBLE);
				} else newsHolder.tvTitle.setVisibility(View.GONE);
	        }			
	   }
	   return convertView;
	}

	private View getFacebookView(int position, View convertView, ViewGroup parent) {
		final SocialMediaHolder facebookHolder;

		if(convertView==null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.li_cabine_fb, parent, false);

			facebookHolder = new SocialMediaHolder();
			facebookHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivThumbnail);
			facebookHolder.tvMessage = (TextView)  convertView.findViewById(R.id.tvMessage);
			facebookHolder.tvDate    = (TextView)  convertView.findViewById(R.id.tvDate);
			facebookHolder.tvSource  = (TextView)  convertView.findViewById(R.id.tvSource);
			facebookHolder.tvLikes   = (TextView) convertView.findViewById(R.id.tvLikes);
			facebookHolder.tvComments   = (TextView) convertView.findViewById(R.id.tvComments);
			

			
			convertView.setTag(facebookHolder);
			
		} else  {
			facebookHolder = (SocialMediaHolder) convertView.getTag();
		}

	   final NewsItem news = getItem(position);
	   if (news != null){
			if (facebookHolder.ivPicture != null){
				// Without an image URL the view is hidden, so a recycled row does not keep showing
				// the previous post's picture.
				if (!TextUtils.isEmpty(news.getImageUrl())) {
					Picasso.with(getContext())
						.load(news.getImageUrl())
						.into(facebookHolder.ivPicture);
					facebookHolder.ivPicture.setVisibility(View.VISIBLE);
				} else {
					facebookHolder.ivPicture.setVisibility(View.GONE);
				}
			}
			
			if ((facebookHolder.tvMessage != null) && (news.getExcerpt() != null)) {
				facebookHolder.tvMessage.setText(Html.fromHtml(styleText(news.getExcerpt())));
			}
			
			if ((facebookHolder.tvSource != null)) {
				// Removes the prefix up to the first underscore: for "fb_Name", index is 2 and the
				// result is "Name". Without an underscore, index is -1 and the whole string is
				// kept.
				int index = news.getSource().indexOf("_");
				facebookHolder.tvSource.setText(news.getSource().substring(index + 1, news.getSource().length()));
			}
			if ((facebookHolder.tvDate != null)) {
				facebookHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
			}
			if ((facebookHolder.tvLikes != null)) {
				facebookHolder.tvLikes.setText(String.valueOf(news.getLikes()));
	        }
			if ((facebookHolder.tvComments != null)) {
				facebookHolder.tvComments.setText(String.valueOf(news.getComments()));
	        }
	   }
	   return convertView;
	}
	
	
	private View getInstagramView(int position, View convertView, ViewGroup parent) {
		final SocialMediaHolder instagramHolder;

		if(convertView==null) {
			LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.li_cabine_instagram, parent, false);

			instagramHolder = new SocialMediaHolder();
			instagramHolder.ivPicture = (ImageView) convertView.findViewById(R.id.ivThumbnail);
			instagramHolder.tvMessage = (TextView)  convertView.findViewById(R.id.tvMessage);
			instagramHolder.tvDate = (TextView)  convertView.findViewById(R.id.tvDate);
			instagramHolder.tvSource = (TextView)  convertView.findViewById(R.id.tvSource);
			instagramHolder.tvLikes   = (TextView) convertView.findViewById(R.id.tvLikes);
			instagramHolder.tvComments   = (TextView) convertView.findViewById(R.id.tvComments);
			
			convertView.setTag(instagramHolder);
			
		} else  {
			instagramHolder = (SocialMediaHolder) convertView.getTag();
		}		

	   NewsItem news = getItem(position);
	   if (news != null){
			if (instagramHolder.ivPicture != null){
				// Here the image is loaded whatever the URL holds, and visibility is never
				// changed.
				Picasso.with(getContext())
					.load(news.getImageUrl())
					.into(instagramHolder.ivPicture);
			}
			
			if ((instagramHolder.tvMessage != null) && (news.getExcerpt() != null)) {
				instagramHolder.tvMessage.setText(Html.fromHtml(styleText(news.getExcerpt())));
			}
			
			if ((instagramHolder.tvSource != null)) {
				int index = news.getSource().indexOf("_");
				instagramHolder.tvSource.setText(news.getSource().substring(index +1, news.getSource().length()));
			}
			
			if ((instagramHolder.tvDate != null)) {
				instagramHolder.tvDate.setText(AppUtils.printFormatter.print(new DateTime(news.getNewsDateTime())) + " Uhr");
			}

			if ((instagramHolder.tvComments != null)) {
				instagramHolder.tvComments.setText(String.valueOf(news.getComments()));
	        }

			if ((instagramHolder.tvLikes != null)) {
				instagramHolder.tvLikes.setText(String.valueOf(news.getLikes()));
	        }
		}
		return convertView;
	}
	
    @Override
    public int getItemViewType(int position) {
        // The markers are matched anywhere in the string, not only at its start, and "ig_" is
        // tested before "fb_". Any other source gets the article layout.
        return getItem(position).getSource().contains("ig_") ? TYPE_INSTAGRAM : getItem(position).getSource().contains("fb_") ? TYPE_FACEBOOK : TYPE_OTHER;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }
    
    /**
     * Renders the HTML, turns line breaks, non-breaking spaces and object-replacement characters
     * into spaces, and trims the result. If any exception occurs, an empty string is returned.
     */
    public CharSequence stripHtml(String s) {
		String result = "";
		try {
			result = Html.fromHtml(s).toString().replace('\n',' ').replace('\u00A0',' ').replace('\uFFFC', ' ').trim();
		} catch (Exception e) { }
		    return result;
	}

    
    private String styleText(String in) {
        // Matches "@" or "#" followed by ASCII letters, digits, underscore, hyphen, German umlauts
        // or ß.
        Pattern mentionPattern = Pattern.compile("(@[A-Za-z0-9_\\-äöüÄÖÜß]+)");
        Pattern hashPattern     = Pattern.compile("(#[A-Za-z0-9_\\-äöüÄÖÜß]+)");


        StringBuffer sb = new StringBuffer(in.length());
        // Hashtags are wrapped first because the inserted color value itself starts with "#". The
        // mention pass looks only for "@", so nothing inserted is wrapped again. For example,
        // "#tag @me" gets "#tag" wrapped in the first pass and "@me" in the second.
        Matcher m = hashPattern.matcher(in);

        while (m.find()) {
            m.appendReplacement(sb, "<font color=\"#C6171E\">" + m.group(1) + "</font>");
        }
        m.appendTail(sb);

        StringBuffer sb2 = new StringBuffer(sb.length());
        Matcher m2 = mentionPattern.matcher(sb.toString());

        while (m2.find()) {
            m2.appendReplacement(sb2, "<font color=\"#C6171E\">" + m2.group(1) + "</font>");
        }
        m2.appendTail(sb2);
        return sb2.toString();
    }

	/**
	 * Caches the child views of an article row; any field may be null if the layout lacks that id,
	 * which is why getOtherView checks each one.
	 */
	static class NewsHolder {
		TextView tvTitle;
		TextView tvMessage;
		TextView tvDate;
		TextView tvSource;
		ImageView ivPicture;
	}
	
	/**
	 * Caches the child views of both social layouts, which share the same ids.
	 */
	static class SocialMediaHolder {
		TextView tvMessage;
		TextView tvDate;
		TextView tvSource;
		TextView tvLikes;
		TextView tvComments;
		ImageView ivPicture;
	}
}
