/*
 * Loads one message by the "id" extra and fills the title, time and content views. After a load
 * with code "0" it calls the statically registered homeListListener, if one is set. To be
 * notified, a listener must be registered through setHomeListener before the response arrives.
 */
package com.solberex.q.myself.message.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONObject;

/**
 * 消息详情: 打开即为已读, 并通知首页刷新消息数
 */
public class MessageDetailActivity extends BaseActivity implements ResultCallBack {

    /**
     * Static, so every instance shares one listener, and it stays set until it is replaced; null
     * means no one is notified.
     */
    private static homeListListener homeListener;
    private TextView tvTitle, tvTime, tvContent;

    public static void setHomeListener(homeListListener listener) {
        homeListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initTileBar();
        setTitle("消息详情");
        tvTitle = F(R.id.tv_message_title);
        tvTime = F(R.id.tv_message_time);
        tvContent = F(R.id.tv_message_content);
        // The extra is appended to the path as given, so a missing id turns into the text "null"
        // in the path.
        getAsyn(this, "https://api.plastics-market.example/messages/" + getIntent().getStringExtra("id"), null, this, 1, true);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            if ("0".equals(json.getString("code"))) {
                JSONObject data = json.getJSONObject("data");
                tvTitle.setText(data.getString("title"));
                tvTime.setText(data.optString("input_time"));
                tvContent.setText(data.optString("content"));
                // Runs only on code "0" and only after the three views are filled.
                if (homeListener != null) {
                    homeListener.OnHomeListListener();
                }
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

    /**
     * Single-method callback, run each time a message detail loads with code "0".
     */
    public interface homeListListener {
        void OnHomeListListener();
    }
}
