/*
 * Hosts a swipeable pager with three competition tabs under a tab strip. init builds a
 * ViewPagerAdapter from the child fragment manager and the titles and registers this fragment as
 * page listener. Each page change resets the action-bar title, and each resume records a screen
 * view.
 */
package de.lorvara.app.spieltage;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;

import de.lorvara.app.HomeActivity_;
import de.lorvara.app.R;
import de.lorvara.app.LorvaraApplication_;
import de.lorvara.app.ViewPagerAdapter;
import de.lorvara.app.preferences.AppPrefs_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EFragment(R.layout.fr_matchdays_overview)
public class MatchdaysOverview extends Fragment implements ViewPager.OnPageChangeListener {

    @Pref
    AppPrefs_ prefs;

    /**
     * Tab labels; their length is also passed to the adapter as the count.
     */
    String[] titles = {"Bundesliga", "Champions League", "DFB-Pokal"};

    @ViewById
    ViewPager pager;
    @ViewById
    PagerTabStrip pagerTabStrip;

    ViewPagerAdapter adapter;

    @AfterViews
    void init() {
        // Colors the tab indicator from the app's farbe3 color resource.
        pagerTabStrip.setTabIndicatorColor(getResources().getColor(R.color.farbe3));
        adapter = new ViewPagerAdapter( getChildFragmentManager(), titles, titles.length, "locationMatches");

        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tracked in onResume, so returning to this screen counts again.
        LorvaraApplication_.getInstance().trackView(getString(R.string.matchdays));
    }

    /**
     * Required by the listener interface; scrolling needs no handling.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * The same title is set for every page, and the cast only works when the host activity is
     * HomeActivity_.
     */
    @Override
    public void onPageSelected(int position) {
        ((HomeActivity_) getActivity()).getSupportActionBar().setTitle(getString(R.string.matchdays));
    }

    /**
     * Required by the interface; scroll-state changes are ignored.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
