/*
 * Loads the administrative penalty records of one company and shows them in a vertical list, with
 * an empty placeholder in its place when the server answers 404. onCreate builds the views, takes
 * the company id from the launching intent and sends a single asynchronous request tagged with
 * request code 1. The reply comes back through the ResultCallBack pair: callBack parses a success
 * reply into the adapter and shows the list, while failCallBack handles the 404 case. In the code
 * shown, list and placeholder visibility change only in those two callbacks.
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
import com.solberex.q.homepage.adapter.PenaltyAdapter;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PenaltyInfoActivity extends BaseActivity implements ResultCallBack {

    private RecyclerView rvDishonestInfo;
    private LinearLayout llEmpty;
    private String companyId;
    private PenaltyAdapter penaltyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_risk_info);
        initTileBar();
        setTitle("行政处罚");
        initView();
    }

    private void initView() {
        rvDishonestInfo = F(R.id.rv_risk_info);
        llEmpty = F(R.id.ll_empty);
        rvDishonestInfo.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        penaltyAdapter = new PenaltyAdapter(this);
        rvDishonestInfo.setAdapter(penaltyAdapter);
        // Only a non-empty extra is stored; otherwise companyId keeps its default null and is
        // still put into the request map under "c_id".
        if (TextUtils.notEmpty(getIntent().getStringExtra("companyId"))){
            companyId = getIntent().getStringExtra("companyId");
        }
        // The request goes out only after the adapter and both views are set, because the
        // callbacks write to all three.
        getDishonestInfo();
    }

    //获取行政处罚信息
    public void getDishonestInfo(){
        Map<String, String> map = new HashMap<>(8);
        map.put("c_id", companyId);
        // Request code 1 is what routes the reply to case 1 in callBack and failCallBack.
        getAsyn(this, "https://api2.app-host.example/users/administration", map, this, 1, false);
    }

    @Override
    public void callBack(Object object, int requestCode) {
        try {
            Gson gson = new Gson();
            // The reply is parsed twice: once as a JSONObject just to read "code", then by Gson
            // into the bean; a reply without "code" throws here and ends in the catch below.
            JSONObject jsonObject = new JSONObject(object.toString());
            String codeStatus = jsonObject.getString("code");
            switch (requestCode) {
                case 1:
                    // Any code other than "0" leaves the list and placeholder exactly as they
                    // were.
                    if ("0".equals(codeStatus)) {
                        llEmpty.setVisibility(View.GONE);
                        rvDishonestInfo.setVisibility(View.VISIBLE);
                        DishonestInfoBean dishonestInfoBean = gson.fromJson(object.toString(), DishonestInfoBean.class);
                        penaltyAdapter.setPenaltyList(dishonestInfoBean.getData());
                        rvDishonestInfo.setAdapter(penaltyAdapter);
                        penaltyAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        } catch (Exception e) {
            // The exception is swallowed here, so a reply that fails to parse changes nothing on
            // screen.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String result, int errorCode) {
        switch (requestCode) {
            case 1:
                // Only a 404 switches to the empty placeholder; other error codes leave the views
                // unchanged.
                if (errorCode == 404) {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvDishonestInfo.setVisibility(View.GONE);
                }
                break;
        }
    }
}
