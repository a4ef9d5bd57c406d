/*
 * Searches contacts by keyword. The query comes from the text field, which the "keywords" extra
 * can prefill, and one request fetches up to 50 results. callBack replaces mList with the results
 * and shows the empty hint when there are none. Tapping a result passes its user id and shop flag
 * to ContactAccessUtils.checkPremissions.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.HomeMailListAdapter;
import com.solberex.q.homepage.beans.ContactBean;
import com.solberex.q.homepage.beans.HomeSearchBean;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录搜索，extra keywords 有值时直接搜索
 */
public class Contact_Search_Activity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private EditText etSearch;
    private TextView tvEmpty;
    private HomeMailListAdapter adapter;
    /**
     * Refilled in place on each response, so the adapter is given the list once and is then only
     * notified.
     */
    private List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> mList = new ArrayList<>();
    private ContactAccessUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_search);
        initTileBar();
        setTitle("搜索联系人");
        etSearch = F(R.id.et_contact_search);
        tvEmpty = F(R.id.tv_mail_empty);
        F(R.id.tv_contact_search).setOnClickListener(this);
        utils = new ContactAccessUtils(this);
        RecyclerView recyclerView = F(R.id.rv_contact_search);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HomeMailListAdapter(this);
        adapter.setHomeMailList(mList);
        adapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX bean, View view) {
                utils.checkPremissions(bean.getUser_id(), bean.getIsshop());
            }
        });
        recyclerView.setAdapter(adapter);
        String keywords = getIntent().getStringExtra("keywords");
        // A prefilled extra triggers an immediate search. search reads the text back from the
        // field, so the extra goes through the same trim and empty check.
        if (TextUtils.notEmpty(keywords)) {
            etSearch.setText(keywords);
            search();
        }
    }

    @Override
    public void onClick(View v) {
        search();
    }

    private void search() {
        String keywords = etSearch.getText().toString().trim();
        // Blank or whitespace-only input is rejected with a toast, and no request is sent.
        if (!TextUtils.notEmpty(keywords)) {
            TextUtils.toast(this, "请填写搜索关键词!");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Only the first page of up to 50 results is requested; there is no paging here.
        params.put("page", "1");
        params.put("size", "50");
        params.put("c_type", "0");
        params.put("region", "0");
        params.put("keywords", keywords);
        getAsyn(this, "https://api.app.example/contacts", params, this, 1, true);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            // A non-"0" code leaves the previous results and the hint as they were.
            if (!"0".equals(new JSONObject(result.toString()).getString("code"))) return;
            // Results replace the previous search rather than adding to it.
            mList.clear();
            mList.addAll(new Gson().fromJson(result.toString(), ContactBean.class).getData());
            adapter.notifyDataSetChanged();
            // The hint shows only when this search found nothing.
            tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // A failed request clears the previous results and shows the empty hint.
        mList.clear();
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(View.VISIBLE);
    }
}
