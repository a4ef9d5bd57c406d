/*
 * Vertical LinearLayout that stacks the calendar above whatever content is placed below it, with
 * the orientation fixed in the constructor.
 */
package com.solberex.q.common.view.calenderView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 日历容器：竖向排列日历和下方内容
 */
public class CalendarLayout extends LinearLayout {

    public CalendarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
