/*
 * Fetches one property-table record by the "id" extra and shows it as a single tab-aligned block
 * of text. The id is sent as a request parameter with requestCode 1. callBack fills the view only
 * when the response code is "0".
 */
package com.solberex.q.supdem.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 物性表详情: the property-table record named by the "id" extra.
 */
public class Physical_Detail_Activity extends BaseActivity implements ResultCallBack {
    private TextView tvDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_detail);
        initTileBar();
        setTitle("物性表详情");
        tvDetail = F(R.id.tv_physical_detail);
        Map<String, String> params = new HashMap<>(8);
        params.put("id", getIntent().getStringExtra("id"));
        getAsyn(this, "https://api2.app-host.example/properties/detail", params, this, 1, false);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if ("0".equals(jsonObject.getString("code"))) {
                JSONObject data = jsonObject.getJSONObject("data");
                // optString gives an empty string for any absent key, so a missing field shows as
                // a blank value instead of failing the whole block. Type and name share the first
                // line, joined by a slash.
                tvDetail.setText("大类/牌号:\t\t" + data.optString("type") + "/" + data.optString("name")
                        + "\n生产企业:\t\t" + data.optString("company")
                        + "\n规格级别:\t\t" + data.optString("standard")
                        + "\n用途:\t\t" + data.optString("usage")
                        + "\n物性:\t\t" + data.optString("property"));
            }
        } catch (Exception e) {
            // A response that is not JSON or lacks code or data leaves the text view unchanged.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
    }
}
