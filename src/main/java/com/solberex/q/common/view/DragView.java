/*
 * Styles a TextView as a small count badge: a red rounded background unless the layout already set
 * one, plus white, centered 10sp text and a minimum width of 16dp.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 消息数量角标：红底白字的圆形
 */
public class DragView extends TextView {
    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getBackground() == null) {
            GradientDrawable bg = new GradientDrawable();
            // A 100 px radius is larger than half the height of a small badge, so its ends become
            // full semicircles and short text sits in a circle.
            bg.setCornerRadius(100);
            bg.setColor(getResources().getColor(R.color.color_red));
            setBackground(bg);
        }
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        setMinWidth((int) (16 * getResources().getDisplayMetrics().density));
    }
}
