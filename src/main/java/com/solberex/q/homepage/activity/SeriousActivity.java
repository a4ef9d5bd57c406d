/*
 * Fetches one company's serious-violation records into a list, or shows an empty view when the
 * server answers 404. onCreate sets the shared risk-info layout and calls initView, which binds
 * the views, reads the "companyId" extra and sends request 1 at once. callBack shows the list only
 * when the request is 1 and the code is "0"; other outcomes leave the views as they were.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.homepage.adapter.SeriousInfoAdapter;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 严重违法: the serious-violation list of the company in the "companyId" extra.
 */
public class SeriousActivity extends BaseActivity implements ResultCallBack {
    private RecyclerView rvSerious;
    private SeriousInfoAdapter seriousInfoAdapter;
    private String companyId;
    private LinearLayout llEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_info);
        initTileBar();
        setTitle("严重违法");
        initView();
    }

    private void initView() {
        rvSerious = F(R.id.rv_risk_info);
        llEmpty = (LinearLayout) F(R.id.ll_empty);
        rvSerious.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        seriousInfoAdapter = new SeriousInfoAdapter(this);
        rvSerious.setAdapter(seriousInfoAdapter);
        // An empty or absent extra leaves companyId null, and the request is still sent with that
        // value as c_id.
        if (TextUtils.notEmpty(getIntent().getStringExtra("companyId"))) {
            companyId = getIntent().getStringExtra("companyId");
        }
        getSeriousInfo();
    }

    public void getSeriousInfo() {
        Map<String, String> params = new HashMap<>(8);
        params.put("c_id", companyId);
        getAsyn(this, "https://api2.trade-platform.example/users/serious", params, this, 1, false);
    }

    @Override
    public void callBack(Object result, int callBackType) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            // Both checks must pass; a code other than "0" shows neither the list nor the empty
            // view.
            if (callBackType == 1 && "0".equals(code)) {
                llEmpty.setVisibility(View.GONE);
                rvSerious.setVisibility(View.VISIBLE);
                DishonestInfoBean bean = gson.fromJson(result.toString(), DishonestInfoBean.class);
                seriousInfoAdapter.setSeriousList(bean.getData());
                rvSerious.setAdapter(seriousInfoAdapter);
                seriousInfoAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            // Parse errors are swallowed here: fillInStackTrace records the trace on the exception
            // but prints nothing.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int type, String erroInfo, int err_code) {
        if (type == 1) {
            // Only HTTP 404 counts as "no records"; any other failure leaves the current views
            // unchanged.
            if (err_code == 404) {
                llEmpty.setVisibility(View.VISIBLE);
                rvSerious.setVisibility(View.GONE);
            }
        }
    }
}
