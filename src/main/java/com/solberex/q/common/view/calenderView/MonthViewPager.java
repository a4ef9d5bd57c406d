/*
 * Holds one static listener shared across the process; CalendarView calls onMonthScrolled after
 * each swipe-driven month change, forward or back, and this calls prevDate on that listener.
 */
package com.solberex.q.common.view.calenderView;

/**
 * 月份翻页：手势左右滑动换月后通知监听
 */
public class MonthViewPager {
    private static onScrollIterface1 scrollIterface1;

    public interface onScrollIterface1 {
        void prevDate();
    }

    public static void setOnScrollIterface1(onScrollIterface1 listener) {
        scrollIterface1 = listener;
    }

    static void onMonthScrolled() {
        if (scrollIterface1 != null) {
            scrollIterface1.prevDate();
        }
    }
}
