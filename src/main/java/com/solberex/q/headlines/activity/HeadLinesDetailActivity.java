/*
 * Shows one headline in full. onCreate sends an asynchronous request with the "id" extra under
 * request code 1. The reply arrives in callBack, which fills the title, an info line and the HTML
 * body. A failed request toasts the server's message.
 */
package com.solberex.q.headlines.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条详情：extra id 为头条 id，从服务器取正文显示
 */
public class HeadLinesDetailActivity extends BaseActivity implements ResultCallBack {
    private TextView tvTitle, tvInfo, tvContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_lines_detail);
        initTileBar();
        setTitle("头条详情");
        tvTitle = F(R.id.tv_detail_title);
        tvInfo = F(R.id.tv_detail_info);
        tvContent = F(R.id.tv_detail_content);
        Map<String, String> params = new HashMap<>(4);
        params.put("id", getIntent().getStringExtra("id"));
        // The activity passes itself as both the context and the ResultCallBack, so the result
        // returns to callBack or failCallBack with request code 1.
        getAsyn(this, "https://api2.headline-app.example/newDetail", params, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // Only code "0" fills the views; any other code leaves them empty. A malformed body
            // throws, and the exception is caught and printed below.
            if ("0".equals(json.getString("code"))) {
                JSONObject data = json.getJSONObject("data");
                tvTitle.setText(data.optString("title"));
                // Joins category, input time and "阅读 " plus the read count with two spaces. For
                // example, category "PE", time "10:30" and pv "12" give "PE  10:30  阅读 12".
                tvInfo.setText(data.optString("cate_name") + "  " + data.optString("input_time") + "  阅读 " + data.optString("pv"));
                // The body is HTML, so Html.fromHtml turns its tags into styled text instead of
                // showing them literally.
                tvContent.setText(Html.fromHtml(data.optString("content")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // Shows nothing if errorBody is not JSON or lacks "message"; the exception is only
            // printed.
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
