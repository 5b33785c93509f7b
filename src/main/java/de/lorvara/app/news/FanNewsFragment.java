/*
 * Shows fan news merged from two Parse queries, blog rows and social media rows, in a list with
 * pull-to-refresh, filtered by one preference per source. init sets up the queries and views and
 * calls populate. populate either shows the message with the preferences button or starts both
 * queries. Each query callback passes its rows through addItem into the shared newsList and then
 * calls fillList, which sorts the list and shows it. refreshData clears the Parse cache, newsList
 * and the saved scroll state, then runs populate again; onPause stores the scroll position on the
 * activity so fillList can restore it.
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
import de.lorvara.app.preferences.PreferencesFanNewsFeedFragment_;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.joda.time.DateTime;

@EFragment(R.layout.fr_list)
public class FanNewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, AbsListView.OnScrollListener {

    /**
     * Row limit of the blog query; with 33 social rows, at most 43 items reach addItem per load,
     * before filtering by source.
     */
    private static final int MAX_NEWS_ITEMS = 10;
    private static final int MAX_SOCIALMEDIA_ITEMS = 33;

    @ViewById
    ListView lvNews;

    @ViewById
    SwipeRefreshLayout swipeContainer;

    @ViewById
    ProgressBar pbNews;

    @ViewById
    TextView tvMessage;

    @ViewById
    Button btShowPrefs;

    @Pref
    AppPrefs_ prefs;

    /**
     * Created once in init and reused on every refresh; fillList clears it before refilling, so it
     * never keeps old rows.
     */
    private FanNewsAdapter adapter;

    /**
     * Shared by addItem, fillList and showNews; a clicked position indexes this list directly,
     * which holds because fillList fills the adapter from it in the same sorted order.
     */
    private ArrayList<NewsItem> newsList;

    /**
     * Kept as fields so onDestroyView can cancel them and populate can rerun them on refresh.
     */
    private ParseQuery<ParseObject> socialMediaQuery;
    private ParseQuery<ParseObject> blogQuery;

    @AfterViews
    protected void init() {

        adapter = new FanNewsAdapter(getActivity());

        socialMediaQuery = ParseQuery.getQuery("Cabine");
        // 60 * 60000 ms is 3,600,000 ms, one hour; under CACHE_ELSE_NETWORK a cached result
        // younger than that is reused.
        socialMediaQuery.setMaxCacheAge(60 * 60000L);

        blogQuery = ParseQuery.getQuery("News");
        blogQuery.setMaxCacheAge(60 * 60000L);

        // Only the progress bar shows until populate or fillList decides between the list and the
        // message.
        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        tvMessage.setVisibility(View.GONE);
        // Set once here; the same text serves both the all-sources-off case and an empty result.
        tvMessage.setText(R.string.no_news_fans);
        btShowPrefs.setVisibility(View.GONE);

        // Needed so onScroll can turn swipe refresh off whenever the list is not at its top.
        lvNews.setOnScrollListener(this);
        swipeContainer.setOnRefreshListener(this);

        // Must exist before populate, because the query callbacks add to it.
        newsList = new ArrayList<>();

        populate();

        LorvaraApplication_.getInstance().trackView(getString(R.string.kurve));
    }

    /**
     * When every source is switched off, no query runs and the message with the preferences button
     * is shown. When the network is unavailable, fillList ends the loading with the message.
     */
    private void populate() {
        // These seventeen checks match the seventeen source branches in addItem one for one; a new
        // source must be added in both places, or its items are either never fetched or always
        // dropped.
        if (!prefs.receive1900BayernNews().get()
                && !prefs.receiveFanbetreuungNews().get()
                && !prefs.receiveClubNr12News().get()
                && !prefs.receiveAlarmstufeRotNews().get()
                && !prefs.receiveAmateureBladdlNews().get()
                && !prefs.receiveSüdkurveNews().get()
                && !prefs.receiveFanprojektNews().get()
                && !prefs.receiveUnserHerzNews().get()
                && !prefs.receiveAufGehtsNews().get()
                && !prefs.receiveMingablogNews().get()
                && !prefs.receiveSüdkurveInstaNews().get()
                && !prefs.receiveMuenchenstickerNews().get()
                && !prefs.receiveSchickeriaNews().get()
                && !prefs.receiveSüdkurvenbladdlNews().get()
                && !prefs.receiveMiaSanRotNews().get()
                && !prefs.receiveErfolgsfansNews().get()
                && !prefs.receiveBayernkurveNews().get()) {

            // Also stops the swipe spinner, since populate is reached from onRefresh as well as
            // from init.
            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);

            lvNews.setVisibility(View.GONE);

            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);

        } else if (LorvaraApplication_.getInstance().isNetworkAvailable()) {
            try {

                // Newest ten rows flagged for fans with status NEW, ordered by pubDate descending.
                blogQuery.setLimit(MAX_NEWS_ITEMS);
                blogQuery.addDescendingOrder("pubDate");
                blogQuery.whereEqualTo("fannews", true);
                blogQuery.whereEqualTo("status", "NEW");
                // Uses a cached result if one exists within the max age and the network otherwise;
                // refreshData clears the cache first, so a pull-to-refresh always goes to the
                // network.
                blogQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                // Runs asynchronously; the social query is started right after, and the two
                // callbacks can arrive in either order.
                blogQuery.findInBackground(new FindCallback<ParseObject>() {
                    public void done(List<ParseObject> parseNewsList, ParseException e) {
                        // On failure the list is null and the ParseException is not used, so that
                        // query adds nothing, and fillList shows what the other query added.
                        if (parseNewsList != null) {

                            for (ParseObject parseNewsItem : parseNewsList) {
                                NewsItem item = new NewsItem();
                                item.setTitle(parseNewsItem.getString("title"));
                                item.setSource(parseNewsItem.getString("source"));
                                item.setExcerpt(parseNewsItem.getString("excerpt"));
                                item.setLink(parseNewsItem.getString("link"));
                                item.setImageUrl(parseNewsItem.getString("imageUrl"));
                                // The pubDate carried here is the item's date in the merged list,
                                // alongside social rows dated by createdTime.
                                item.setNewsDateTime(new DateTime(parseNewsItem.getDate("pubDate")));

                                addItem(item);
                            }
                        }
                        fillList();
                    }
                });

                // Up to 33 rows flagged for fans, newest by createdTime; unlike the blog query
                // there is no status filter.
                socialMediaQuery.setLimit(MAX_SOCIALMEDIA_ITEMS);
                socialMediaQuery.addDescendingOrder("createdTime");
                socialMediaQuery.whereEqualTo("fannews", true);
                socialMediaQuery.setCachePolicy(ParseQuery.CachePolicy.CACHE_ELSE_NETWORK);
                socialMediaQuery.findInBackground(new FindCallback<ParseObject>() {
                    @Override
                    public void done(List<ParseObject> parseNewsList, ParseException e) {
                        // Both callbacks publish the list, so whichever comes last shows the
                        // items of both queries.
                        if (parseNewsList != null) {

                            for (ParseObject parseNewsItem : parseNewsList) {
                                NewsItem item = new NewsItem();
                                item.setSource(parseNewsItem.getString("source"));
                                // Social rows have no title field, so their message text becomes
                                // the excerpt and the title stays unset.
                                item.setExcerpt(parseNewsItem.getString("message"));
                                item.setLink(parseNewsItem.getString("link"));
                                item.setLikes(parseNewsItem.getInt("likes"));
                                item.setComments(parseNewsItem.getInt("comments"));
                                item.setImageUrl(parseNewsItem.getString("imageUrl"));

                                item.setNewsDateTime(new DateTime(parseNewsItem.getDate("createdTime")));

                                addItem(item);
                            }

                            // fillList, called just below, clears the adapter and refills it from
                            // the same list, so what the list finally shows comes from fillList.
                            Collections.sort(newsList);
                            Collections.reverse(newsList);

                            adapter.addAll(newsList);
                        }
                        fillList();
                    }
                });
            } catch (Exception e) {


            }

        } else {
            fillList();
        }
    }

    /**
     * Adds an item only when its source equals one of the known source keys and that source's
     * preference is on; items from unknown sources, and every item once the fragment is detached,
     * are dropped.
     */
    private void addItem(NewsItem item) {
        if (isAdded()) {
            if ("fb_1900% FC Bayern München".equals(item.getSource())) {
                if (prefs.receive1900BayernNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Fanbetreuung".equals(item.getSource())) {
                if (prefs.receiveFanbetreuungNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Club Nr. 12".equals(item.getSource())) {
                if (prefs.receiveClubNr12News().get()) {
                    newsList.add(item);
                }
            } else if ("fb_alarMstufe  Rot".equals(item.getSource())) {
                if (prefs.receiveAlarmstufeRotNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Amateure Bladdl".equals(item.getSource())) {
                if (prefs.receiveAmateureBladdlNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Bayernkurve.de".equals(item.getSource())) {
                if (prefs.receiveBayernkurveNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Südkurve München".equals(item.getSource())) {
                if (prefs.receiveSüdkurveNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Fanprojekt München".equals(item.getSource())) {
                if (prefs.receiveFanprojektNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_FCB - Unser Herz schlägt rot".equals(item.getSource())) {
                if (prefs.receiveUnserHerzNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Auf gehts Bayern kämpfen und siegen".equals(item.getSource())) {
                if (prefs.receiveAufGehtsNews().get()) {
                    newsList.add(item);
                }
            } else if ("fb_Mingablog".equals(item.getSource())) {
                if (prefs.receiveMingablogNews().get()) {
                    newsList.add(item);
                }
            } else if ("ig_muenchensticker".equals(item.getSource())) {
                if (prefs.receiveMuenchenstickerNews().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Südkurve München".equals(item.getSource())) {
                if (prefs.receiveSüdkurveInstaNews().get()) {
                    newsList.add(item);
                }
            } else if ("ig_Schickeria München".equals(item.getSource())) {
                if (prefs.receiveSchickeriaNews().get()) {
                    newsList.add(item);
                }
            } else if (getString(R.string.südkurvenbladdl).equals(item.getSource())) {
                if (prefs.receiveSüdkurvenbladdlNews().get()) {
                    newsList.add(item);
                }
            } else if (getString(R.string.mia_san_rot).equals(item.getSource())) {
                if (prefs.receiveMiaSanRotNews().get()) {
                    newsList.add(item);
                }
            } else if (getString(R.string.erfolgsfans).equals(item.getSource())) {
                if (prefs.receiveErfolgsfansNews().get()) {
                    newsList.add(item);
                }
            }
        }
    }

    /**
     * The generated subclass runs this on the UI thread because it touches views; the isAdded
     * return keeps a late callback from updating a fragment that has left.
     */
    @UiThread
    protected void fillList() {
        if (!isAdded()) return;
        if (newsList.size() == 0) {

            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            lvNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
            btShowPrefs.setVisibility(View.VISIBLE);

        } else {
            // Reverses the natural order of NewsItem, so items ordered A, B, C come out as C, B,
            // A.
            Collections.sort(newsList);
            Collections.reverse(newsList);

            // fillList runs once per query callback; without the clear, the second call would show
            // the first batch twice. For example, 10 blog rows are shown first, then the adapter
            // is cleared and refilled with those 10 plus up to 33 social rows.
            adapter.clear();
            adapter.addAll(newsList);
            // Setting the adapter again resets the scroll position, so the saved state is restored
            // below.
            lvNews.setAdapter(adapter);

            swipeContainer.setRefreshing(false);
            pbNews.setVisibility(View.GONE);
            tvMessage.setVisibility(View.GONE);
            btShowPrefs.setVisibility(View.GONE);
            lvNews.setVisibility(View.VISIBLE);
        }

        try {
            // lvFansState is saved in onPause and set to null in refreshData, so returning to the
            // tab keeps the position while a refresh starts at the top.
            if (((HomeActivity_) getActivity()).lvFansState != null) {
                lvNews.onRestoreInstanceState(((HomeActivity_) getActivity()).lvFansState);
            }
        } catch (Exception e) {

        }

    }

    @ItemClick(R.id.lvNews)
    void showNews(final int position) {
        // The event is sent only with the user's consent, and the item's source is used as its
        // category.
        if (prefs.allowTracking().get()) {
            Tracker t = ((LorvaraApplication) getActivity().getApplication()).getTracker();
            t.send(new HitBuilders.EventBuilder()
                    .setAction(getString(R.string.track_action_fan_article_click))
                    .setCategory(newsList.get(position).getSource())
                    .build());
        }

        // The preference chooses between a view intent handled by another app and the in-app
        // WebViewActivity.
        if (prefs.useExternalBrowser().get()) {
            openInExternalBrowser(newsList.get(position));
        } else {
            openInAppBrowser(newsList.get(position));
        }

    }

    private void openInAppBrowser(NewsItem newsItem) {
        WebViewActivity_.intent(getActivity())
                .url(newsItem.getLink())
                .title(newsItem.getTitle())
                .source(newsItem.getSource())
                .start();
    }

    private void openInExternalBrowser(NewsItem newsItem) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(newsItem.getLink()));
        startActivity(browserIntent);
    }

    /**
     * AndroidAnnotations binds this method to btShowPrefs by its name without the Clicked suffix.
     */
    @Click
    void btShowPrefsClicked() {
        ((HomeActivity_) getActivity()).startWorkflow(new PreferencesFanNewsFeedFragment_());
    }

    private void refreshData() {

        // Clears every cached Parse result, not just these two queries, so populate's
        // CACHE_ELSE_NETWORK policy must fetch again.
        ParseQuery.clearAllCachedResults();

        // Cleared so new results do not pile onto the old ones; detaching the adapter removes the
        // old rows while loading.
        newsList.clear();
        ((HomeActivity_) getActivity()).lvFansState = null;
        lvNews.setAdapter(null);

        pbNews.setVisibility(View.VISIBLE);
        lvNews.setVisibility(View.GONE);
        btShowPrefs.setVisibility(View.GONE);

        // Each branch of populate ends by calling fillList or by showing the message, and both
        // stop the swipe spinner.
        populate();

    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * The scroll position is stored on the activity so it survives this fragment being recreated.
     */
    @Override
    public void onPause() {
        ((HomeActivity_) getActivity()).lvFansState = lvNews.onSaveInstanceState();
        super.onPause();
    }

    /**
     * Cancels queries still running so their callbacks do not fill a fragment whose views are gone.
     */
    @Override
    public void onDestroyView() {
        blogQuery.cancel();
        socialMediaQuery.cancel();
        super.onDestroyView();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is the top edge of the first visible row, which is negative when that row is partly
        // scrolled off; for a row scrolled up 20 px it is -20, and refresh stays off. An empty
        // list gives 0.
        int topRowVerticalPosition = (lvNews == null || lvNews.getChildCount() == 0) ? 0 : lvNews.getChildAt(0).getTop();
        // Refresh is enabled only at the very top, so pulling down in the middle of the list
        // scrolls it instead.
        swipeContainer.setEnabled((firstVisibleItem == 0) && (topRowVerticalPosition >= 0));
    }
}
