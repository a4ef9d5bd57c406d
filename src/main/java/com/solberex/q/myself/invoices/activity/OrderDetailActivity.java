/*
 * Shows one order in two swipeable tabs, a summary and the details, each a fragment created from
 * the orderId extra of the starting intent. initView finds the views and reads the id before
 * initViewPager builds the fragments, the adapter and the tab-to-pager link; the back image closes
 * the screen.
 */
package com.solberex.q.myself.invoices.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.myself.invoices.Fragment_Order_Detail;
import com.solberex.q.myself.invoices.Fragment_Order_Detail_Summary;
import com.solberex.q.myself.invoices.adapter.Order_Detail_ViewPager_Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 订单详情界面
 */
public class  OrderDetailActivity extends BaseActivity{

    //订单详情
    private ImageView ivOrderSummaryBack;
    private XTabLayout mTabLayout;
    private ViewPager mViewPager;
    private Order_Detail_ViewPager_Adapter orderDetailViewPagerAdapter;
    private List<Fragment> mFragmentList;
    private List<String> mStringList;
    private Fragment_Order_Detail_Summary mFragmentOrderDetailSummary;//Tab 1 :订单详情 --- 概述
    private Fragment_Order_Detail mFragmentOrderDetail;//Tab2 :订单详情 --- 具体信息
    private String orderId;//传入的订单ID

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        initView();
    }

    public void initView(){

        mViewPager = F(R.id.order_viewpager);
        mTabLayout = F(R.id.order_me_tablayout);
        ivOrderSummaryBack = F(R.id.iv_order_summary_back);
        // This is null when the intent has no orderId extra, and it is passed to both fragments
        // unchanged.
        orderId = getIntent().getStringExtra("orderId");//接收订单号
        initViewPager();
    }

    public void initViewPager() {
        mFragmentList = new ArrayList<>();
        // Titles are index-aligned with mFragmentList: title 0 sits over the summary fragment and
        // title 1 over the detail fragment, so the two lists must change together.
        mStringList = Arrays.asList("概述","详情");
        //TabLayout 加载ViewPager的Title
        for (int i = 0; i < mStringList.size(); i++) {
            mTabLayout.addTab(mTabLayout.newTab().setText(mStringList.get(i)));
        }

        //添加fragment,orderId 的值将会传递到各Fragment 中
        mFragmentOrderDetailSummary = Fragment_Order_Detail_Summary.newInstance(orderId);//概述
        mFragmentOrderDetail = Fragment_Order_Detail.newInstance(orderId);//详情

        mFragmentList.add(mFragmentOrderDetailSummary);//概述
        mFragmentList.add(mFragmentOrderDetail);//详情

        //根据fragmentList 和 StringList 建ViewPager 适配器
        orderDetailViewPagerAdapter = new Order_Detail_ViewPager_Adapter(getSupportFragmentManager(), mFragmentList, mStringList);
        // The adapter gets both lists, and the tab layout is then linked to the pager so that
        // tapping a tab and swiping a page stay in step.
        mViewPager.setAdapter(orderDetailViewPagerAdapter);
        //实现点击TitleLayout 导航到对应的ViewPager
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(orderDetailViewPagerAdapter);

        ivOrderSummaryBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

}
