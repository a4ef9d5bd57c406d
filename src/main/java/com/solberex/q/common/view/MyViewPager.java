/*
 * ViewPager whose swipe handling stays off until setEnableScroll(true) is called. While disabled
 * it neither intercepts nor consumes touches, so its children still receive them, and
 * setCurrentItem still changes pages.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可关闭手势滑动的 ViewPager，默认不可滑动
 */
public class MyViewPager extends ViewPager {
    private boolean enableScroll;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnableScroll(boolean enableScroll) {
        this.enableScroll = enableScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The short circuit skips the superclass entirely while disabled, so no drag is started.
        return enableScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return enableScroll && super.onTouchEvent(ev);
    }
}
