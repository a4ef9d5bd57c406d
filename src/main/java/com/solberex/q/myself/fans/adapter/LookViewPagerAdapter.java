/*
 * FragmentPagerAdapter that serves a fixed list of fragments and shows a title for each page from
 * a parallel list of titles.
 */
package com.solberex.q.myself.fans.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class LookViewPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> viewLists;
    List<String> mTitles;
    public LookViewPagerAdapter(FragmentManager fm,List<Fragment> viewLists,List<String> mTitles) {
        super(fm);
        this.viewLists=viewLists;
        this.mTitles=mTitles;
    }

    @Override
    public int getCount() {
        // Both branches return the list size; a null list is not handled and would throw.
        if (viewLists.size() !=0 ) {
            return viewLists.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return viewLists.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are read at the same index as the fragments, so mTitles must have at least as
        // many entries as viewLists.
        return mTitles.get(position);
    }
}
