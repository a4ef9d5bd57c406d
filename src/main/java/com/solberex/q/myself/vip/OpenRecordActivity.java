/*
 * Shows a paged list of membership opening records with pull-to-refresh and load-more on scroll.
 * initView restores the cached first page, then onCreate asks for page 1; each reply goes through
 * callBack to loadCacheData, which replaces the list on page 1 and appends to it on later pages.
 * The page counter and isLoading are shared by loadMore, callBack, failCallBack and loadCacheData.
 * loadMore advances the page and sets the flag; a reply or a failure clears it, and failures step
 * the page back.
 */
package com.solberex.q.myself.vip;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ACache;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EmptyView;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.MyNestedScrollView;
import com.solberex.q.common.view.dialog.RefreshPopou;
import com.solberex.q.myself.vip.adapter.OpenRecordAdapter;
import com.solberex.q.myself.vip.beans.OpenRecordBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通记录页面
 */
public class OpenRecordActivity extends BaseActivity implements ResultCallBack, SwipeRefreshLayout.OnRefreshListener, MyNestedScrollView.onScrollIterface {

    private MyNestedScrollView mScrollView;
    private SwipeRefreshLayout mRefreshLayout;
    private MyListview mListView;

    private OpenRecordAdapter openRecordAdapter;
    private OpenRecordBean openRecordBean;
    private SharedUtils sharedUtils;
    /**
     * Records shown so far across pages. They are reset on page 1, extended by later pages, and
     * handed to the adapter.
     */
    private List<OpenRecordBean.DataBean> openRecordBeans;
    /**
     * isLoading is true while a later page is requested, and it blocks loadMore from advancing
     * page again.
     */
    private boolean isRefreshing, isLoading;

    /**
     * Page last requested; 1 marks a refresh, and loadCacheData and failCallBack choose their path
     * by it.
     */
    public int page;
    public RefreshPopou refreshPopou;
    private ACache mAcache;
    /**
     * Cached response text under the key "record", or null when nothing is cached.
     */
    private String jsonStr;

    private EmptyView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_record);
        initTileBar();
        setTitle("开通记录");
        initView();
        // page is already 1 from initView, so this reply takes the replace path and is cached.
        getNetData("1", false);
    }

    public void initView() {
        page = 1;
        openRecordBeans = new ArrayList<>();
        mAcache = ACache.get(this);
        sharedUtils = SharedUtils.getSharedUtils();
        jsonStr = mAcache.getAsString("record");
        refreshPopou = new RefreshPopou(this, 4);
        mListView = (MyListview) F(R.id.rd_listview);
        mScrollView = (MyNestedScrollView) F(R.id.mynested_sv);
        mRefreshLayout = (SwipeRefreshLayout) F(R.id.smartlayout);
        emptyView = (EmptyView) F(R.id.emptyView_record);
        mScrollView.setOnScrollIterface(this);
        mRefreshLayout.setOnRefreshListener(this);
        //设置刷新icon颜色
        mRefreshLayout.setColorSchemeResources(R.color.color_red);
        Gson gson = new Gson();
        // Runs only after the views are found, because loadCacheData writes to them. With page 1
        // it shows the cached list until the network reply replaces it.
        if (jsonStr != null) loadCacheData(jsonStr, gson);
    }

    public void getNetData(String page, boolean isLoad) {
        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("page", page);
        // Page size is fixed at 50; only the page number changes between calls.
        queryMap.put("size", "50");
        getAsyn(this, "https://api.app.example/member/record", queryMap, this, 1, isLoad);
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes the reply replace the list and be written to the cache.
        page = 1;
        isRefreshing = true;
        getNetData(page + "", false);
        // Re-enables the popup that later pages and error codes disable, so a successful refresh
        // can show it.
        refreshPopou.setCanShowPopou(true);
    }

    @Override
    public void callBack(Object response, int tag) {
        try {
            Gson gson = new Gson();
            switch (tag) {
                case 1:
                    // Page 1 replaces the list and later pages append to it. The response is
                    // cached whatever its code. An unchecked exception skips the cache and is
                    // dropped by the empty catch.
                    // Only a page-1 response is cached, so the cache always holds a first page.
                    loadCacheData(response, gson);
                    if (page == 1) {
                        mAcache.put("record", response.toString());
                    }
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void failCallBack(int tag, String msg, int code) {
        switch (tag) {
            case 1:
                if (page == 1) {
                    //请求失败 显示空页面
                    if (code == 404) {
                        emptyView.setVisibility(View.VISIBLE);
                        mRefreshLayout.setVisibility(View.GONE);
                        emptyView.setNoMessageText("对不起，您没有会员开通记录!");
                        emptyView.setMyManager(R.drawable.icon_intelligent_recommendation2);
                    }
                    if (mRefreshLayout.isRefreshing()) {
                        mRefreshLayout.setRefreshing(false);
                    }
                }
                // Every failure stops the spinner and clears isLoading, so loadMore can fire
                // again.
                // A failed later page also steps page back, so it is asked again.
                mRefreshLayout.setRefreshing(false);
                if (isLoading) {
                    isLoading = false;
                    page--;
                }
                break;
        }
    }

    @Override
    public void loadMore() {
        // Example: with page 1, a scroll calls this, page becomes 2 and isLoading becomes true;
        // further scroll calls before the reply change nothing.
        if (!isLoading) {
            page++;
            isLoading = true;
            getNetData(page + "", false);
        }
    }

    private void loadCacheData(Object response, Gson gson) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // A reply without "code" throws JSONException here; it is printed and the list stays
            // as it was.
            String status = jsonObject.getString("code");
            //数据加载成功
            if ("0".equals(status)) {
                openRecordBean = gson.fromJson(response.toString(), OpenRecordBean.class);
                Log.e("开通记录：", new Gson().toJson(openRecordBean));
                //刷新
                if (page == 1) {
                    emptyView.setVisibility(View.GONE);
                    mRefreshLayout.setVisibility(View.VISIBLE);
                    //数据请求结束取消刷新
                    mRefreshLayout.setRefreshing(false);
                    // A fresh adapter is built on page 1 from the reply's own list, and
                    // openRecordBeans is refilled to match so later pages can append to it.
                    openRecordAdapter = new OpenRecordAdapter(this, openRecordBean.getData());
                    mListView.setAdapter(openRecordAdapter);
                    openRecordBeans.clear();
                    openRecordBeans.addAll(openRecordBean.getData());
                    //刷新成功
                    refreshPopou.show(mListView, "已经是最新!");
                } else {
                    // Clearing isLoading lets the next loadMore request the following page.
                    isLoading = false;
                    refreshPopou.setCanShowPopou(false);
                    openRecordBeans.addAll(openRecordBean.getData());
                    // The adapter receives the combined list, not just the new page, before it is
                    // told to redraw.
                    openRecordAdapter.setList(openRecordBeans);
                    openRecordAdapter.notifyDataSetChanged();
                }
            } else {
                refreshPopou.setCanShowPopou(false);
                // A non-zero code on a later page is taken to mean there is no more data.
                // isLoading is cleared and page stepped back, so a later loadMore asks it again.
                if (page == 1) {//刷新
                    mRefreshLayout.setRefreshing(false);
                } else {//加载更多的时候提示
                    isLoading = false;
                    page--;
                    TextUtils.toast(this, "没有更多数据了！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
