/*
 * Loads points records fifteen per page into a ListView and fetches the next page when the list is
 * scrolled to its last row. The request code carries the page number, and page moves to that
 * number only on a successful reply. isLoading stops the scroll listener from sending a second
 * request while one is pending. noMore stops further requests once a page comes back short or any
 * request fails.
 */
package com.solberex.q.myself.integral.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.IntegralDetialbean;
import com.solberex.q.myself.integral.adapter.IntegralDetialLVAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * des:塑豆记录，滑到底部加载下一页
 */
public class IntegralDetialActivtity extends BaseActivity implements ResultCallBack {
    private ListView listView;
    private TextView tvEmpty;
    private IntegralDetialLVAdapter adapter;
    private List<IntegralDetialbean.DataBean> list = new ArrayList<>();
    private int page = 1;
    private boolean isLoading, noMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_detail);
        initTileBar();
        setTitle("塑豆记录");
        listView = F(R.id.lv_integral_detail);
        tvEmpty = F(R.id.tv_integral_empty);
        adapter = new IntegralDetialLVAdapter(this, list);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, with 15 rows, first visible 6 and 9 visible, 6 + 9 = 15 >= 15, so
                // page 2 is requested. totalItemCount > 0 keeps an empty list from asking for more
                // before page 1 arrives.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !isLoading && !noMore) {
                    getRecord(page + 1);
                }
            }
        });
        getRecord(1);
    }

    private void getRecord(int pageNum) {
        isLoading = true;
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageNum));
        map.put("size", "15");
        // The last argument is true only for the first page.
        getAsyn(this, "https://api.shop.example/points/record", map, this, pageNum, pageNum == 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        isLoading = false;
        try {
            // A non-zero code clears isLoading but leaves page and noMore unchanged, so the next
            // scroll to the bottom asks for the same page again.
            if (!"0".equals(new JSONObject(result.toString()).getString("code"))) return;
            List<IntegralDetialbean.DataBean> data = new Gson().fromJson(result.toString(), IntegralDetialbean.class).getData();
            page = requestCode;
            list.addAll(data);
            // A page with fewer than 15 rows is taken as the last one; for example, 7 rows sets
            // noMore.
            noMore = data.size() < 15;
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        isLoading = false;
        // Any failure ends paging for good. A first-page failure shows the empty view, and a later
        // 404 only shows a toast.
        noMore = true;
        if (requestCode == 1) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else if (httpStatus == 404) {
            TextUtils.toast(this, "没有更多数据了!");
        }
    }
}
