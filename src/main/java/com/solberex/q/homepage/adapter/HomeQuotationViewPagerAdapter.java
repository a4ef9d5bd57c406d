/*
 * Two-level pager for the home-page price trend charts. Each outer page gets one group of trends
 * and holds an inner MyViewPager with one line chart per trend. Left and right arrow images step
 * the inner pager and switch to their "none" icons at the first and last chart. setTrendList must
 * be called before the pager asks for its count.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.solberex.q.R;
import com.solberex.q.common.view.MyViewPager;
import com.solberex.q.common.view.chart.LineChartManager;
import com.solberex.q.homepage.beans.NewHomeBean;

import java.util.List;

public class HomeQuotationViewPagerAdapter extends PagerAdapter {

    /**
     * One inner list per outer page. Each inner list holds the trends shown as charts on that
     * page.
     */
    private List<List<NewHomeBean.DataBean.TrendBean>> trendBeans;
    private Context mContext;

    public HomeQuotationViewPagerAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setTrendList(List<List<NewHomeBean.DataBean.TrendBean>> trendBeans) {
        this.trendBeans = trendBeans;
    }

    @Override
    public int getCount() {
        // Throws if setTrendList has not been called yet.
        return trendBeans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Requires the root of home_market_vp to be a LinearLayout, because this cast fails
        // otherwise.
        container.removeView((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final List<NewHomeBean.DataBean.TrendBean> trends = trendBeans.get(position);
        // Inflated with no parent and added to the container by hand at the end of
        // instantiateItem.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_market_vp, null);
        final MyViewPager vpChildren = view.findViewById(R.id.vp_childen_quotation);
        final ImageView ivArrowLeft = view.findViewById(R.id.iv_arrow_left);
        final ImageView ivArrowRight = view.findViewById(R.id.iv_arrow_right);
        ivArrowLeft.setImageResource(R.mipmap.index_left_arrow);
        ivArrowRight.setImageResource(R.mipmap.index_right_arrow);
        // Turns on swiping for the inner pager, alongside the arrow buttons.
        vpChildren.setEnableScroll(true);

        ivArrowLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The left arrow moves to the previous chart.
                vpChildren.arrowScroll(View.FOCUS_BACKWARD);
                // The position is checked after the scroll, so stepping back from chart 1 lands on
                // 0 and greys out the left arrow.
                if (vpChildren.getCurrentItem() == 0) {
                    ivArrowLeft.setImageResource(R.mipmap.index_left_arrow_none);
                } else {
                    ivArrowLeft.setImageResource(R.mipmap.index_left_arrow);
                    ivArrowRight.setImageResource(R.mipmap.index_right_arrow);
                }
                // A page-change listener is added on each click, so swipes also update the arrow
                // icons. Every earlier listener stays registered and runs as well.
                vpChildren.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == 0) {
                            ivArrowLeft.setImageResource(R.mipmap.index_left_arrow_none);
                        } else {
                            ivArrowLeft.setImageResource(R.mipmap.index_left_arrow);
                            ivArrowRight.setImageResource(R.mipmap.index_right_arrow);
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });
            }
        });

        ivArrowRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The right arrow moves to the next chart.
                vpChildren.arrowScroll(View.FOCUS_FORWARD);
                // With 3 trends, moving from chart 1 to chart 2 matches 3 - 1, so the right arrow
                // shows its "none" icon.
                if (vpChildren.getCurrentItem() == trends.size() - 1) {
                    ivArrowRight.setImageResource(R.mipmap.index_right_arrow_none);
                } else {
                    ivArrowLeft.setImageResource(R.mipmap.index_left_arrow);
                    ivArrowRight.setImageResource(R.mipmap.index_right_arrow);
                }
                vpChildren.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (position == trends.size() - 1) {
                            ivArrowRight.setImageResource(R.mipmap.index_right_arrow_none);
                        } else {
                            ivArrowLeft.setImageResource(R.mipmap.index_left_arrow);
                            ivArrowRight.setImageResource(R.mipmap.index_right_arrow);
                        }

                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }
        });
        // The inner pager gets its own adapter per outer page, built over this page's trend list.
        vpChildren.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return trends.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each chart page is inflated fresh, titled, and given a line built from the
                // trend's date and price lists.
                View chartView = LayoutInflater.from(mContext).inflate(R.layout.item_chart, null);
                LineChart mChart = chartView.findViewById(R.id.spread_line_chart);
                TextView tvChartTitle = chartView.findViewById(R.id.tv_chart_title);
                tvChartTitle.setVisibility(View.VISIBLE);
                NewHomeBean.DataBean.TrendBean trendBean = trends.get(position);
                List<String> dateList = trendBean.getDate();
                List<Float> priceList = trendBean.getPrice();
                // The trend's min and max are passed to the chart styling together with the line
                // data.
                int minprice = trendBean.getMin();
                int maxprice = trendBean.getMax();
                tvChartTitle.setText(trendBean.getTitle());
                LineData lineData = LineChartManager.initSingleLineChart(mContext, dateList, priceList, "");
                LineChartManager.initDataStyle(mContext, mChart, lineData, minprice, maxprice, dateList, "");
                container.addView(chartView);
                return chartView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        // The outer page is added only after its inner adapter is set, and the same view is
        // returned as its key.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
