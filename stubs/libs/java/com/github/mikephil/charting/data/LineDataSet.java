// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.data.LineDataSet), written here: entries plus the drawing options
// the plain renderer uses (colour, line width, circles); value-text options are kept but not drawn.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineDataSet {
    private final List<Entry> mEntries;
    private int mColor = 0xFF000000, mCircleColor = 0xFF000000;
    private float mLineWidth = 1f, mCircleSize = 3f;
    private boolean mDrawCircles = true, mHighlightEnabled = true;

    /**
     * The label is dropped, since no legend is drawn here.
     */
    public LineDataSet(List<Entry> yVals, String label) {
        mEntries = yVals;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    public void setCircleSize(float size) {
        mCircleSize = size;
    }

    public void setColor(int color) {
        mColor = color;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public List<Entry> getEntries() {
        return mEntries;
    }

    public int getColor() {
        return mColor;
    }

    public int getCircleColor() {
        return mCircleColor;
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public boolean isHighlightEnabled() {
        return mHighlightEnabled;
    }

    /**
     * This setter and the three below are ignored, since values and highlight lines are not drawn.
     */
    public void setValueTextColor(int color) {
    }

    public void setHighLightColor(int color) {
    }

    public void setValueTextSize(float size) {
    }

    public void setDrawValues(boolean enabled) {
    }
}
