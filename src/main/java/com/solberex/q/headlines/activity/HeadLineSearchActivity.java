/*
 * Runs a keyword search for headlines and gates the opening of any result behind server checks,
 * using request codes to route each reply. Code 1 is the search, whose results replace the list
 * and toggle the empty hint. Code 2 asks for access to the tapped item, and code 3 retries with
 * permission after the user confirms the dialog. clickId, set on each tap, is the shared state
 * linking the check, the retry and the detail screen. Both dialog interfaces call back into this
 * activity.
 */
package com.solberex.q.headlines.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.ConsumePlasticDialog;
import com.solberex.q.headlines.adapter.NewsSubcribleAdapter;
import com.solberex.q.headlines.bean.NewSubcribleBean;
import com.solberex.q.myself.integral.activity.IntegralPayActivtity;
import com.solberex.q.myself.login.LoginActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 头条搜索：extra keywords 打开即搜；点击头条与列表一样先检查权限/塑料豆
 */
public class HeadLineSearchActivity extends BaseActivity implements ResultCallBack, CommonDialog.DialogShowInterface,
        ConsumePlasticDialog.DialogShowInterface {
    private EditText etSearch;
    private TextView tvEmpty;
    private NewsSubcribleAdapter adapter;
    /**
     * Id of the last tapped result; the retry and openDetail both read it, so a newer tap replaces
     * the target.
     */
    private String clickId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line_search);
        initTileBar();
        setTitle("头条搜索");
        etSearch = F(R.id.et_headline_search);
        tvEmpty = F(R.id.tv_headline_search_empty);
        ListView listView = F(R.id.lv_headline_search);
        adapter = new NewsSubcribleAdapter(this);
        listView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnItemClickListener<NewSubcribleBean.NewsBean>() {
            @Override
            public void onItemClick(int position, NewSubcribleBean.NewsBean data, View view) {
                // Each tap first sends the access check under code 2 rather than opening the
                // detail screen directly.
                clickId = data.getId();
                Map<String, String> params = new HashMap<>(4);
                params.put("id", clickId);
                getAsyn(HeadLineSearchActivity.this, "https://api2.headline-app.example/headline/access/permissions", params, HeadLineSearchActivity.this, 2);
            }
        });
        F(R.id.iv_headline_search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        // A non-empty keywords extra fills the box and searches at once; a missing or empty one
        // leaves the screen idle.
        String keywords = getIntent().getStringExtra("keywords");
        if (TextUtils.notEmpty(keywords)) {
            etSearch.setText(keywords);
            search();
        }
    }

    private void search() {
        // The text is trimmed, so whitespace-only input gets the toast and sends no request.
        String keywords = etSearch.getText().toString().trim();
        if (!TextUtils.notEmpty(keywords)) {
            TextUtils.toast(this, "请填写搜索关键词!");
            return;
        }
        Map<String, String> params = new HashMap<>(8);
        // Always the first page of 20; this screen does no paging.
        params.put("page", "1");
        params.put("size", "20");
        params.put("keywords", keywords);
        getAsyn(this, "https://api2.headline-app.example/headline", params, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // The code is read for every request; a reply without it throws, the exception is
            // caught, and nothing changes on screen.
            String code = json.getString("code");
            if (requestCode == 1) {
                NewSubcribleBean bean = new Gson().fromJson(result.toString(), NewSubcribleBean.class);
                // The new results replace the old list, and the empty hint shows when the list is
                // empty.
                adapter.setList(bean.getData());
                adapter.notifyDataSetChanged();
                tvEmpty.setVisibility(bean.getData().isEmpty() ? View.VISIBLE : View.GONE);
            } else if (requestCode == 2) {
                if ("0".equals(code)) {
                    // Code "0" opens the detail screen with that code passed as the "code" extra.
                    openDetail(code);
                } else {
                    // Any other code shows the server message in a kind-1 dialog with tag 1, and
                    // confirming it leads to dialogPlasticClick.
                    new ConsumePlasticDialog().showDialog(this, json.getString("message"), 1, 1, this);
                }
            } else if (requestCode == 3 && "0".equals(code)) {
                openDetail(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openDetail(String code) {
        Intent intent = new Intent(this, HeadLinesDetailActivity.class);
        intent.putExtra("id", clickId);
        // A null code marks the retry path, so the detail screen gets no "code" extra.
        if (code != null) {
            intent.putExtra("code", code);
        }
        startActivity(intent);
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // Any failure of the access check goes to TextUtils.isLogin with this activity as the
            // dialog listener.
            if (requestCode == 2) {
                TextUtils.isLogin(this, this);
            } else if (requestCode == 3 && httpStatus == 412) {
                JSONObject json = new JSONObject(errorBody);
                if ("100".equals(json.getString("code"))) {
                    new CommonDialog().showDialog(this, json.getString("message"), 10, this);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dialogPlasticClick(int type) {
        // Only tag 1 reacts: it repeats the request for the same clickId with permission set to 1,
        // as code 3.
        if (type == 1) {
            Map<String, String> params = new HashMap<>(4);
            params.put("id", clickId);
            params.put("permission", "1");
            getAsyn(this, "https://api2.headline-app.example/newDetail", params, this, 3);
        }
    }

    @Override
    public void dialogClick(int type) {
        // Type 4 opens login and type 10 opens the pay screen; the cancel codes -1 and -2 and all
        // other types do nothing.
        if (type == 4) {
            startActivity(new Intent(this, LoginActivity.class));
        } else if (type == 10) {
            startActivity(new Intent(this, IntegralPayActivtity.class));
        }
    }
}
