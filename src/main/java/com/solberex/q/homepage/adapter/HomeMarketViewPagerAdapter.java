/*
 * Feeds a two-page ViewPager of price charts: page 0 draws the intraday trend from marketRealBean
 * and page 1 the seven-day trend from weekBean. Each outer page inflates home_market_vp and gives
 * its inner ViewPager a one-page adapter that builds a LineChart through LineChartManager. The
 * chart data is read when that inner page is created, not when setTrend or setWeek runs, so both
 * setters have to be called before the pager lays out its pages.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.solberex.q.R;
import com.solberex.q.common.view.chart.LineChartManager;
import com.solberex.q.homepage.beans.MarketDetailListBean;

import java.util.List;

public class HomeMarketViewPagerAdapter extends PagerAdapter {
    private Context mContext;
    private MarketDetailListBean.DataBean.MarketRealBean marketRealBean;//分时走势
    private MarketDetailListBean.DataBean.WeekBean weekBean;//七日走势

    public HomeMarketViewPagerAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Only stores the bean; a page already built keeps its old chart until it is instantiated
     * again.
     */
    public void setTrend(MarketDetailListBean.DataBean.MarketRealBean marketRealBean) {
        this.marketRealBean = marketRealBean;
    }

    public void setWeek(MarketDetailListBean.DataBean.WeekBean weekBean) {
        this.weekBean = weekBean;
    }

    @Override
    public int getCount() {
        // Fixed at two pages: the intraday page and the week page.
        return 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and added to container below; destroyItem later casts it to
        // LinearLayout, so the layout's root must be one.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_market_vp, null);
        if (position == 0) {
            ViewPager viewPagerChildren = (ViewPager) view.findViewById(R.id.vp_childen_quotation);
            // The inner adapter has one page, so its position parameter, which shadows the outer
            // one, is always 0. That page reads marketRealBean, so the field must be set by now.
            viewPagerChildren.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup childrenContainer, int position) {
                    View viewChildren = LayoutInflater.from(mContext).inflate(R.layout.item_chart, null);
                    LineChart trendLineChart = (LineChart) viewChildren.findViewById(R.id.spread_line_chart);
                    List<String> xValue = marketRealBean.getDate();
                    List<Float> yValue = marketRealBean.getPrice();
                    int yMin = marketRealBean.getMin();
                    int yMax = marketRealBean.getMax();

                    // The same tag "1" goes to both LineChartManager calls, so the line data and
                    // its styling use the same mode.
                    LineData lineData = LineChartManager.initSingleLineChart(mContext, xValue, yValue, "1");
                    LineChartManager.initDataStyle(mContext, trendLineChart, lineData, yMin, yMax, xValue, "1");
                    // The inner page adds its own view and returns it, matching the identity check
                    // in isViewFromObject.
                    childrenContainer.addView(viewChildren);

                    return viewChildren;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            container.addView(view);
        }
        if (position == 1) {
            ViewPager viewPagerChildren = (ViewPager) view.findViewById(R.id.vp_childen_quotation);
            // Same structure as page 0, but it reads weekBean and passes tag "2" to both chart
            // calls.
            viewPagerChildren.setAdapter(new PagerAdapter() {
                @Override
                public Object instantiateItem(ViewGroup childrenContainer, int position) {
                    View viewChildren = LayoutInflater.from(mContext).inflate(R.layout.item_chart, null);
                    LineChart trendLineChart = (LineChart) viewChildren.findViewById(R.id.spread_line_chart);
                    List<String> xValue = weekBean.getDate();
                    List<Float> yValue = weekBean.getPrice();
                    int yMin = weekBean.getMin();
                    int yMax = weekBean.getMax();

                    LineData lineData = LineChartManager.initSingleLineChart(mContext, xValue, yValue, "2");
                    LineChartManager.initDataStyle(mContext, trendLineChart, lineData, yMin, yMax, xValue, "2");
                    childrenContainer.addView(viewChildren);

                    return viewChildren;
                }

                @Override
                public void destroyItem(ViewGroup container, int position, Object object) {
                    container.removeView((View) object);
                }

                @Override
                public int getCount() {
                    return 1;
                }

                @Override
                public boolean isViewFromObject(View view, Object object) {
                    return view == object;
                }
            });
            container.addView(view);
        }

        // The inflated view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the page view returned by instantiateItem; the cast holds only while the
        // inflated root is a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
