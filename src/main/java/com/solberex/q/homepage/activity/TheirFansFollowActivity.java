/*
 * Shows another user's fans or follows as a paged list, chosen by the "type" and "userid" extras.
 * initView reads the extras, sets up the RecyclerView and adapter and requests page 1, and
 * initRecommendationAll wires pull-to-refresh and load-more, both of which go through
 * getRecommendation. Responses arrive in callBack or failCallBack. These read the shared page
 * field, not the response, to decide whether to replace the list (page 1) or append to mList, so
 * page must be set before each request is sent. Tapping a row hands that user's id and shop flag
 * to ContactAccessUtils.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.TheirFansFollowAdapter;
import com.solberex.q.homepage.beans.TheirFansBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能概述：他的粉丝/关注
 */

public class TheirFansFollowActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, TheirFansFollowAdapter.OnItemClickListener {
    private SharedUtils sharedUtils;
    private RecyclerView ryFans;
    private ImageView ivIconNull;
    /**
     * Page number of the latest request. At 1 the next success replaces the list; above 1 it
     * appends.
     */
    private int page = 1;
    /**
     * Rows gathered across pages. Page 1 clears and refills it, later pages add to it, and it
     * becomes the adapter's list when appending.
     */
    private List<TheirFansBean.DataBean> mList;
    private String userid;
    private String type;//1 他的粉丝 2. 他的关注
    private TheirFansFollowAdapter theirFansFollowAdapter;
    /**
     * Blocks a second load-more request until the response arrives. It is cleared by the append
     * branch of callBack or by a 404 in failCallBack.
     * Any other failure of a later page clears it too and rolls the page back.
     */
    private boolean isLoading;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    /**
     * Last successful response. Load-more reads its data size to judge whether another page may
     * exist; it stays null until the first success.
     */
    private TheirFansBean theirFansBean;
    private LinearLayout mLayoutBack;
    private ContactAccessUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_follow);
        initTileBar();
        initView();
    }

    private void initView() {
        setTitle(getIntent().getStringExtra("title"));

        ryFans = F(R.id.ry_fans);
        refreshLayout = F(R.id.refreshLayout);
        ivIconNull = F(R.id.iv_icon_null);//暂无粉丝/关注
        mLayoutBack = F(R.id.titlebar_img_back);//返回

        sharedUtils = SharedUtils.getSharedUtils();
        mList = new ArrayList<>();
        utils=new ContactAccessUtils(this);
        mLayoutBack.setOnClickListener(this);

        // A missing or empty extra leaves type or userid null, and that null is what goes into the
        // request parameters.
        if (TextUtils.notEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }

        if (TextUtils.notEmpty(getIntent().getStringExtra("userid"))) {
            userid = getIntent().getStringExtra("userid");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        ryFans.setLayoutManager(layoutManager);
        ryFans.setNestedScrollingEnabled(false);
        theirFansFollowAdapter = new TheirFansFollowAdapter(this);
        theirFansFollowAdapter.setOnItemClickListener(this);

        // Page 1 is requested at once, before the refresh and load-more listeners are registered.
        getRecommendation("1", true);
        initRecommendationAll();
    }

    /**
     * 他的粉丝/关注请求
     *
     * @param page 页数
     */
    public void getRecommendation(String page, boolean isCreat) {
        Map<String, String> params = new HashMap<>(16);
        params.put("user_id", userid);
        params.put("type", type);
        params.put("page", page);
        // Load-more compares against this size: a full page of 10 rows means more may follow.
        params.put("size", "10");
        // Request id 1 comes back as what, which neither callback checks.
        getAsyn(this, "https://api2.plastics-market.example/Recommendation", params, this, 1, isCreat);
    }

    @Override
    public void callBack(Object result, int what) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(result.toString());
            // A code of "0" marks success. Any other code leaves the screen unchanged, and text
            // that is not JSON ends in the catch below.
            if ("0".equals(json.getString("code"))) {
                theirFansBean = gson.fromJson(result.toString(), TheirFansBean.class);
                // An empty data list replaces the list with the empty-state icon.
                // Only on page 1: an empty later page appends nothing below.
                if (theirFansBean.getData().size() == 0 && page == 1) {
                    ryFans.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.VISIBLE);
                } else {
                    ryFans.setVisibility(View.VISIBLE);
                    ivIconNull.setVisibility(View.GONE);

                    // Page 1 gives the adapter the response rows, reattaches it, then mirrors the
                    // same rows into mList so later pages append after them.
                    if (page == 1) {
                        refreshLayout.closeHeaderOrFooter();
                        theirFansFollowAdapter.setList(theirFansBean.getData());
                        ryFans.setAdapter(theirFansFollowAdapter);
                        mList.clear();
                        mList.addAll(theirFansBean.getData());
                    } else {
                        isLoading = false;
                        // Example: pages 1 and 2 bring 10 rows each and page 3 brings 4, so mList
                        // grows to 24 and the adapter redraws all of them.
                        mList.addAll(theirFansBean.getData());
                        theirFansFollowAdapter.setList(mList);
                        theirFansFollowAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int what, String err, int code) {
        try {
            // A later page failing other than with 404 is rolled back, so the next pull-up asks again.
            if (code != 404 && page != 1) {
                isLoading = false;
                page--;
            }
            // If err is not JSON text this throws, and the 404 handling below is skipped, but the
            // rollback above has already been applied.
            new JSONObject(err);
            if (code == 404) {
                if (page == 1) {
                    // A 404 on the first page hides the refresh layout itself, not only the list,
                    // and shows the empty-state icon.
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    ryFans.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.VISIBLE);
                } else {
                    // A 404 on a later page keeps page at its raised value; it only releases the
                    // lock and closes the footer.
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * 刷新与加载更多
     */
    public void initRecommendationAll() {
        refreshLayout.autoRefresh();
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));

        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {//下拉刷新
                    @Override
                    public void run() {
                        // Resetting page to 1 first makes callBack take the replace branch.
                        // finishRefresh runs right after sending, without waiting for the
                        // response, and setNoMoreData(false) re-enables the footer after an
                        // earlier no-more-data state.
                        page = 1;
                        getRecommendation("1", false);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With no successful response yet there is nothing to page from, so the
                        // footer just closes.
                        if (theirFansBean == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // Example: if the latest response had 10 rows and page is 2, page becomes
                        // 3 and page 3 is requested. Had it held 7 rows, the footer shows no more
                        // data instead. After a refresh, the size checked is that of page 1.
                        if (theirFansBean.getData().size() == 10) {
                            // While a request is pending, page is not advanced, but the footer
                            // still closes.
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getRecommendation(String.valueOf(page), false);//上拉加载
                            }
                            refreshLayout.finishLoadMore();
                        } else {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            // One second after the no-more-data footer shows, footer follow is
                            // switched off and the footer is closed.
                            refreshLayout.getLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                    refreshLayout.closeHeaderOrFooter();
                                }
                            }, 1000);
                        }
                    }
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back view is given this listener, so this single case finishes the
        // activity.
        switch (view.getId()) {
            case R.id.titlebar_img_back://返回
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(View view, String userId, String isShop, int tag, int status) {
        utils.checkPremissions(userId,isShop);
    }
}
