/*
 * Fetches the invoice for the order id passed in the intent and fills the head, state, amount and
 * product list from a single reply. Only a 404 failure switches to the empty layout. Other
 * failures and non-zero codes leave the screen as it was laid out.
 */
package com.solberex.q.myself.invoices.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.myself.beans.InvoiceDetailBean;
import com.solberex.q.myself.invoices.adapter.InvoicesDetailItemAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发票详情 of the order "o_id": invoice head, state, amount and the invoiced products.
 */
public class InvoicesDetailActivity extends BaseActivity implements ResultCallBack {
    private TextView tvCompany, tvStatus, tvPrice;
    private ListView lvDetail;
    private LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invoices_detail);
        initTileBar();
        setTitle("发票详情");
        tvCompany = F(R.id.tv_invoice_company);
        tvStatus = F(R.id.tv_invoice_status);
        tvPrice = F(R.id.tv_invoice_price);
        lvDetail = F(R.id.lv_invoice_detail);
        llEmpty = F(R.id.ll_empty);
        Map<String, String> params = new HashMap<>(4);
        // A missing extra puts a null order id into the map.
        params.put("o_id", getIntent().getStringExtra("o_id"));
        getAsyn(this, "https://api.shop.example/order/invoice", params, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            if ("0".equals(new JSONObject(result.toString()).getString("code"))) {
                InvoiceDetailBean bean = new Gson().fromJson(result.toString(), InvoiceDetailBean.class);
                tvCompany.setText(bean.getData().getC_name());
                tvStatus.setText(bean.getData().getInvoice_status());
                // The amount is shown as received with a currency sign in front; for example,
                // "120.00" becomes "￥120.00".
                tvPrice.setText("￥" + bean.getData().getInvoice_price());
                // Each reply sets a new adapter built on that reply's detail list.
                lvDetail.setAdapter(new InvoicesDetailItemAdapter(this, bean.getData().getDetail()));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // Any status other than 404 is ignored, so the list stays visible and empty.
        if (httpStatus == 404) {
            llEmpty.setVisibility(View.VISIBLE);
            lvDetail.setVisibility(View.GONE);
        }
    }
}
