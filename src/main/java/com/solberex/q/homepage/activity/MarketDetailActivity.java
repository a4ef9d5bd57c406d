/*
 * Shows the price detail for one market item. On creation it reads marketId and pid from the
 * Intent, wires the views, and sends two asynchronous requests: the detail keyed by marketId and
 * the first supplier page keyed by pid. Every response comes back through callBack, which
 * dispatches on the request id: 1 fills the header and the trend/week pager through showInfo, 2
 * fills the supplier list, and 3 (a follow toggle) fetches the detail again. Chart taps update the
 * curve time, the price and the difference against last_price. The fields isFollow, isCollection
 * and isMarket carry state from clicks to later responses.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.chart.LineChartManager;
import com.solberex.q.homepage.adapter.HomeMarketViewPagerAdapter;
import com.solberex.q.homepage.adapter.SupplierListAdapter;
import com.solberex.q.homepage.beans.MarketDetailListBean;
import com.solberex.q.homepage.beans.SupplierBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as its own click listener, network callback, supplier phone listener and chart selection
 * listener, so every event comes back to this one object.
 */
public class MarketDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, SupplierListAdapter.SupplierPhoneListener,  LineChartManager.onChartValueSelectedIterfaced{

    private ViewPager vpMarket;
    private LinearLayout llBack;
    private TextView tvAddCollection, tvPrice, tvInputTime, tvLastPrice, tvUpDown, tvGain, tvCurveTime,
                    tvMarketReal, tvCurvePer, tvMarketTrend, tvMarketWeek ;
    private MyListview lvSupplier;
    private MyListview mLvEmpty;
    private HomeMarketViewPagerAdapter homeMarketViewPagerAdapter;
    /**
     * marketId keys the detail request, while pid keys the supplier and follow requests;
     * change_status holds the server's "0", "1" or "2" price-movement code.
     */
    private String marketId, pid, titleName,change_status;
    /**
     * Set by the tab clicks to choose which data set showInfo loads; it starts false, so the first
     * detail response also loads the week data.
     */
    private boolean isMarket;
    private SupplierBean supplierBean;
    private MarketDetailListBean marketDetailListBean;
    private SupplierListAdapter supplierListAdapter;
    private List<SupplierBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * page is never reassigned here, so every supplier response takes the page-1 branch in
     * callBack; isFollow holds the server's is_follow value, 0 or 1.
     */
    private int page = 1, isFollow;
    /**
     * Once a collection click sets this it stays true, so later detail responses show a toast and
     * skip rebuilding the pager.
     */
    private boolean isCollection = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_detail);
        intView();
    }

    public void intView() {
        marketId = getIntent().getStringExtra("marketId");
        pid = getIntent().getStringExtra("pid");
        initTileBar();
        setRightIVResId1(R.mipmap.btn_contact_share);
        llBack = F(R.id.titlebar_img_back);
        tvAddCollection = F(R.id.tv_add_collection);
        tvPrice = F(R.id.tv_price);
        tvInputTime = F(R.id.tv_input_time);
        tvLastPrice = F(R.id.tv_last_price);
        tvUpDown = F(R.id.tv_up_down);
        tvGain = F(R.id.tv_gain);
        tvCurveTime = F(R.id.tv_curve_time);
        tvMarketReal = F(R.id.tv_market_real);
        tvCurvePer = F(R.id.tv_curve_per);
        tvMarketTrend = F(R.id.tv_market_trend);
        tvMarketWeek = F(R.id.tv_market_week);
        vpMarket = F(R.id.vp_market_detail);
        lvSupplier = F(R.id.lv_market_supplier);
        mLvEmpty = F(R.id.lv_empty_market);

        tvAddCollection.setOnClickListener(this);
        llBack.setOnClickListener(this);
        tvMarketTrend.setOnClickListener(this);
        tvMarketWeek.setOnClickListener(this);
        mIVRight1.setOnClickListener(this);

        vpMarket.setCurrentItem(0);
        // A limit of 2 keeps both pager pages (trend and week) alive while the user switches
        // between them.
        vpMarket.setOffscreenPageLimit(2);
        // The adapter starts empty and is only attached to the pager in showInfo, once detail data
        // has arrived.
        homeMarketViewPagerAdapter = new HomeMarketViewPagerAdapter(this);
        tvMarketTrend.setTextColor(getResources().getColor(R.color.color_red));
        // Registered through a static setter on LineChartManager, so chart taps reach
        // onChartValueSelected.
        LineChartManager.setOnChartValueSelectedIterface(this);
        setListener();

        // The detail request shows a loading dialog; the supplier request for page "1" does not.
        getMarketList(true);
        getSupplierList("1", false);
    }

    public void setListener() {
        vpMarket.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the tab colours in step when the user swipes; positions other than 0 and 1
                // leave the colours unchanged.
                if (position == 0) {
                    tvMarketTrend.setTextColor(getResources().getColor(R.color.color_red));
                    tvMarketWeek.setTextColor(getResources().getColor(R.color.color_gray3));
                }else if (position == 1){
                    tvMarketWeek.setTextColor(getResources().getColor(R.color.color_red));
                    tvMarketTrend.setTextColor(getResources().getColor(R.color.color_gray3));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.titlebar_img_right1:
                // Sharing needs loaded detail data for its text; until the detail arrives the
                // click is ignored.
                if (marketDetailListBean == null || marketDetailListBean.getData() == null) {
                    return;
                }
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", "9");
                intent.putExtra("id", marketId);
                // Both texts are built as type/f_name/model, and the description adds the price
                // and change_per, matching the title that showInfo sets.
                intent.putExtra("title", marketDetailListBean.getData().getType() + "/" + marketDetailListBean.getData().getF_name() + "/" + marketDetailListBean.getData().getModel() + "行情走势");
                intent.putExtra("des", marketDetailListBean.getData().getType() + "/" + marketDetailListBean.getData().getF_name() + "/" + marketDetailListBean.getData().getModel() + "/价格出现变动，最新价格为" +marketDetailListBean.getData().getPrice() + "元/吨，涨跌幅度" + marketDetailListBean.getData().getChange_per());
                startActivity(intent);
                break;
            case R.id.tv_add_collection:
                // setFollow reads isFollow as it stands now; isCollection is only read later, in
                // showInfo, so setting it after the request does not affect this request.
                setFollow(false);
                isCollection = true;
                break;
            case R.id.tv_market_trend:
                // Remembers the chosen tab so that the next showInfo loads the matching data set.
                isMarket = true;
                vpMarket.setCurrentItem(0);
                tvMarketTrend.setTextColor(getResources().getColor(R.color.color_red));
                tvMarketWeek.setTextColor(getResources().getColor(R.color.color_gray3));
                break;
            case R.id.tv_market_week:
                isMarket = false;
                vpMarket.setCurrentItem(1);
                tvMarketWeek.setTextColor(getResources().getColor(R.color.color_red));
                tvMarketTrend.setTextColor(getResources().getColor(R.color.color_gray3));
                break;
        }
    }

    public void getMarketList(boolean isDialog) {
        getAsyn(this, "https://api2.market-app.example/market/detail/" + marketId, null, this, 1, isDialog);
    }

    public void getSupplierList(String page, boolean isDialog) {
        Map<String, String> map = new HashMap<>(8);
        map.put("page", page);
        map.put("size", "10");
        map.put("pid", pid);
        getAsyn(this, "https://api2.market-app.example/market/supplier", map, this, 2, isDialog);
    }

    public void setFollow(boolean isDialog) {
        Map<String, String> map = new HashMap<>(16);
        // A current follow state of 1 sends type "2" and 0 sends type "1"; any other value sends
        // no type at all.
        if (isFollow == 1) {
            map.put("type", "2");
        } else if (isFollow == 0) {
            map.put("type", "1");
        }
        map.put("pid", pid);
        postAsyn(this, "https://api2.market-app.example/market/follow", map, this, 3, isDialog);
    }

    //获取供应商电话记录
    public void getRecordPhone(String position,boolean isDialog){
        Map<String, String> map = new HashMap<>(16);
        map.put("id", position);
        map.put("type", "4");
        // The adapter position is sent as the record id together with the fixed type "4".
        postAsyn(this, "https://api2.market-app.example/mobile", map, this, 4, isDialog);
    }

    @Override
    public void onSupplierPhoneItemClick(int position, String phone) {
        // The number is dialled first, then the call is recorded; for example, position 3 is sent
        // as id "3".
        call(phone);
        getRecordPhone(String.valueOf(position),false);
    }

    @Override
    public void callBack(Object data, int id) {
        try {
            Gson gson = new Gson();
            // The body is parsed twice, once as a JSONObject to read code and again with Gson into
            // the bean. Responses whose code is not "0" are ignored, and parse errors end up in
            // the catch.
            JSONObject object = new JSONObject(data.toString());
            String code = object.getString("code");
            if (id == 1 && "0".equals(code)) {
                marketDetailListBean = gson.fromJson(data.toString(), MarketDetailListBean.class);
                showInfo(marketDetailListBean);
            }
            if (id == 2 && "0".equals(code)) {
                supplierBean = gson.fromJson(data.toString(), SupplierBean.class);
                // On page 1 a new adapter gets the server list, and dataBeans is reset to the same
                // items so that later pages can append to it.
                if (page == 1) {
                    supplierListAdapter = new SupplierListAdapter(this);
                    supplierListAdapter.setSupplierPhoneListener(this);
                    supplierListAdapter.setList(supplierBean.getData());
                    lvSupplier.setAdapter(supplierListAdapter);
                    dataBeans.clear();
                    dataBeans.addAll(supplierBean.getData());
                } else {
                    dataBeans.addAll(supplierBean.getData());
                    supplierListAdapter.setList(dataBeans);
                    supplierListAdapter.notifyDataSetChanged();
                }
            }
            if (id == 3 && "0".equals(code)) {
                // A successful follow toggle fetches the detail again; the new is_follow value
                // then drives the button text and the toast in showInfo.
                getMarketList(true);
            }
        }catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int id, String msg, int stateCode) {
        // Only follow failures are reported; msg is parsed as JSON and its "message" field is
        // shown as a toast.
        if (id == 3) {
            try{
                JSONObject object = new JSONObject(msg);
                TextUtils.toast(this,object.getString("message"));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }

    public void showInfo(MarketDetailListBean bean) {
        // The title has the form type/f_name/model, the same prefix the share texts use.
        titleName = bean.getData().getType() + "/" + bean.getData().getF_name() + "/" + bean.getData().getModel();
        setTitle(titleName);
        tvPrice.setText(bean.getData().getPrice());
        tvInputTime.setText(bean.getData().getInput_time());
        tvLastPrice.setText(bean.getData().getLast_price());
        tvCurveTime.setText(bean.getData().getCurve_time());
        change_status = bean.getData().getChange_status();
        tvMarketReal.setText("价格:" + bean.getData().getCurve_price());
        isFollow = bean.getData().getIs_follow();
        // The toast only appears after a collection click: a new state of 0 reports the removal
        // and 1 reports the addition.
        if (isFollow == 0) {
            tvAddCollection.setText("+添加收藏");
            if (isCollection) {
                TextUtils.toast(this, "取消收藏成功!");
            }
        } else if (isFollow == 1) {
            tvAddCollection.setText("取消收藏");
            if (isCollection) {
                TextUtils.toast(this, "添加收藏成功!");
            }
        }
        // For "0" the change labels are first set red and then overwritten with dark gray and
        // "--", so only tvPrice stays red. "1" uses color_Red and "2" uses green, together with
        // the server's change values.
        if ("0".equals(change_status)) {
            tvPrice.setTextColor(getResources().getColor(R.color.color_red));
            tvUpDown.setTextColor(getResources().getColor(R.color.color_red));
            tvGain.setTextColor(getResources().getColor(R.color.color_red));
            tvCurvePer.setText("持平");
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_dark_gray));
            tvUpDown.setTextColor(getResources().getColor(R.color.color_dark_gray));
            tvGain.setTextColor(getResources().getColor(R.color.color_dark_gray));
            tvUpDown.setText("--");
            tvGain.setText("--");
        } else if ("1".equals(change_status)) {
            tvPrice.setTextColor(getResources().getColor(R.color.color_Red));
            tvUpDown.setTextColor(getResources().getColor(R.color.color_Red));
            tvGain.setTextColor(getResources().getColor(R.color.color_Red));
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_Red));
            tvCurvePer.setText(bean.getData().getCurve_per());
            tvUpDown.setText(bean.getData().getChange());
            tvGain.setText(bean.getData().getChange_per());
        } else if ("2".equals(change_status)) {
            tvPrice.setTextColor(getResources().getColor(R.color.color_green));
            tvUpDown.setTextColor(getResources().getColor(R.color.color_green));
            tvGain.setTextColor(getResources().getColor(R.color.color_green));
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_green));
            tvCurvePer.setText(bean.getData().getCurve_per());
            tvUpDown.setText(bean.getData().getChange());
            tvGain.setText(bean.getData().getChange_per());
        }
        // The pager is rebuilt only before any collection click. It always loads the trend data
        // first, then either reloads the trend data or adds the week data, depending on isMarket.
        if (!isCollection) {
            homeMarketViewPagerAdapter.setTrend(bean.getData().getMarket_real());
            vpMarket.setAdapter(homeMarketViewPagerAdapter);
            homeMarketViewPagerAdapter.notifyDataSetChanged();
            if (isMarket) {
                homeMarketViewPagerAdapter.setTrend(bean.getData().getMarket_real());
                vpMarket.setAdapter(homeMarketViewPagerAdapter);
                homeMarketViewPagerAdapter.notifyDataSetChanged();
            } else if (!isMarket) {
                homeMarketViewPagerAdapter.setWeek(bean.getData().getWeek());
                vpMarket.setAdapter(homeMarketViewPagerAdapter);
                homeMarketViewPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onChartValueSelected(Float yValue, int post, List<String> xLabelValue) {
        // Shows the x label at index post; a post outside the list leaves the time text as it was.
        for (int i = 0; i < xLabelValue.size(); i++){
            if (post == i){
                tvCurveTime.setText(xLabelValue.get(i));
            }
        }
        // last_price is parsed as a float, so value is the tapped price minus the last price. For
        // example, 5200 against 5000 gives "+200.0" in red, and 4900 gives "-100.0" in green.
        float last = Float.parseFloat(marketDetailListBean.getData().getLast_price());
        float value = yValue - last;
        tvMarketReal.setText("实时价格:" + yValue);
        if (value == 0) {
            tvCurvePer.setText("持平");
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_dark_gray));
        } else if (yValue > last) {
            tvCurvePer.setText("+" + value);
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_Red));
        } else if (yValue < last){
            tvCurvePer.setText("" + value);
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_green));
        } else if (yValue == last){
            tvCurvePer.setText("" + value);
            tvCurvePer.setTextColor(getResources().getColor(R.color.color_dark_gray));
        }
    }
}
