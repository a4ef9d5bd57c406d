/*
 * Declares only a static method that takes day strings and has an empty body.
 */
package com.solberex.q.common.view.calenderView;

import java.util.List;

/**
 * 周视图：只有月视图，标记由 CalendarView.setSchemeDate 绘制
 */
public class WeekView {

    public static void getSelectedNum(List<String> days) {
    }
}
