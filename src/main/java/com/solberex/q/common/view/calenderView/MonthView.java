/*
 * Builds a fixed grid of 42 text cells, six rows of seven, once, and redraws it in place for any
 * month in show(). show() finds the weekday of the 1st and shifts day numbers so day 1 lands in
 * that column. It then blanks cells outside the month, colors today, paints scheme days and bolds
 * the selected day. Each real day gets a click handler that reports its number to the listener.
 */
package com.solberex.q.common.view.calenderView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * 月视图：6 行 7 列的日期格，周日在前；有标记的日期画成带颜色的圆
 */
public class MonthView extends LinearLayout {
    /**
     * Flat row-major grid: the cell at row r, column c is index r*7+c.
     */
    private final TextView[] cells = new TextView[42];

    public interface OnDayClickListener {
        void onDayClick(int day);
    }

    public MonthView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Each row and cell is 40dp tall.
        int size = (int) (40 * getResources().getDisplayMetrics().density);
        for (int r = 0; r < 6; r++) {
            LinearLayout row = new LinearLayout(context);
            for (int c = 0; c < 7; c++) {
                TextView cell = new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cells[r * 7 + c] = cell;
                row.addView(cell, new LayoutParams(0, size, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, size));
        }
    }

    public static void getSelectedNum(List<String> days) {
    }

    /**
     * 显示 year 年 month 月（1-12），selectedDay 为选中日（0 为无）
     */
    void show(int year, int month, List<Calendar> schemes, int selectedDay, int today, final OnDayClickListener listener) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        // clear() resets every field so only the year, month and day 1 set next define the
        // instant.
        c.clear();
        c.set(year, month - 1, 1);
        // Gives 0 for Sunday through 6 for Saturday, matching the header; a month starting on
        // Wednesday gives 3, so cells 0-2 stay blank and cell 3 shows 1.
        int first = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        // Actual length of the month, so February follows leap years.
        int days = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        for (int i = 0; i < cells.length; i++) {
            TextView cell = cells[i];
            final int day = i - first + 1;
            // Cells are reused across calls, so styling left from the previous month is reset
            // first.
            cell.setBackground(null);
            cell.setTypeface(Typeface.DEFAULT);
            if (day < 1 || day > days) {
                cell.setText("");
                cell.setOnClickListener(null);
                cell.setClickable(false);
                continue;
            }
            cell.setText(String.valueOf(day));
            cell.setTextColor(day == today ? Color.parseColor("#FF3B30") : Color.parseColor("#333333"));
            // If several schemes match the same day, the last one's color wins.
            for (Calendar s : schemes) {
                if (s.getYear() == year && s.getMonth() == month && s.getDay() == day) {
                    GradientDrawable dot = new GradientDrawable();
                    dot.setShape(GradientDrawable.OVAL);
                    dot.setColor(s.getSchemeColor());
                    cell.setBackground(dot);
                    cell.setTextColor(Color.WHITE);
                }
            }
            if (day == selectedDay) {
                cell.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Setting a listener also makes a formerly blank cell clickable again; the listener
            // passed to show() must be non-null by the time a cell is tapped.
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDayClick(day);
                }
            });
        }
    }
}
