/*
 * Loads the recharge packages into a grid and lets the user pick one. It then posts an order for
 * that package and hands the order data to the payment helper. Requests use code 1 for the package
 * list and code 2 for the order. The payment outcome arrives later as a broadcast on the
 * "wechat_pay" action. That broadcast shows the result and closes the screen on success. The
 * receiver is registered in onCreate and unregistered in onDestroy, and these two calls must stay
 * paired.
 */
package com.solberex.q.myself.integral.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.OrderBean;
import com.solberex.q.myself.beans.SelectableBean;
import com.solberex.q.myself.integral.adapter.Integral_Pay_Adapter;
import com.solberex.q.wechatpay.PayUtis;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:塑豆充值：选择套餐，下单后用微信支付，结果由 "wechat_pay" 广播返回
 */
public class IntegralPayActivtity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private Integral_Pay_Adapter adapter;
    private List<SelectableBean.DataBean> list = new ArrayList<>();
    /**
     * Index into list of the chosen package. It defaults to the first package, and the adapter
     * gets the same index so its highlight matches.
     */
    private int selection = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_pay);
        initTileBar();
        setTitle("塑豆充值");
        GridView gridView = F(R.id.gv_integral_pay);
        adapter = new Integral_Pay_Adapter(this, list);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selection = position;
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
            }
        });
        F(R.id.btn_integral_pay).setOnClickListener(this);
        registerReceiver(payReceiver, new IntentFilter("wechat_pay"));
        // The package list request sends no parameters.
        getAsyn(this, "https://api.shop.example/points/recharge", null, this, 1);
    }

    @Override
    public void onClick(View v) {
        // Before the packages load there is nothing to order, so the tap is ignored.
        if (list.isEmpty()) return;
        Map<String, String> map = new HashMap<>();
        map.put("id", list.get(selection).getId());
        postAsyn(this, "https://api.shop.example/points/recharge/order", map, this, 2);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // A non-zero code shows the server message for both requests and stops there.
            if (!"0".equals(json.getString("code"))) {
                TextUtils.toast(this, json.optString("message"));
                return;
            }
            if (requestCode == 1) {
                list.clear();
                list.addAll(new Gson().fromJson(result.toString(), SelectableBean.class).getData());
                adapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                OrderBean orderBean = new Gson().fromJson(result.toString(), OrderBean.class);
                // If pay returns false, a failure toast is shown. On true, nothing more happens
                // here, and the outcome is left to payReceiver.
                if (!new PayUtis(this).pay(orderBean.getData(), this)) {
                    TextUtils.toast(this, "支付失败!");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver payReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // errcode "0" shows success and closes the screen, and "-2" shows the cancel text. Any
            // other value, including a missing extra, asks the user to recharge again.
            String errcode = intent.getStringExtra("errcode");
            TextUtils.toast(IntegralPayActivtity.this, "0".equals(errcode) ? "支付成功!"
                    : "-2".equals(errcode) ? "您已取消支付!" : "请重新充值!");
            if ("0".equals(errcode)) finish();
        }
    };

    @Override
    protected void onDestroy() {
        unregisterReceiver(payReceiver);
        super.onDestroy();
    }
}
