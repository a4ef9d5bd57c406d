/*
 * Shows one month at a time: a Sunday-first weekday header row above a MonthView, with
 * showYear/showMonth naming the visible month and selectedDay the highlighted day. Every state
 * change goes through refresh(), which redraws the MonthView and passes this view as its click
 * listener, so a cell tap comes back through onDayClick into select(). A month change, whether
 * from scrollToPre/scrollToNext or from a horizontal swipe, runs move(). move() wraps the year,
 * tells the month listener, then selects day 1 without the click flag. Only swipes also notify the
 * static MonthViewPager listener.
 */
package com.solberex.q.common.view.calenderView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 月历：星期标题加月视图；左右滑动或 scrollToPre/scrollToNext 换月，点击日期选中
 */
public class CalendarView extends LinearLayout implements MonthView.OnDayClickListener {
    /**
     * Today's date, read once at construction and never updated; the month is 1-based like
     * showMonth.
     */
    private final int curYear, curMonth, curDay;
    private int showYear, showMonth;
    private int selectedDay;
    private List<Calendar> schemes = new ArrayList<>();
    private final MonthView monthView;
    private OnDateSelectedListener1 dateSelectedListener;
    private OnMonthChangeListener monthChangeListener;
    /**
     * X of the last ACTION_DOWN, shared by the intercept and touch handlers to measure swipe
     * distance.
     */
    private float downX;
    private final float swipe;

    public interface OnDateSelectedListener1 {
        void onDateSelected1(List<String> selectDate, Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        java.util.Calendar now = java.util.Calendar.getInstance();
        curYear = now.get(java.util.Calendar.YEAR);
        curMonth = now.get(java.util.Calendar.MONTH) + 1;
        curDay = now.get(java.util.Calendar.DAY_OF_MONTH);
        showYear = curYear;
        showMonth = curMonth;
        selectedDay = curDay;
        // Swipe threshold is 60dp in pixels, e.g. 120px at density 2.
        swipe = 60 * getResources().getDisplayMetrics().density;
        LinearLayout week = new LinearLayout(context);
        for (String w : new String[]{"日", "一", "二", "三", "四", "五", "六"}) {
            TextView tv = new TextView(context);
            tv.setText(w);
            tv.setGravity(Gravity.CENTER);
            week.addView(tv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(week, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        monthView = new MonthView(context);
        addView(monthView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        refresh();
    }

    public int getCurYear() {
        return curYear;
    }

    public int getCurMonth() {
        return curMonth;
    }

    public int getCurDay() {
        return curDay;
    }

    public static void getSelectedNum(List<String> days) {
    }

    public void setOnDateSelectedListener1(OnDateSelectedListener1 listener) {
        this.dateSelectedListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        this.monthChangeListener = listener;
    }

    /**
     * 标记的日期（年月日相同的格子画出标记）
     */
    public void setSchemeDate(List<Calendar> schemes) {
        // Null becomes an immutable empty list so MonthView can always iterate it; a non-null list
        // is kept by reference.
        this.schemes = schemes == null ? Collections.<Calendar>emptyList() : schemes;
        refresh();
    }

    public void scrollToPre() {
        move(-1);
    }

    public void scrollToNext() {
        move(1);
    }

    private void move(int step) {
        // Wraps across years: from month 1 with step -1 it reaches 0, so the month becomes 12 and
        // the year drops by one.
        showMonth += step;
        if (showMonth < 1) {
            showMonth = 12;
            showYear--;
        } else if (showMonth > 12) {
            showMonth = 1;
            showYear++;
        }
        if (monthChangeListener != null) {
            monthChangeListener.onMonthChange(showYear, showMonth);
        }
        // 换月后选中该月 1 日（非点击）
        select(1, false);
    }

    private void refresh() {
        // Today is passed only when the shown month is the current one; otherwise 0 is passed,
        // which matches no cell, so no day is drawn as today.
        monthView.show(showYear, showMonth, schemes, selectedDay,
                showYear == curYear && showMonth == curMonth ? curDay : 0, this);
    }

    @Override
    public void onDayClick(int day) {
        select(day, true);
    }

    private void select(int day, boolean isClick) {
        selectedDay = day;
        refresh();
        Calendar calendar = new Calendar();
        calendar.setYear(showYear);
        calendar.setMonth(showMonth);
        calendar.setDay(day);
        if (dateSelectedListener != null) {
            List<String> dates = new ArrayList<>();
            // Unpadded year-month-day text, so month 3 day 5 ends in "-3-5".
            dates.add(showYear + "-" + showMonth + "-" + day);
            dateSelectedListener.onDateSelected1(dates, calendar, isClick);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        }
        // Takes the gesture from the day cells only once a move travels past the threshold, so
        // short taps still reach the cells.
        return ev.getAction() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > swipe;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(ev.getX() - downX) > swipe) {
            // A finger moving right goes to the previous month; moving left goes to the next.
            move(ev.getX() > downX ? -1 : 1);
            MonthViewPager.onMonthScrolled();
        }
        // Returns true so that the UP of a swipe that started on empty space is still delivered
        // here.
        return true;
    }
}
