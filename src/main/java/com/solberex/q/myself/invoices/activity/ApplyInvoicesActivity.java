/*
 * address and location can be set at two points: by the saved-address reply (request 1) and by any
 * address picked in OrderAddressSelActivity. A picked address arrives as a
 * "com.broadcast.databack" broadcast with type "1". The submit (request 2) posts whichever values
 * were set last, together with the order id taken from the intent. A successful submit shows its
 * message and closes the screen.
 */
package com.solberex.q.myself.invoices.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.ApplyInvoiceBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 申请开票: shows the saved receiving address, takes a new one from OrderAddressSelActivity's
 * broadcast and posts the application for the order "o_id".
 */
public class ApplyInvoicesActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private TextView tvName, tvMobile, tvAddress;
    /**
     * address and location are the values the submit sends; they stay null until the first reply
     * or broadcast sets them.
     */
    private String orderId, address, location;

    private BroadcastReceiver addressReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts on the same action with any other type are ignored.
            if ("1".equals(intent.getStringExtra("type"))) {
                address = intent.getStringExtra("updateData");
                location = intent.getStringExtra("location");
                // The displayed text is origin followed by address, but only address and location
                // are kept for the submit.
                tvAddress.setText(intent.getStringExtra("origin") + address);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_invoices);
        initTileBar();
        setTitle("申请开票");
        tvName = F(R.id.tv_invoice_name);
        tvMobile = F(R.id.tv_invoice_mobile);
        tvAddress = F(R.id.tv_invoice_address);
        F(R.id.ll_invoice_address).setOnClickListener(this);
        F(R.id.btn_apply_invoice).setOnClickListener(this);
        orderId = getIntent().getStringExtra("o_id");
        // The receiver is registered after tvAddress is found, because it writes to that view; it
        // is unregistered in onDestroy.
        registerReceiver(addressReceiver, new IntentFilter("com.broadcast.databack"));
        getAsyn(this, "https://api2.shop.example/order/address", null, this, 1);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(addressReceiver);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_invoice_address:
                startActivity(new Intent(this, OrderAddressSelActivity.class));
                break;
            case R.id.btn_apply_invoice:
                Map<String, String> params = new HashMap<>(8);
                params.put("o_id", orderId);
                params.put("address", address);
                params.put("location", location);
                postAsyn(this, "https://api.shop.example/order/invoice", params, this, 2);
                break;
        }
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject object = new JSONObject(result.toString());
            // A non-zero code is dropped silently for both requests, so a rejected submit leaves
            // the screen open with no message.
            if (!"0".equals(object.getString("code"))) {
                return;
            }
            if (requestCode == 1) {
                ApplyInvoiceBean bean = new Gson().fromJson(result.toString(), ApplyInvoiceBean.class);
                tvName.setText(bean.getData().getName());
                tvMobile.setText(bean.getData().getMobile());
                tvAddress.setText(bean.getData().getOrigin() + bean.getData().getAddress());
                address = bean.getData().getAddress();
                // origin_ids from the reply is what the submit later sends as location.
                location = bean.getData().getOrigin_ids();
            } else if (requestCode == 2) {
                TextUtils.toast(this, object.optString("message"));
                finish();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
