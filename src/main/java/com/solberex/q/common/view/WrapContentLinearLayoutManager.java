/*
 * LinearLayoutManager subclass that exposes only two of the parent's constructors and changes no
 * layout behavior.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 高度随内容的 LinearLayoutManager（嵌在滚动布局中使用）
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
