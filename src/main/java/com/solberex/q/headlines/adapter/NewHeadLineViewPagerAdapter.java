/*
 * Feeds a ViewPager with list fragments built by the caller, one page per fragment, and supplies
 * the tab titles. Fragments and titles are read at the same index, so both lists must have the
 * same order. getCount uses the fragment list's size, so the titles list must be at least as long,
 * or getPageTitle throws.
 */
package com.solberex.q.headlines.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solberex.q.headlines.NewsHeadLineListFragment;

import java.util.List;

/**
 * 头条分类页：每页一个列表 fragment，标题作为标签文字
 */
public class NewHeadLineViewPagerAdapter extends FragmentPagerAdapter {
    private List<NewsHeadLineListFragment> fragments;
    private List<String> titles;

    public NewHeadLineViewPagerAdapter(FragmentManager fm, List<NewsHeadLineListFragment> fragments, List<String> titles, Context context) {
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
        return titles.get(position);
    }
}
