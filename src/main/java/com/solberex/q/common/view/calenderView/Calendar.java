/*
 * Serializable value holder for one calendar day: year, month and day, plus an optional scheme
 * string and scheme color. It has plain getters and setters and does no validation of the values.
 */
package com.solberex.q.common.view.calenderView;

import java.io.Serializable;

/**
 * 日历中的一天，可带标记（颜色和文字）
 */
public class Calendar implements Serializable {
    private int year;
    private int month;
    private int day;
    private int schemeColor;
    /**
     * Null until set, so a new day has no scheme and a scheme color of 0.
     */
    private String scheme;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }
}
