/*
 * Searches supply/demand posts by keyword and opens the matching detail screen for a tapped
 * result. search() trims the field, rejects empty input with a toast and sends one GET for page 1
 * with size 50. callBack replaces the adapter's list and shows the empty text when no item comes
 * back. When the "keywords" extra is present, onCreate fills the field and searches at once. Posts
 * whose from is "1" open SupDem_Detail_Activity with the publisher's user id; all others open
 * SupDem_QQ_DetailActivity with company and grade.
 */
package com.solberex.q.supdem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.supdem.adapter.SupDem_LV_Adapter;
import com.solberex.q.supdem.beans.SupDemBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 供求搜索，extra keywords 有值时直接搜索
 */
public class SupDem_Search_Activity extends BaseActivity implements View.OnClickListener, ResultCallBack, MyOnItemClickListener {
    private EditText etSearch;
    private TextView tvEmpty;
    private SupDem_LV_Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supdem_search);
        initTileBar();
        setTitle("供求搜索");
        etSearch = F(R.id.et_supdem_search);
        tvEmpty = F(R.id.tv_supdem_empty);
        F(R.id.tv_supdem_search).setOnClickListener(this);
        adapter = new SupDem_LV_Adapter(this);
        // The adapter reports contact taps through MyOnItemClickListener, which is handled by the
        // seven-argument onItemClick at the bottom of this class.
        adapter.setListener(this);
        adapter.setOnItemClickListener(new OnItemClickListener<SupDemBean.DataBean>() {
            @Override
            public void onItemClick(int position, SupDemBean.DataBean bean, View view) {
                Intent intent;
                // A from of "1" opens the full detail screen with userid. Null or any other value
                // opens the subclass, which gets no userid and has no publisher lookup.
                if ("1".equals(bean.getFrom())) {
                    intent = new Intent(SupDem_Search_Activity.this, SupDem_Detail_Activity.class);
                    intent.putExtra("userid", bean.getUser_id());
                } else {
                    intent = new Intent(SupDem_Search_Activity.this, SupDem_QQ_DetailActivity.class);
                    intent.putExtra("company", bean.getC_name());
                    intent.putExtra("plastic_number", bean.getModel());
                }
                // Both branches need id, because the shared onCreate loads the post by it.
                intent.putExtra("id", bean.getId());
                startActivity(intent);
            }
        });
        ((ListView) F(R.id.lv_supdem_search)).setAdapter(adapter);
        String keywords = getIntent().getStringExtra("keywords");
        if (TextUtils.notEmpty(keywords)) {
            etSearch.setText(keywords);
            // search() reads the text back from etSearch, so the field has to be set first.
            search();
        }
    }

    @Override
    public void onClick(View v) {
        search();
    }

    private void search() {
        // The text is trimmed, so input of only whitespace counts as empty.
        String keywords = etSearch.getText().toString().trim();
        if (!TextUtils.notEmpty(keywords)) {
            TextUtils.toast(this, "请填写搜索关键词!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "50");
        map.put("type", "0");
        // Unlike the own-posts list, this sorts by ALL with an empty second field and adds the
        // keywords.
        map.put("sortField1", "ALL");
        map.put("sortField2", "");
        map.put("keywords", keywords);
        getAsyn(this, "https://api.example/requirements", map, this, 1, true);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            if (!"0".equals(new JSONObject(result.toString()).getString("code"))) return;
            SupDemBean bean = new Gson().fromJson(result.toString(), SupDemBean.class);
            adapter.setList(bean.getData());
            adapter.notifyDataSetChanged();
            // An empty result shows the empty-state text, and a non-empty one hides it again after
            // an earlier empty result.
            tvEmpty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // On any failure the list is cleared and the empty text shown, whatever the error body
        // says.
        adapter.setList(null);
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.VISIBLE);
    }

    /**
     * Only the first two arguments are used: the publisher's user id and shop flag go to the
     * permission check.
     */
    @Override
    public void onItemClick(String userId, String isShop, String c, String d, String e, String f, String g) {
        new ContactAccessUtils(this).checkPremissions(userId, isShop);
    }
}
