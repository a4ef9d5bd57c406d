/*
 * Serves pages and titles from two lists passed in by reference, both indexed by position. The
 * page count comes only from the fragment list, so the titles list needs at least as many entries
 * or getPageTitle throws.
 */
package com.solberex.q.myself.invoices.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager over a fixed fragment list; page i is titled mTitles.get(i).
 */
public class Order_Detail_ViewPager_Adapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mTitles;

    public Order_Detail_ViewPager_Adapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
