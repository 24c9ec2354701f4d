/*
 * Supplies a ViewPager with a fixed list of fragments and optional tab titles passed in through
 * the constructors.
 */
package com.velbelia.readingclub.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.velbelia.baselibrary.ui.BaseFragment;

import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private List<BaseFragment> fragments;
    private List<String> titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public TabPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        this(fm);
        this.fragments = fragments;
    }
    public TabPagerAdapter(FragmentManager fm,List<BaseFragment> fragments, List<String> titles) {
        this(fm,fragments);
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // With the one-argument constructor fragments stays null, so the pager sees no pages and
        // getItem is never asked for one.
        if (fragments == null) return 0;
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A position past the titles falls back to the first title. For example, with three
        // fragments and two titles, page 2 is labelled titles.get(0). With no titles, the default
        // of null is used.
        if (titles != null&&titles.size()>0) {
            if (titles.size() > position)
                return titles.get(position);
            else
                return titles.get(0);
        }
        return super.getPageTitle(position);
    }
}
