/*
 * Shows the user's message list and opens a detail screen for a tapped row. Each onResume sends an
 * asynchronous GET, and callBack rebuilds mList from the response's data array and sets a fresh
 * two-line SimpleAdapter over it. onItemClick reads the id stored in mList at the tapped position
 * and passes it as the "id" extra to MessageDetailActivity, so mList must stay in the same order
 * as the rows on screen.
 */
package com.solberex.q.myself.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的消息列表, 点击进入详情
 */
public class MessageActivity extends BaseActivity implements ResultCallBack, AdapterView.OnItemClickListener {

    private ListView mListView;
    /**
     * Backing rows for the adapter. Each map holds the keys id, title and time, and a list index
     * equals a ListView position.
     */
    private List<Map<String, String>> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTileBar();
        setTitle("我的消息");
        mListView = F(R.id.lv_message);
        mListView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 详情页返回后刷新已读状态
        getAsyn(this, "https://api.plastics-market.example/messages", null, this, 1, false);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // Only code "0" rebuilds the list; any other code leaves the previous rows on screen.
            if ("0".equals(json.getString("code"))) {
                JSONArray data = json.getJSONArray("data");
                // Clearing before refilling keeps repeated onResume calls from appending duplicate
                // rows.
                mList.clear();
                for (int i = 0; i < data.length(); i++) {
                    JSONObject message = data.getJSONObject(i);
                    Map<String, String> item = new HashMap<>();
                    item.put("id", message.getString("id"));
                    // optInt gives 0 when is_read is missing, so a message with no is_read field
                    // is also shown with the unread prefix.
                    item.put("title", (message.optInt("is_read") == 0 ? "[未读] " : "") + message.getString("title"));
                    item.put("time", message.optString("input_time"));
                    mList.add(item);
                }
                // A new adapter is set on every response instead of notifying the old one; text1
                // shows the title and text2 the time.
                mListView.setAdapter(new SimpleAdapter(this, mList, android.R.layout.simple_list_item_2,
                        new String[]{"title", "time"}, new int[]{android.R.id.text1, android.R.id.text2}));
            }
        } catch (Exception e) {
            // A parse or key error ends the update here with no message to the user.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // Toasts the message field of the error body; if the body is not JSON with that key,
            // nothing is shown.
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // position indexes mList directly, which holds because the adapter was built from this
        // same list.
        intent.putExtra("id", mList.get(position).get("id"));
        startActivity(intent);
    }
}
