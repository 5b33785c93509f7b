/*
 * Shows a feed of social-media posts loaded from the Parse class "Cabine" and keeps only those
 * whose source the user follows in the preferences. After view injection, init sets up the query
 * and calls populate. populate either shows a hint with a preferences button or runs the query in
 * the background. Each result row becomes a NewsItem, addItem drops items from sources whose
 * follow flag is off, and fillList sorts the rest into the adapter. Pull-to-refresh clears the
 * Parse cache and newsList and then runs populate again. The list's scroll state is stored on the
 * hosting HomeActivity_ in onPause and restored in fillList, and both casts assume that activity
 * hosts the fragment.
 */
package de.lorvara.app.news;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.preferences.AppPrefs_;
import de.lorvara.app.preferences.PreferencesCabineFeedFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

@EFragment(R.layout.fr_list)
public class CabineFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

	/**
	 * Injected by matching view ids in fr_list; these fields are null until init runs, so nothing
	 * may touch them earlier.
	 */
	@ViewById ListView         lvNews;
	@ViewById ProgressBar      pbNews;
	@ViewById Button           btShowPrefs;
	@ViewById TextView         tvMessage;
	@ViewById SwipeRefreshLayout swipeContainer;
	/**
	 * Holds one boolean per followed source, plus the browser and tracking options read in
	 * showNews.
	 */
	@Pref AppPrefs_            prefs;

	private FanNewsAdapter     adapter;
	/**
	 * The filtered items, in the order the adapter shows them; showNews indexes this list with the
	 * adapter position, so fillList must give the adapter exactly these items in this order.
	 */
	private ArrayList<NewsItem> newsList;
	/**
	 * One query object is built in init and reused by every later populate call.
	 */
	private ParseQuery<ParseObject> query;

	@AfterViews
	protected void init() {
		
		adapter      = new FanNewsAdapter(getActivity());
		query        = ParseQuery.getQuery("Cabine");
		// The unit is milliseconds, so 3600000 means cached results older than one hour are not
		// used under the cache policy set in populate.
		query.setMaxCacheAge(3600000);

		// Starts in the loading state: only the spinner is visible until fillList or the hint
		// branch changes it.
		pbNews.setVisibility(View.VISIBLE);
		lvNews.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);
		tvMessage.setText(R.string.no_news_cabine);
		btShowPrefs.setVisibility(View.GONE);
		
		lvNews.setOnScrollListener(this);
		swipeContainer.setOnRefreshListener(this);
		newsList = new ArrayList<NewsItem>();
		// populate may finish asynchronously, so the view is tracked before the list is filled.
		populate();
		LorvaraApplication_.getInstance().trackView(getString(R.string.cabine));
	}
	
	private void populate() {
		// The hint branch runs only when every flag listed here is false. A source handled in
		// addItem also needs its flag here, or following only that source would still show the
		// hint.
		if (!prefs.followBayernFb().get() && !prefs.followBayernInsta().get() && !prefs.followNeuerFb().get() && !prefs.followNeuerInsta().get() && !prefs.followStarkeFb().get() && !prefs.followStarkeInsta().get()
				&& !prefs.followUlreichFb().get()  && !prefs.followBoatengFb().get() && !prefs.followBoatengInsta().get() && !prefs.followBernatFb().get() && !prefs.followDanteFb().get() && !prefs.followDanteInsta().get()
				&& !prefs.followRafinhaFb().get() && !prefs.followRafinhaInsta().get() && !prefs.followAlabaFb().get() && !prefs.followAlabaInsta().get() && !prefs.followBadstuberFb().get() && !prefs.followBadstuberInsta().get()
				&& !prefs.followKimmichFb().get() && !prefs.followKimmichInsta().get() && !prefs.followMartinezFb().get() && !prefs.followMartinezInsta().get() && !prefs.followGötzeFb().get() && !prefs.followGötzeInsta().get()
				&& !prefs.followAlonsoFb().get() && !prefs.followRobbenInsta().get() && !prefs.followCostaInsta().get()
				&& !prefs.followRodeFb().get() && !prefs.followRodeInsta().get() && !prefs.followLahmFb().get() && !prefs.followLahmInsta().get()
				&& !prefs.followThiagoFb().get() && !prefs.followThiagoInsta().get() && !prefs.followVidalInsta().get() && !prefs.followMüllerFb().get() 
				&& !prefs.followLewandowskiFb().get() && !prefs.followVidalFb().get() && !prefs.followLewandowskiInsta().get()
				&& !prefs.followKurtFb().get() && !prefs.followKurtInsta().get() && !prefs.followCostaFb().get()) {
			
			// Nothing followed: show the hint and the button to the preferences
			swipeContainer.setRefreshing(false);
			pbNews.setVisibility(View.GONE);
			lvNews.setVisibility(View.GONE);
			tvMessage.setVisibility(View.VISIBLE);
			btShowPrefs.setVisibility(View.VISIBLE);
		} else {
			// Update list if an internet connection is available
			if (LorvaraApplication_.getInstance().isNetworkAvailable()) {
				
					try {
						// The server returns up to 60 of the newest rows, and filtering by follow
						// flags happens afterwards in addItem. For example, 60 fetched rows with
						// 10 from followed sources give 10 list rows.
						query.setLimit(60);
						query.addDescendingOrder("createdTime");
						query.whereEqualTo("fannews", false);
						// Uses the cache when a fresh enough entry exists and otherwise the
						// network; refreshData clears the cache first, so a pull-to-refresh goes
						// to the network.
						query.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
						query.findInBackground(new FindCallback<ParseObject>() {
										
							@Override
							public void done(List<ParseObject> parseNewsList, ParseException e) {
								// A failed query delivers a null list. Then nothing is added and
								// fillList shows the hint.
								if (parseNewsList != null) {
									for (ParseObject parseNewsItem: parseNewsList) {
										NewsItem item = new NewsItem();
										item.setSource(parseNewsItem.getString("source"));
										item.setExcerpt(parseNewsItem.getString("message"));
										item.setLink(parseNewsItem.getString("link"));
										item.setLikes(parseNewsItem.getInt("likes"));
										item.setComments(parseNewsItem.getInt("comments"));
										item.setImageUrl(parseNewsItem.getString("imageUrl"));
										item.setNewsDateTime(new DateTime(parseNewsItem.getDate("createdTime")));
										// Items are appended, and there is no check for
										// duplicates, so newsList must be cleared before each new
										// load.
										addItem(item);
									}
								}
								// Runs once per query completion, whether it succeeded or failed.
								fillList();
							}
						});
						
					} catch (Exception e) {  }
				} else {
					// Offline, the list is filled from whatever newsList holds. It is empty on
					// first load and after refreshData, so the hint appears.
					fillList();
				}
			}
	}
	
	/**
	 * Maps the exact source string to its follow flag and keeps the item only if that flag is on;
	 * any source not listed here is dropped. Callbacks that arrive after the fragment is detached
	 * add nothing.
	 */
	private void addItem(NewsItem item) {
		if (isAdded()) {
			if ("fb_FC Bayern".equals(item.getSource())) {
				if (prefs.followBayernFb().get()) newsList.add(item);
				} else if ("fb_Neuer".equals(item.getSource())) {
						if (prefs.followNeuerFb().get()) newsList.add(item);
				} else if ("fb_Starke".equals(item.getSource())) {
					if (prefs.followStarkeFb().get()) newsList.add(item);
				} else if ("fb_Bernat".equals(item.getSource())) {
					if (prefs.followBernatFb().get()) newsList.add(item);
				} else if ("fb_Boateng".equals(item.getSource())) {
					if (prefs.followBoatengFb().get()) newsList.add(item);
				} else if ("fb_Dante".equals(item.getSource())) {
					if (prefs.followDanteFb().get()) newsList.add(item);
				} else if ("fb_Rafinha".equals(item.getSource())) {
					if (prefs.followRafinhaFb().get()) newsList.add(item);
				} else if ("fb_Alaba".equals(item.getSource())) {
					if (prefs.followAlabaFb().get()) newsList.add(item);
				} else if ("fb_Badstuber".equals(item.getSource())) {
					if (prefs.followBadstuberFb().get()) newsList.add(item);
				} else if ("fb_Martinez".equals(item.getSource())) {
					if (prefs.followMartinezFb().get()) newsList.add(item);
				} else if ("fb_Götze".equals(item.getSource())) {
					if (prefs.followGötzeFb().get()) newsList.add(item);
				} else if ("fb_Alonso".equals(item.getSource())) {
					if (prefs.followAlonsoFb().get()) newsList.add(item);
				} else if ("fb_Rode".equals(item.getSource())) {
					if (prefs.followRodeFb().get()) newsList.add(item);
				} else if ("fb_Lahm".equals(item.getSource())) {
					if (prefs.followLahmFb().get()) newsList.add(item);
				} else if ("fb_Thiago".equals(item.getSource())) {
					if (prefs.followThiagoFb().get()) newsList.add(item);
				} else if ("fb_Müller".equals(item.getSource())) {
					if (prefs.followMüllerFb().get()) newsList.add(item);
				} else if ("fb_Lewandowski".equals(item.getSource())) {
					if (prefs.followLewandowskiFb().get()) newsList.add(item);
				} else if ("fb_Kurt".equals(item.getSource())) {
					if (prefs.followKurtFb().get()) newsList.add(item);
				} else if ("fb_Kimmich".equals(item.getSource())) {
					if (prefs.followKimmichFb().get()) newsList.add(item);
				} else if ("fb_Ulreich".equals(item.getSource())) {
					if (prefs.followUlreichFb().get()) newsList.add(item);
				} else if ("fb_Douglas Costa".equals(item.getSource())) {
					if (prefs.followCostaFb().get()) newsList.add(item);
				} else if ("fb_Vidal".equals(item.getSource())) {
					if (prefs.followVidalFb().get()) newsList.add(item);
			  }	else if ("ig_FC Bayern".equals(item.getSource())) {
				  	if (prefs.followBayernInsta().get()) newsList.add(item);
				} else if ("ig_Neuer".equals(item.getSource())) {
					if (prefs.followNeuerInsta().get()) newsList.add(item);
				} else if ("ig_Starke".equals(item.getSource())) {
					if (prefs.followStarkeInsta().get()) newsList.add(item);
				} else if ("ig_Boateng".equals(item.getSource())) {
					if (prefs.followBoatengInsta().get()) newsList.add(item);
				} else if ("ig_Dante".equals(item.getSource())) {
					if (prefs.followDanteInsta().get()) newsList.add(item);
				} else if ("ig_Rafinha".equals(item.getSource())) {
					if (prefs.followRafinhaInsta().get()) newsList.add(item);
				} else if ("ig_Alaba".equals(item.getSource())) {
					if (prefs.followAlabaInsta().get()) newsList.add(item);
				} else if ("ig_Badstuber".equals(item.getSource())) {
					if (prefs.followBadstuberInsta().get()) newsList.add(item);
				} else if ("ig_Martinez".equals(item.getSource())) {
					if (prefs.followMartinezInsta().get()) newsList.add(item);
				} else if ("ig_Götze".equals(item.getSource())) {
					if (prefs.followGötzeInsta().get()) newsList.add(item);
				} else if ("ig_Robben".equals(item.getSource())) {
					if (prefs.followRobbenInsta().get()) newsList.add(item);
				} else if ("ig_Rode".equals(item.getSource())) {
					if (prefs.followRodeInsta().get()) newsList.add(item);
				} else if ("ig_Lahm".equals(item.getSource())) {
					if (prefs.followLahmInsta().get()) newsList.add(item);
				} else if ("ig_Thiago".equals(item.getSource())) {
					if (prefs.followThiagoInsta().get()) newsList.add(item);
				} else if ("ig_Lewandowski".equals(item.getSource())) {
					if (prefs.followLewandowskiInsta().get()) newsList.add(item);
				} else if ("ig_Kurt".equals(item.getSource())) {
					if (prefs.followKurtInsta().get()) newsList.add(item);
				} else if ("ig_Kimmich".equals(item.getSource())) {
					if (prefs.followKimmichInsta().get()) newsList.add(item);
				} else if ("ig_Douglas Costa".equals(item.getSource())) {
					if (prefs.followCostaInsta().get()) newsList.add(item);
				} else if ("ig_Vidal".equals(item.getSource())) {
					if (prefs.followVidalInsta().get()) newsList.add(item);
				} 
			}
		}
	
	/**
	 * Either shows the hint, when no item survived the filtering, or shows the list, and then
	 * tries to restore the saved scroll position.
	 */
	protected void fillList() {
		// The query callback can arrive after the fragment has been removed, and touching views or
		// resources then must be skipped.
		if (!isAdded()) return;
		if (newsList.size() == 0) {
			swipeContainer.setRefreshing(false);
			pbNews.setVisibility(View.GONE);
			lvNews.setVisibility(View.GONE);
			tvMessage.setVisibility(View.VISIBLE);
			btShowPrefs.setVisibility(View.VISIBLE);
		} else {
		// sort and fill list
			Collections.sort(newsList);
			// Collections.sort uses NewsItem's natural ordering, and reversing then shows the list
			// in the opposite of that order.
			Collections.reverse(newsList);
			// Clearing first keeps a refresh from appending to the rows from the previous load.
			adapter.clear();
			adapter.addAll(newsList);
			lvNews.setAdapter(adapter);
			swipeContainer.setRefreshing(false);
			pbNews.setVisibility(View.GONE);
			btShowPrefs.setVisibility(View.GONE);
			tvMessage.setVisibility(View.GONE);
			lvNews.setVisibility(View.VISIBLE);
		}
		// Restore position
		try {
			// refreshData nulls the saved state, so after a pull-to-refresh the list starts at the
			// top. Any exception here, such as from the cast, is ignored and the position simply
			// is not restored.
			if (((HomeActivity_) getActivity()).lvCabineState != null) lvNews.onRestoreInstanceState(((HomeActivity_) getActivity()).lvCabineState);	
		} catch (Exception e) {}
	}
	
	
	@ItemClick(R.id.lvNews)
	void showNews(int position) {
		// Tracking happens only when the user allows it, and the post's source string is sent as
		// the event category.
		if (prefs.allowTracking().get()) {
			Tracker t = ((LorvaraApplication) getActivity().getApplication()).getTracker();
			t.send(new HitBuilders.EventBuilder().setAction(getString(R.string.track_action_player_article_click)).setCategory(newsList.get(position).getSource()).build());
		}
		// The position indexes newsList, which matches the adapter's order because fillList filled
		// the adapter from it.
		if (prefs.useExternalBrowser().get()) openInExternalBrowser(newsList.get(position));
		else openInAppBrowser(newsList.get(position));
	}
	
	private void openInAppBrowser(NewsItem newsItem) {
		// Passes link, title and source to the in-app web view screen.
		WebViewActivity_.intent(getActivity()).url(newsItem.getLink()).title(newsItem.getTitle()).source(newsItem.getSource()).start();
	}
	
	private void openInExternalBrowser(NewsItem newsItem) {
		// Hands the link to whatever app handles ACTION_VIEW for that URI.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getLink()));
		startActivity(browserIntent);
	}
	
	/**
	 * Called when the hint's button is pressed; it lets the host activity open the feed
	 * preferences screen.
	 */
	@Click
	void btShowPrefsClicked() {
		((HomeActivity_) getActivity()).startWorkflow(new PreferencesCabineFeedFragment_());
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) { }
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	    // Takes the top offset of the first visible row, or 0 when there are no rows. Refresh is
	    // enabled only at the very top: first item 0 with top 0 enables it, while first item 0
	    // with top -12 disables it, so a scroll up inside the list is not taken as a refresh.
	    int topRowVerticalPosition = (lvNews == null || lvNews.getChildCount() == 0) ? 0 : lvNews.getChildAt(0).getTop();
	    swipeContainer.setEnabled(firstVisibleItem == 0 && topRowVerticalPosition >= 0);
	}
	
	private void refreshData() {
		// Drop cached query results so the next load comes from the network
		ParseQuery.clearAllCachedResults();
		// Must run before populate, because addItem only appends.
		newsList.clear();
		((HomeActivity_) getActivity()).lvCabineState = null;
		// Detaching the adapter clears the old rows while the spinner shows.
		lvNews.setAdapter(null);
		pbNews.setVisibility(View.VISIBLE);
		lvNews.setVisibility(View.GONE);
		tvMessage.setVisibility(View.GONE);
		btShowPrefs.setVisibility(View.GONE);
		populate();
	}

	@Override
	public void onRefresh() {
		// Fired by the swipe gesture; the spinner stays until fillList or the hint branch sets
		// refreshing to false.
		refreshData();
	}

	/**
	 * The scroll position is stored on the activity, so that fillList gives it back to the list
	 * when the user returns.
	 */
	@Override
	public void onPause() {
		((HomeActivity_) getActivity()).lvCabineState = lvNews.onSaveInstanceState();
		super.onPause();
	}
}
