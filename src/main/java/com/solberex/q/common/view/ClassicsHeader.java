/*
 * LinearLayout subclass with only the two pass-through constructors; it adds no layout or behavior
 * of its own.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 下拉刷新的经典头部（首页只声明了该类型的字段）
 */
public class ClassicsHeader extends LinearLayout {
    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
