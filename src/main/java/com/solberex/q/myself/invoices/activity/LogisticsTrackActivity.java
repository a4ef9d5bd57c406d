/*
 * Shows the shipment tracking for an invoice, using the order id passed in the intent. initView
 * binds the views and starts one GET request. On a "0" reply, callBack fills in the tracking
 * number and a vertical list of trace entries. failCallBack switches between the list container
 * and the empty-state container according to the error code. The request is tagged type 1 so that
 * the reply reaches the matching case.
 */
package com.solberex.q.myself.invoices.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.homepage.adapter.LogisticsTrackAdapter;
import com.solberex.q.myself.beans.LogisticsTrackBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发票物流跟踪
 */
public class LogisticsTrackActivity extends BaseActivity implements ResultCallBack {
    private RecyclerView traceLogistics;
    private LinearLayoutManager layoutManager;
    private LogisticsTrackAdapter logisticsTrackAdapter;
    /**
     * Copy of the trace entries from the latest success reply, replaced as a whole each time.
     */
    private List<LogisticsTrackBean.DataBean.TracesBean> orderDetailBeans;
    private TextView tvLogisticsNmbers;//物流单
    private LinearLayout llLogistics;//物流信息
    private LinearLayout llEmptyLogistics;//物流空信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_track);
        initTileBar();
        setTitle("发票物流跟踪");
        initView();
    }

    public void initView() {
        tvLogisticsNmbers=F(R.id.tv_logistics_nmbers);
        llLogistics=F(R.id.ll_logistics);
        llEmptyLogistics=F(R.id.ll_empty_logistics);
        traceLogistics=F(R.id.rv_logistics);
        orderDetailBeans = new ArrayList<>();
        // Created here but attached to the list only when data arrives in callBack.
        layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);

        //订单获取物流信息
        String o_id=getIntent().getStringExtra("o_id");
        getLogisticsTrack(o_id);
    }

    /**
     * 获取物流跟踪信息
     *
     * @param o_id
     */
    public void getLogisticsTrack(String o_id) {
        Map<String, String> params = new HashMap<>();
        params.put("o_id", o_id);
        // Type 1 links this request to case 1 in callBack.
        getAsyn(this, "https://api.shop.example/order/traces", params, this, 1);
    }

    @Override
    public void callBack(Object result, int type) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(result.toString());
            String code = json.getString("code");
            switch (type) {
                case 1:
                    // A reply with any other code changes no view.
                    if ("0".equals(code)) {
                        llLogistics.setVisibility(View.VISIBLE);
                        llEmptyLogistics.setVisibility(View.GONE);

                        // Gson parses the whole reply again into the bean, since the JSONObject
                        // above is only used to read the code.
                        LogisticsTrackBean logisticsTrackBean = gson.fromJson(result.toString(), LogisticsTrackBean.class);
                        tvLogisticsNmbers.setText(logisticsTrackBean.getData().getLogistic());
                        // The adapter gets the traces and the address from the same data block,
                        // and each success reply builds a new adapter in place of the old one.
                        logisticsTrackAdapter = new LogisticsTrackAdapter(this, logisticsTrackBean.getData().getTraces(),logisticsTrackBean.getData().getAddress());
                        traceLogistics.setLayoutManager(layoutManager);
                        traceLogistics.setAdapter(logisticsTrackAdapter);
                        orderDetailBeans.clear();
                        orderDetailBeans.addAll(logisticsTrackBean.getData().getTraces());
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int type, String errorString, int errorCode) {
        try {
            // Only the error code picks the branch; the request type is not checked.
            switch (errorCode) {
                //订单未找到情况
                case 404:
                    // Hides the list and shows the empty-state container.
                    llLogistics.setVisibility(View.GONE);
                    llEmptyLogistics.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any other failure shows the list container, which stays empty if no success
                    // reply has filled it.
                    llLogistics.setVisibility(View.VISIBLE);
                    llEmptyLogistics.setVisibility(View.GONE);
                    break;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }
}
