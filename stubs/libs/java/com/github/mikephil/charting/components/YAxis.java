// Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.components.YAxis), written here: range and label count; when no
// min/max is set the data's own range is used.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    private Float mMin, mMax;
    private int mLabelCount = 6;

    public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
    }

    public void setStartAtZero(boolean startAtZero) {
    }

    public void setAxisMinValue(float min) {
        mMin = min;
    }

    public void setAxisMaxValue(float max) {
        mMax = max;
    }

    public Float getAxisMinValue() {
        return mMin;
    }

    public Float getAxisMaxValue() {
        return mMax;
    }

    public void setLabelCount(int count, boolean force) {
        mLabelCount = count;
    }

    public int getLabelCount() {
        return mLabelCount;
    }
}
