/*
 * Adapts ViewPager's three-callback interface to a one-method interface, dropping scroll progress
 * and state changes.
 */
package com.solberex.q.common.view.viewPager;

import android.support.v4.view.ViewPager;

/**
 * 只把页面选中事件转给调用方的 ViewPager 监听
 */
public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
    private OnPageChangeListener listener;

    public MyOnPageChangeListener(OnPageChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // A null listener makes page selection a no-op.
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position);
    }
}
