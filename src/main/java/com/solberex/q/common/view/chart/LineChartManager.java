/*
 * Builds a single red line chart from parallel date and price lists and styles a LineChart to show
 * it. initSingleLineChart turns the lists into LineData and stores the prices in static state;
 * initDataStyle then applies that data, sizes the left Y axis from the given bounds and the stored
 * price count, and installs a tap listener. Every member is static, so all charts share one copy
 * of the prices, date lists and callback, and the latest call overwrites them.
 */
package com.solberex.q.common.view.chart;

import android.content.Context;
import android.graphics.Color;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.solberex.q.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 曲线图表的设置类
 */
public class LineChartManager {

    /**
     * Holds the most recent result; if building new data throws, the older value is returned
     * again.
     */
    private static LineData lineData;
    /**
     * Set by initSingleLineChart and read by initDataStyle for the Y label count, so
     * initSingleLineChart must run first.
     */
    private static List<Float> prices;
    /**
     * Date lists kept per date type: type "1" fills dates, type "2" fills dates1, and any other
     * type leaves both unchanged.
     */
    private static List<String> dates;
    private static List<String> dates1;
    /**
     * Read at tap time, so it may be set before or after the chart is styled; while it is null,
     * taps notify no one.
     */
    public static onChartValueSelectedIterfaced onChartValueSelectedIterface;

    /**
     * 曲线图数据源设置
     *
     * @param dateList  X轴日期列表
     * @param priceList Y轴价格列表
     * @param type 日期类型
     * @return 曲线图数据
     */
    public static LineData initSingleLineChart(Context context, List<String> dateList,
                                               List<Float> priceList,final String type) {
        prices = priceList;
        if("1".equals(type))
        {
            dates = dateList;
        }else if("2".equals(type))
        {
            dates1 = dateList;
        }
        //曲线上的X坐标轴点
        ArrayList<String> xValues = new ArrayList<String>();
        // The chart receives this fresh list rather than dateList itself.
        for (int i = 0; i < dateList.size(); i++) {
            xValues.add(dateList.get(i));
        }

        //曲线上的y坐标轴点
        ArrayList<Entry> yValues = new ArrayList<Entry>();
        for (int i = 0; i < priceList.size(); i++) {
            // Each price becomes an entry at its list position, e.g. prices [3.2, 3.5] give value
            // 3.2 at index 0 and 3.5 at index 1, lining up with the dates at the same indexes.
            Entry entry = new Entry(priceList.get(i), i);
            yValues.add(entry);
        }

        //定义曲线的属性
        LineDataSet lineDataSet = new LineDataSet(yValues, "");
        lineDataSet.setLineWidth(1.75f);
        lineDataSet.setCircleSize(2f);
        lineDataSet.setColor(context.getResources().getColor(R.color.color_red));
        lineDataSet.setCircleColor(context.getResources().getColor(R.color.color_red));
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.color_red));

        // A transparent highlight color keeps selection working, so the marker and listener still
        // fire, without a visible highlight line.
        lineDataSet.setHighLightColor(Color.TRANSPARENT);
        lineDataSet.setHighlightEnabled(true);

        lineDataSet.setValueTextSize(8f);
        lineDataSet.setDrawCircles(true);
        // Values are not printed along the line; the marker shows a value only for the tapped
        // point.
        lineDataSet.setDrawValues(false);


        //丰富曲线属性
        ArrayList<LineDataSet> lineDataSets = new ArrayList<LineDataSet>();
        lineDataSets.add(lineDataSet);

        //讲数据源设置给lineData
        try {
            // If this throws, the exception is swallowed and the previous static lineData, or null
            // on the very first call, is returned.
            lineData = new LineData(xValues, lineDataSets);
        } catch (Exception e) {
            e.fillInStackTrace();
        }

        return lineData;
    }

    /**
     * @param lineChart 折线图视图
     * @param setData     数据源
     * @param min         最小值
     * @param max         最大值
     * @param dateList 日期列表
     * @param dateType 日期类型
     */

    public static void initDataStyle(final Context context, final LineChart lineChart, LineData setData, int min, int max, final List<String> dateList,final String dateType) {

        lineChart.setLogEnabled(true);//打印日志
        lineChart.setDescription("");//图表描述
        lineChart.setNoDataText("没有数据");

        lineChart.setDrawGridBackground(false);//是否显示表格颜色
        lineChart.setGridBackgroundColor(0x70888888);// 表格的的颜色，在这里是是给颜色设置一个透明度
        lineChart.setDrawBorders(false);//是否绘制外围矩形
        lineChart.setBorderColor(Color.WHITE);
        lineChart.setBorderWidth(3f);

        lineChart.setTouchEnabled(true); // 设置是否可以触摸
        lineChart.setDragEnabled(false);// 是否可以拖拽
        lineChart.setScaleEnabled(false);// 是否可以缩放
        lineChart.setPinchZoom(true);//是否双指缩放

        lineChart.setBackgroundColor(Color.WHITE);
        lineChart.animateX(1000);//X轴动画
        lineChart.setDoubleTapToZoomEnabled(false);//双击缩放
        lineChart.setHighlightPerDragEnabled(false);//设置拖拽高亮
        lineChart.setDragDecelerationEnabled(false);//禁用拖拽时候的减速动画
        // Fixed pixel margins for left, top, right and bottom, which replace the chart's automatic
        // offset calculation.
        lineChart.setViewPortOffsets(120f, 20f, 60f, 50f);//设置偏移
        // ChartMarkerView looks up tv_indicator inside this layout, so the layout must contain
        // that text view.
        lineChart.setMarkerView(new ChartMarkerView(context, R.layout.item_marker_num));

        lineChart.setData(setData);

        XAxis xAxis = lineChart.getXAxis();//X轴的标示
        xAxis.setDrawAxisLine(true);//是否绘制轴线
        xAxis.setDrawGridLines(false);//设置x轴上每个点对应的线
        xAxis.setDrawLabels(true);//绘制标签  指x轴上的对应数值
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);//设置x轴的显示位置
        xAxis.setTextColor(Color.GRAY);//字体颜色
        xAxis.setTextSize(10.0f);//字体大小
        xAxis.setGridColor(Color.GRAY);//网格颜色
        xAxis.setDrawGridLines(false);//不绘制网格线
        xAxis.setAvoidFirstLastClipping(false);//不避免第一个和最后一个标签在图表或屏幕边缘被裁掉
        xAxis.setAxisLineWidth(0.5f);


        YAxis leftAxis = lineChart.getAxisLeft();//左侧Y轴
        YAxis rightAxis = lineChart.getAxisRight();//右侧Y轴

        leftAxis.enableGridDashedLine(10f, 10f, 0f);

        leftAxis.setEnabled(true);//显示左侧y轴
        rightAxis.setEnabled(false);//不显示右侧y轴
        rightAxis.setDrawGridLines(true);//设置y轴上每个点对应的线
        rightAxis.setDrawLabels(false);//绘制标签  指y轴上的对应数值

        leftAxis.setGridColor(Color.GRAY);//网格颜色
        leftAxis.setDrawLabels(true);//绘制标签  指y轴上的对应数值
        leftAxis.setStartAtZero(false);//Y轴不从0开始，而从最小值开始
        leftAxis.setDrawGridLines(true);//设置y轴上每个点对应的线
        leftAxis.setTextSize(10f);//设置字体
        leftAxis.setTextColor(Color.GRAY);//设置字体颜色
        leftAxis.setAxisLineColor(Color.BLACK);//设置y轴颜色
        leftAxis.setAxisLineWidth(0.5f);
        leftAxis.setDrawAxisLine(true);//绘制图表最左侧的Y轴线
        // Lowers the floor 50 below the given minimum so the lowest point sits above the axis,
        // e.g. min 300 gives an axis starting at 250.
        leftAxis.setAxisMinValue(min-50);//设置y轴的最小值

        leftAxis.setAxisMaxValue(max);//设置Y轴的最大值
        // Forces as many evenly spaced labels as there are prices, e.g. 5 prices on a 250 to 450
        // axis give a label every 50.
        leftAxis.setLabelCount(prices.size(), true);//y轴标签个数

        /**
         * 获取此图表的图例对象并隐藏。
         */
        Legend mLegend = lineChart.getLegend();
        mLegend.setEnabled(false);

        lineChart.animateY(2000, Easing.EasingOption.Linear);//设置动画
        lineChart.animateX(2000, Easing.EasingOption.Linear);//设置动画
        lineChart.invalidate();


        lineChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {
                if (onChartValueSelectedIterface != null) {
                    // The date type picks which static list to refresh and pass on; the tapped
                    // entry's X index points into that list, and types other than "1" and "2" send
                    // nothing.
                    if("1".equals(dateType))
                    {
                     dates = dateList;
                        onChartValueSelectedIterface.onChartValueSelected(e.getVal(), e.getXIndex(), dates);
                    }else if("2".equals(dateType))
                    {
                        dates1 = dateList;
                        onChartValueSelectedIterface.onChartValueSelected(e.getVal(), e.getXIndex(), dates1);
                    }
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
    }

    public static void setOnChartValueSelectedIterface(onChartValueSelectedIterfaced chartValueSelectedIterface) {
        onChartValueSelectedIterface = chartValueSelectedIterface;
    }

    /**
     * Receives the tapped price, its X index and the date list, so the matching date is
     * dates.get(position).
     */
    public interface onChartValueSelectedIterfaced {
        void onChartValueSelected(Float price, int position, List<String> dates);
    }
}
