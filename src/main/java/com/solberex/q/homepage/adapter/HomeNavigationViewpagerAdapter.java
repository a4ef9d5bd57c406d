/*
 * Pager adapter whose pages are RecyclerViews built beforehand and held in a list. Pages are added
 * to and removed from the container by position, and each page view serves as its own key object.
 */
package com.solberex.q.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class HomeNavigationViewpagerAdapter extends PagerAdapter {

    private ArrayList<RecyclerView> mList;

    public HomeNavigationViewpagerAdapter(ArrayList<RecyclerView> mList) {
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.isEmpty() ? 0 : mList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same instance that instantiateItem added, so a page can be added again
        // later.
        container.removeView(mList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returning the view itself as the key lets the identity check in isViewFromObject match
        // it.
        container.addView(mList.get(position));
        return mList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
