/*
 * Supplies a ViewPager with pages from a fragment list the caller owns, plus optional tab titles
 * from a matching array. The list is kept by reference, not copied, and getCount reads its size on
 * each call.
 */
package com.norrebex.android.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pager adapter over a fixed list of fragments, with optional page titles.
 */
public class FragmentPager extends FragmentPagerAdapter {
    private ArrayList<Fragment> fragments;
    private String[] titles;

    public FragmentPager(FragmentManager fm, ArrayList<Fragment> fragments) {
        this(fm, fragments, null);
    }

    /**
     * titles may be null or shorter than the fragment list; getPageTitle handles both.
     */
    public FragmentPager(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Returns null when there are no titles or the position is past the array. For example, 3
        // fragments with 2 titles gives null for position 2.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
