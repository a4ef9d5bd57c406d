/*
 * Lists the property entries for one model name, ten at a time, inside a pull-to-refresh layout,
 * and shows a grid of recommended models instead when the server answers with code "2".
 * initPhysical registers the refresh and load-more handlers and starts a refresh, whose handler
 * resets page to 1 and calls getPhysicalList; every reply comes back to callBack under request
 * code 1. page, isLoading, physicalBean and mDataBeanList are shared by the load-more handler and
 * the callbacks: load-more raises page and sets isLoading, a reply clears it and appends rows, and
 * a refused or failed later page lowers page again. Tapping a recommendation restarts the whole
 * flow with that model, and a back-to-top button appears once the scroll view has moved about a
 * screen.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.AndroidUtil;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.ScreenUtils;
import com.solberex.q.common.utils.StatusUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.MyNestedScrollView;
import com.solberex.q.homepage.adapter.PhysicalTableListAdapter;
import com.solberex.q.homepage.adapter.PhysicalTableSearchAdapter;
import com.solberex.q.homepage.beans.PhysicalTableBean;
import com.solberex.q.supdem.beans.PhysicalBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalTableListActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, AdapterView.OnItemClickListener {
    private MyListview lvPhysical;
    /**
     * Last successful page reply; the load-more handler reads its row count to decide whether
     * another page may exist.
     */
    private PhysicalBean physicalBean;
    private ImageButton imagebuttonBackup;
    private PhysicalTableListAdapter physicalTableListAdapter;
    /**
     * 1-based number of the page last requested: raised before a load-more request and lowered
     * again if that page is refused or fails.
     */
    public int page;
    private String physicalModel;
    private Handler mHandler;
    private MyGridview mySearchRecommendations;
    /**
     * Set only by a code "2" reply; onItemClick indexes its recommendations, and the grid only
     * gets an adapter from that same list.
     */
    private PhysicalTableBean physicalTableBean;
    private LinearLayout llRecommendations;
    private FrameLayout flPhysical;
    private MyNestedScrollView mScrollView;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    /**
     * True from sending a later-page request until its reply or failure, so a second load-more in
     * that window sends nothing.
     */
    private boolean isLoading;
    /**
     * Rows of every page loaded since the last page-1 reply; from page 2 on the adapter is given
     * this list rather than the single reply.
     */
    private List<PhysicalBean.DataBean> mDataBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_list_table);
        initTileBar();
        setTitle("物性表");
        initView();
    }

    private void initView() {
        // page must start at 1 so the first reply takes the page-1 branch in callBack and builds
        // the adapter.
        page = 1;
        imagebuttonBackup = F(R.id.image_backup);
        lvPhysical = F(R.id.lv_physical);
        refreshLayout = F(R.id.refreshLayout);
        mScrollView = F(R.id.physical_nestedsceollview);
        llRecommendations = F(R.id.ll_search_recommendations);
        mySearchRecommendations = F(R.id.gv_recommendations);
        flPhysical = F(R.id.fl_physical);
        imagebuttonBackup.setOnClickListener(this);
        mySearchRecommendations.setOnItemClickListener(this);
        mHandler = new Handler();
        mDataBeanList = new ArrayList<>();
        setListener();
        // The model from the search screen becomes the first query; recommendation taps later call
        // initPhysical the same way.
        physicalModel = getIntent().getStringExtra("physicalModel");
        initPhysical(physicalModel);
    }

    //ScrollView监听滑动距离
    public void setListener() {
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The threshold is screen height minus status bar height minus 150dp in pixels;
                // e.g. a 1920 px screen, a 72 px status bar and 150dp = 450 px give 1398, so the
                // button shows from scrollY 1398 up and hides below it.
                boolean isSignificantDelta = v.getScrollY() >= ScreenUtils.getScreenHeight(PhysicalTableListActivity.this) - StatusUtils.getStatusBarHeight(PhysicalTableListActivity.this) - AndroidUtil.dp2px(PhysicalTableListActivity.this,150);
                imagebuttonBackup.setVisibility(isSignificantDelta ? View.VISIBLE : View.GONE);
            }
        });
    }

    //回到顶部
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_backup:
                // The scroll is posted on mHandler and runs on a later pass of the main looper,
                // while the button is hidden at once; onDestroy drops a scroll still pending.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(View.FOCUS_UP);
                    }
                });
                imagebuttonBackup.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped recommendation becomes the new model; initPhysical re-registers both handlers
        // with it and starts a fresh refresh from page 1.
        initPhysical(physicalTableBean.getRecommendation().get(position));
    }

    //获取物性表列表
    public void getPhysicalList(String page, String model) {
        // "size" is fixed at 10, and the load-more handler's check for exactly 10 rows relies on
        // that value.
        Map<String, String> map = new HashMap<>(16);
        map.put("model", model);
        map.put("page", page + "");
        map.put("size", "10");
        getAsyn(this, "https://api2.app-host.example/properties", map, PhysicalTableListActivity.this, 1, false);
    }

    @Override
    public void callBack(Object object, int requestCode) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            String codeStatus = jsonObject.getString("code");
            switch (requestCode) {
                case 1:
                    if ("0".equals(codeStatus)) {
                        physicalBean = gson.fromJson(object.toString(), PhysicalBean.class);
                        flPhysical.setVisibility(View.VISIBLE);
                        llRecommendations.setVisibility(View.GONE);
                        // For page 1 a new adapter is built and mDataBeanList is reset to the same
                        // rows, so later pages append after them; e.g. 10 rows on page 1 and 4 on
                        // page 2 leave 14 rows in the list.
                        if (page == 1) {
                            refreshLayout.closeHeaderOrFooter();
                            physicalTableListAdapter = new PhysicalTableListAdapter(this);
                            physicalTableListAdapter.setList(physicalBean.getData());
                            lvPhysical.setAdapter(physicalTableListAdapter);
                            mDataBeanList.clear();
                            mDataBeanList.addAll(physicalBean.getData());
                        } else {
                            // Clearing the flag here lets the next pull-up request the following
                            // page.
                            isLoading = false;
                            mDataBeanList.addAll(physicalBean.getData());
                            physicalTableListAdapter.setList(mDataBeanList);
                            physicalTableListAdapter.notifyDataSetChanged();
                        }
                    } else if ("2".equals(codeStatus)) {
                        // A code "2" reply hides the result list and shows the recommendation
                        // grid, keeping the bean for onItemClick.
                        flPhysical.setVisibility(View.GONE);
                        llRecommendations.setVisibility(View.VISIBLE);
                        physicalTableBean = gson.fromJson(object.toString(), PhysicalTableBean.class);
                        PhysicalTableSearchAdapter physicalTableSearchAdapter = new PhysicalTableSearchAdapter(this, physicalTableBean.getRecommendation(),false);
                        mySearchRecommendations.setAdapter(physicalTableSearchAdapter);
                        physicalTableSearchAdapter.notifyDataSetChanged();
                    } else if (page > 1) {
                        // A later page that is refused is asked for again on the next pull-up.
                        isLoading = false;
                        page = page - 1;
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int errorCode) {
        // A later page that fails is asked for again on the next pull-up.
        if (requestCode == 1 && page > 1) {
            isLoading = false;
            page = page - 1;
        }
    }

    /**
     * Each call replaces both handlers, so later refreshes and load-mores use the model passed
     * most recently.
     */
    public void initPhysical(final String physicalModel) {
        refreshLayout.autoRefresh();
        // The cast requires the layout's refresh header to be a ClassicsHeader.
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));

        refreshLayout.setEnableFooterTranslationContent(true);//内容跟随偏移
        refreshLayout.setEnableHeaderTranslationContent(true);//内容跟随偏移
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后Scroll返回内容

        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 100 ms delay page is reset to 1 and the request sent; the
                        // refresh indicator is finished at once rather than on the reply, and
                        // clearing no-more-data lets paging work again after an earlier end of
                        // list.
                        page = 1;
                        getPhysicalList(page + "", physicalModel);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });

        //加载
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only a last reply of exactly 10 rows counts as a full page that may have
                        // a successor; e.g. a page of 7 rows, or no successful reply yet, takes
                        // the end-of-data branch.
                        if (physicalBean != null && physicalBean.getData().size() == 10) {
                            if (!isLoading) {
                                // page is raised before sending; callBack or failCallBack lowers
                                // it again if this page is refused or fails.
                                page = page + 1;
                                isLoading = true;
                                getPhysicalList(page + "", physicalModel);
                            } else {
                                // Reached when load-more fires while the previous page is still
                                // pending; no second request is sent, and paging goes on.
                                refreshLayout.finishLoadMore();
                                // 加载结束后返回到正常状态
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                            }
                            // The footer is finished right after sending, not when the reply
                            // arrives.
                            refreshLayout.finishLoadMore();
                        } else {
                            // A short last page is reported as the end of data only while the
                            // network check passes; otherwise just a network-error toast is shown.
                            if (NetUtils.isNetworkStateed(PhysicalTableListActivity.this)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();// 将不会再次触发加载更多事件
                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.closeHeaderOrFooter();
                                        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                        TextUtils.toast(PhysicalTableListActivity.this, "没有更多数据了!");
                                    }
                                }, 100);
                            } else {
                                TextUtils.toast(PhysicalTableListActivity.this, "网络异常,稍后重试!");
                            }
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Discards a back-to-top scroll that was posted but has not run yet.
        mHandler.removeCallbacksAndMessages(null);
    }
}
