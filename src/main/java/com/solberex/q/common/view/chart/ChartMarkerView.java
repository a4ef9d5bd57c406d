/*
 * Shows the tapped point's value in the tv_indicator text view of the given layout, and positions
 * the marker so it sits horizontally centered directly above that point.
 */
package com.solberex.q.common.view.chart;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.solberex.q.R;

/**
 * 数据点显示标签控件类
 */
public class ChartMarkerView extends MarkerView {
    private TextView tvContent;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        tvContent = (TextView) findViewById(R.id.tv_indicator);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        tvContent.setText(e.getVal()+"");
    }


    @Override
    public int getXOffset(float xpos) {
        // Half the width to the left centers the marker on the point, and a full height upward
        // puts its bottom edge at the point.
        return -(getWidth() / 2);
    }

    @Override
    public int getYOffset(float ypos) {
        return -getHeight();
    }
}
