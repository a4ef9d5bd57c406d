/*
 * Shows the blacklist in pages of 15. onCreate attaches the adapter and requests page 1. onScroll
 * asks for the next page once the last row is visible, and callBack appends each page and decides
 * whether more remain. The isLoading and isLast flags keep onScroll from sending overlapping
 * requests or requesting past the end. After a failure or a non-zero code, paging stops for the
 * rest of this activity's life.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.homepage.adapter.BlackListSearchAdapter;
import com.solberex.q.homepage.beans.BlackListsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 黑名单: all entries, 15 per page, loading the next page at the end of the list. The title-bar
 * icon opens the blacklist search.
 */
public class BlackListActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, AbsListView.OnScrollListener {
    /**
     * Grows page by page and is never cleared.
     */
    private List<BlackListsBean.BlacklistsBean> blacklists = new ArrayList<>();
    private BlackListSearchAdapter adapter;
    /**
     * Pages are 1-based; the number is incremented before each follow-up request.
     */
    private int page = 1;
    private boolean isLoading, isLast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list);
        initTileBar();
        setTitle("黑名单");
        setRightIVResId1(R.mipmap.btn_search);
        mIVRight1.setOnClickListener(this);
        ListView listView = F(R.id.lv_blacklist);
        adapter = new BlackListSearchAdapter(this, blacklists, "");
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        getBlackLists();
    }

    private void getBlackLists() {
        // Set before sending because onScroll fires repeatedly while the list sits at the bottom.
        // Without it, one scroll could request the same next page several times.
        isLoading = true;
        Map<String, String> map = new HashMap<>(8);
        map.put("page", "" + page);
        map.put("size", "15");
        map.put("keywords", "");
        getAsyn(this, "https://api.example/blacklists", map, this, 1, false);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(this, BlackListSearchActivity.class));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int first, int visible, int total) {
        // Example: with 15 rows, first 5 and 10 visible, 5 + 10 >= 15, so page 2 is requested. The
        // total > 0 test keeps an empty list from triggering a load before page 1 returns.
        if (total > 0 && first + visible >= total && !isLoading && !isLast) {
            page++;
            getBlackLists();
        }
    }

    @Override
    public void callBack(Object result, int requestCode) {
        isLoading = false;
        try {
            if ("0".equals(new JSONObject(result.toString()).getString("code"))) {
                List<BlackListsBean.BlacklistsBean> list = new Gson().fromJson(result.toString(), BlackListsBean.class).getBlacklists();
                blacklists.addAll(list);
                // A short page marks the end. For example, pages of 15 and then 7 stop after page
                // 2. If the last page holds exactly 15, one more request returns fewer rows and
                // then stops.
                isLast = list.size() < 15;
                adapter.notifyDataSetChanged();
            } else {
                // A non-zero code is treated as the end, so no further pages are requested.
                isLast = true;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // A failure also ends paging; nothing retries later.
        isLoading = false;
        isLast = true;
    }
}
