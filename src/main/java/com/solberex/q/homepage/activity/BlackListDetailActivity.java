/*
 * Shows one blacklist entry. onCreate requests it by the "id" extra. callBack fills the subject,
 * an info line and the content, then builds a vertical image list from the "images" array. A
 * failed request toasts the server's message.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.homepage.adapter.BlackListDetailIMGAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 黑名单详情: the entry named by the "id" extra, with its images.
 */
public class BlackListDetailActivity extends BaseActivity implements ResultCallBack {
    private TextView tvSubject, tvInfo, tvContent;
    private RecyclerView rvImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_detail);
        initTileBar();
        setTitle("黑名单详情");
        tvSubject = F(R.id.tv_blacklist_subject);
        tvInfo = F(R.id.tv_blacklist_info);
        tvContent = F(R.id.tv_blacklist_content);
        rvImg = F(R.id.rv_blacklist_img);
        rvImg.setLayoutManager(new LinearLayoutManager(this));
        // Turning off nested scrolling lets an enclosing scrolling layout, if any, scroll the
        // images together with the text.
        rvImg.setNestedScrollingEnabled(false);
        Map<String, String> params = new HashMap<>(8);
        params.put("id", getIntent().getStringExtra("id"));
        getAsyn(this, "https://api.example/blacklists/detail", params, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            if ("0".equals(jsonObject.getString("code"))) {
                JSONObject data = jsonObject.getJSONObject("data");
                tvSubject.setText(data.optString("subject"));
                // Info line: creation time, two tabs, then "浏览 " and the view count.
                tvInfo.setText(data.optString("created_at") + "\t\t浏览 " + data.optString("pv"));
                tvContent.setText(data.optString("content"));
                List<String> images = new ArrayList<>();
                // optJSONArray returns null when "images" is missing or not an array. The loop
                // checks for null, so such an entry gets an empty image list.
                JSONArray array = data.optJSONArray("images");
                for (int i = 0; array != null && i < array.length(); i++) {
                    images.add(array.getString(i));
                }
                // A new adapter is attached for each successful response.
                rvImg.setAdapter(new BlackListDetailIMGAdapter(this, images));
            }
        } catch (Exception e) {
            // Any parse error stops here, and the views keep whatever was set before the error.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // Shows nothing if errorBody is not JSON or lacks "message".
            com.solberex.q.common.utils.TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
