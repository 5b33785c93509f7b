/*
 * Supplies the pages of a tabbed screen to a ViewPager. The page count and titles are fixed at
 * construction, and getItem builds a new fragment for a page the first time the pager needs it.
 */
package de.lorvara.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import de.lorvara.app.spieltage.MatchdaysChampionsLeagueFragment_;
import de.lorvara.app.spieltage.MatchdaysFragment_;
import de.lorvara.app.spieltage.MatchdaysPokalFragment_;

/**
 * Pages of a tabbed screen. The location names the screen; "locationMatches" holds the Bundesliga,
 * Champions League and DFB-Pokal matchdays.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;
    private final int count;
    private final String location;

    /**
     * count must not exceed titles.length, because getPageTitle indexes the array by position;
     * e.g. count 3 needs at least three titles.
     */
    public ViewPagerAdapter(FragmentManager fm, String[] titles, int count, String location) {
        super(fm);
        this.titles = titles;
        this.count = count;
        this.location = location;
    }

    /**
     * FragmentPagerAdapter calls this only the first time a position is shown and keeps that
     * fragment afterwards, so each case returns a new instance.
     */
    @Override
    public Fragment getItem(int position) {
        if ("locationMatches".equals(location)) {
            switch (position) {
                case 0:
                    return new MatchdaysFragment_();
                case 1:
                    return new MatchdaysChampionsLeagueFragment_();
                case 2:
                    return new MatchdaysPokalFragment_();
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
