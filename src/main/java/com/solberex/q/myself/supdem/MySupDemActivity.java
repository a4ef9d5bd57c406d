/*
 * Lists the user's own supply and demand posts and opens PublishSupplyActivity with the tapped
 * post's id for editing. onCreate sets up the adapter and its click handler, then sends one GET
 * with fixed paging parameters. callBack parses the whole response with Gson into SupDemBean and
 * hands its data list to the adapter. An error response shows its message in the empty-state text
 * instead.
 */
package com.solberex.q.myself.supdem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.release.activity.PublishSupplyActivity;
import com.solberex.q.supdem.adapter.SupDem_LV_Adapter;
import com.solberex.q.supdem.beans.SupDemBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的供求：点一条进入编辑（PublishSupplyActivity 带 id，发布后关闭本页）
 */
public class MySupDemActivity extends BaseActivity implements ResultCallBack {
    private SupDem_LV_Adapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_supdem);
        initTileBar();
        setTitle("我的供求");
        tvEmpty = F(R.id.tv_supdem_empty);
        adapter = new SupDem_LV_Adapter(this);
        adapter.setOnItemClickListener(new OnItemClickListener<SupDemBean.DataBean>() {
            @Override
            public void onItemClick(int position, SupDemBean.DataBean bean, View view) {
                Intent intent = new Intent(MySupDemActivity.this, PublishSupplyActivity.class);
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });
        ((ListView) F(R.id.lv_my_supdem)).setAdapter(adapter);
        // Fixed query: only page 1 is requested, with size 50, type 0 and DEMANDORSUPPLY as the
        // second sort field.
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "50");
        map.put("type", "0");
        map.put("sortField1", "");
        map.put("sortField2", "DEMANDORSUPPLY");
        getAsyn(this, "https://api.example/requirements", map, this, 1, true);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            // The code is checked with org.json before Gson parses the same text again, so a
            // non-zero code leaves the adapter untouched.
            if (!"0".equals(new JSONObject(result.toString()).getString("code"))) return;
            adapter.setList(new Gson().fromJson(result.toString(), SupDemBean.class).getData());
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // tvEmpty also serves as the error display; it is made visible only here, not when a
            // successful response has no items.
            tvEmpty.setText(new JSONObject(errorBody).getString("message"));
            tvEmpty.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
