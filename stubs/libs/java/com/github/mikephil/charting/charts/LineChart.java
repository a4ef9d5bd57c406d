/*
 * Stand-in for MPAndroidChart 2.1.6 (com.github.mikephil.charting.charts.LineChart), written here: a plain
 * renderer. It holds its data and draws the first data set as straight lines (with circles) inside the
 * view-port offsets, the left axis labels and the first/last x labels, or the no-data text when there is
 * no data. A tap (when touch is enabled) selects the entry nearest in x, calls
 * onValueSelected(entry, 0, highlight) and draws the marker view above that point. Animations, zoom,
 * drag and the legend are not drawn.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private LineData mData;
    private String mNoDataText = "No chart data available.";
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(), mAxisRight = new YAxis();
    private final Legend mLegend = new Legend();
    private MarkerView mMarkerView;
    private OnChartValueSelectedListener mListener;
    private Highlight mHighlight;
    private boolean mTouchEnabled = true;
    private float mOffLeft = -1, mOffTop, mOffRight, mOffBottom;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(LineData data) {
        mData = data;
        mHighlight = null;
        invalidate();
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        mOffLeft = left;
        mOffTop = top;
        mOffRight = right;
        mOffBottom = bottom;
    }

    public void setMarkerView(MarkerView v) {
        mMarkerView = v;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mListener = l;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    /**
     * The right axis is kept but never drawn here, unlike the library, which draws it by default.
     */
    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * Unlike the library, which animates over the given duration, this only redraws at once.
     */
    public void animateX(int durationMillis) {
        invalidate();
    }

    public void animateX(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        invalidate();
    }

    // Options of the library that the plain renderer does not use.
    public void setLogEnabled(boolean enabled) {
    }

    public void setDescription(String desc) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setGridBackgroundColor(int color) {
    }

    public void setDrawBorders(boolean enabled) {
    }

    public void setBorderColor(int color) {
    }

    public void setBorderWidth(float width) {
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setPinchZoom(boolean enabled) {
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    public void setDragDecelerationEnabled(boolean enabled) {
    }

    private List<Entry> entries() {
        if (mData == null || mData.getDataSets() == null || mData.getDataSets().isEmpty()) return null;
        List<Entry> list = mData.getDataSets().get(0).getEntries();
        return list == null || list.isEmpty() ? null : list;
    }

    /**
     * Without setViewPortOffsets the stub uses a fixed 40 dp left margin and zero on the other
     * sides, where the library computes the offsets from the axis labels.
     */
    private float left() {
        return mOffLeft < 0 ? 40 * getResources().getDisplayMetrics().density : mOffLeft;
    }

    private float xPos(int xIndex) {
        int n = Math.max(mData.getXVals() == null ? 0 : mData.getXVals().size(), entries().size());
        float w = getWidth() - left() - mOffRight;
        return left() + (n <= 1 ? w / 2 : w * xIndex / (n - 1));
    }

    /**
     * Unlike the library, this adds no space above or below the data and never forces the axis to
     * start at zero.
     */
    private float[] yRange() {
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Entry e : entries()) {
            min = Math.min(min, e.getVal());
            max = Math.max(max, e.getVal());
        }
        if (mAxisLeft.getAxisMinValue() != null) min = mAxisLeft.getAxisMinValue();
        if (mAxisLeft.getAxisMaxValue() != null) max = mAxisLeft.getAxisMaxValue();
        if (max <= min) max = min + 1;
        return new float[]{min, max};
    }

    private float yPos(float val, float[] range) {
        float h = getHeight() - mOffTop - mOffBottom;
        return mOffTop + h * (range[1] - val) / (range[1] - range[0]);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        List<Entry> entries = entries();
        mPaint.setStyle(Paint.Style.FILL);
        if (entries == null) {
            mPaint.setColor(Color.GRAY);
            mPaint.setTextSize(12 * density);
            mPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mPaint);
            return;
        }
        float[] range = yRange();
        float bottom = getHeight() - mOffBottom;
        if (mAxisLeft.isEnabled()) {
            int count = Math.max(2, mAxisLeft.getLabelCount());
            mPaint.setTextSize(mAxisLeft.getTextSize() * density);
            mPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                float v = range[0] + (range[1] - range[0]) * i / (count - 1);
                float y = yPos(v, range);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setColor(mAxisLeft.getGridColor());
                    canvas.drawLine(left(), y, getWidth() - mOffRight, y, mPaint);
                }
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    mPaint.setColor(mAxisLeft.getTextColor());
                    // Labels are rounded to whole numbers here, where the library's default
                    // formatter keeps decimals for small ranges.
                    canvas.drawText(String.valueOf(Math.round(v)), left() - 4 * density, y, mPaint);
                }
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                mPaint.setColor(mAxisLeft.getAxisLineColor());
                mPaint.setStrokeWidth(mAxisLeft.getAxisLineWidth() * density);
                canvas.drawLine(left(), mOffTop, left(), bottom, mPaint);
            }
        }
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setColor(mXAxis.getAxisLineColor());
                mPaint.setStrokeWidth(mXAxis.getAxisLineWidth() * density);
                canvas.drawLine(left(), bottom, getWidth() - mOffRight, bottom, mPaint);
            }
            List<String> labels = mData.getXVals();
            if (mXAxis.isDrawLabelsEnabled() && labels != null && !labels.isEmpty()) {
                mPaint.setColor(mXAxis.getTextColor());
                mPaint.setTextSize(mXAxis.getTextSize() * density);
                mPaint.setTextAlign(Paint.Align.CENTER);
                float y = bottom + mPaint.getTextSize() + 4 * density;
                // Only the first and last x labels are drawn, where the library spaces labels
                // along the whole axis.
                canvas.drawText(labels.get(0), xPos(0), y, mPaint);
                if (labels.size() > 1) canvas.drawText(labels.get(labels.size() - 1), xPos(labels.size() - 1), y, mPaint);
            }
        }
        // Only the first data set is drawn, with no value texts and no highlight line, unlike the
        // library.
        LineDataSet set = mData.getDataSets().get(0);
        Path path = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) path.moveTo(xPos(e.getXIndex()), yPos(e.getVal(), range));
            else path.lineTo(xPos(e.getXIndex()), yPos(e.getVal(), range));
        }
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(set.getColor());
        mPaint.setStrokeWidth(set.getLineWidth() * density);
        canvas.drawPath(path, mPaint);
        if (set.isDrawCirclesEnabled()) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(set.getCircleColor());
            for (Entry e : entries) {
                canvas.drawCircle(xPos(e.getXIndex()), yPos(e.getVal(), range), set.getCircleSize() * density, mPaint);
            }
        }
        Entry selected = selectedEntry();
        if (selected != null && mMarkerView != null) {
            float px = xPos(selected.getXIndex()), py = yPos(selected.getVal(), range);
            mMarkerView.refreshContent(selected, mHighlight);
            mMarkerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            mMarkerView.layout(0, 0, mMarkerView.getMeasuredWidth(), mMarkerView.getMeasuredHeight());
            int save = canvas.save();
            canvas.translate(px + mMarkerView.getXOffset(px), py + mMarkerView.getYOffset(py));
            mMarkerView.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    private Entry selectedEntry() {
        List<Entry> entries = entries();
        if (mHighlight == null || entries == null) return null;
        for (Entry e : entries) {
            if (e.getXIndex() == mHighlight.getXIndex()) return e;
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            performClick();
            List<Entry> entries = entries();
            if (entries != null && mData.getDataSets().get(0).isHighlightEnabled()) {
                Entry nearest = entries.get(0);
                for (Entry e : entries) {
                    if (Math.abs(xPos(e.getXIndex()) - event.getX()) < Math.abs(xPos(nearest.getXIndex()) - event.getX())) {
                        nearest = e;
                    }
                }
                // A tap on the entry that is already selected selects it again, where the library
                // clears the selection and calls onNothingSelected, which this stub never calls.
                mHighlight = new Highlight(nearest.getXIndex());
                if (mListener != null) mListener.onValueSelected(nearest, 0, mHighlight);
                invalidate();
            }
        }
        return true;
    }
}
