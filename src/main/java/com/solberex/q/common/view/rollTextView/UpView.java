/*
 * ViewFlipper that rotates through its child views every three seconds.
 */
package com.solberex.q.common.view.rollTextView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 向上滚动的公告栏：每个 View 一行，轮流显示
 */
public class UpView extends ViewFlipper {

    public UpView(Context context) {
        this(context, null);
    }

    public UpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(3000);
    }

    public void setViews(List<View> views) {
        // Replaces all children, and flipping only runs when more than one view is given, so a
        // single line stays still.
        stopFlipping();
        removeAllViews();
        for (View view : views) {
            addView(view);
        }
        if (views.size() > 1) startFlipping();
    }
}
