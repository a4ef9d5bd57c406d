/*
 * NestedScrollView that calls an optional loadMore listener when a downward scroll reaches the
 * bottom of its first child.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * 向下滚动到底部时回调 loadMore 的 NestedScrollView
 */
public class MyNestedScrollView extends NestedScrollView {
    private onScrollIterface scrollIterface;

    public MyNestedScrollView(Context context) {
        super(context);
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollIterface(onScrollIterface scrollIterface) {
        this.scrollIterface = scrollIterface;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t > oldt limits this to downward scrolls, and the bottom test compares the visible
        // bottom edge with the child's measured height. For example, with a child of 2000 and a
        // view of 800, loadMore fires on each downward move with t >= 1200, so it can fire more
        // than once near the end.
        if (scrollIterface != null && t > oldt && getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getMeasuredHeight()) {
            scrollIterface.loadMore();
        }
    }

    public interface onScrollIterface {
        void loadMore();
    }
}
