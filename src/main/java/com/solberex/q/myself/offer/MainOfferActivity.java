/*
 * Lists the user's posted offers ten at a time, with pull-to-refresh and pull-to-load-more on a
 * SmartRefresh layout. The first load, both gestures and the reload after a delete all go through
 * getOfferList, and its answers come back to callBack or failCallBack. Those callbacks read the
 * shared page counter to decide whether to replace the list (page one) or append to it. So page
 * must already hold the page being asked for when a request is sent. A 404 on page one switches
 * the screen to an empty view whose link opens the publish screen.
 */
package com.solberex.q.myself.offer;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.appcontext.ActivityManager;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.MainOfferBean;
import com.solberex.q.myself.offer.adapter.MainOfferAdapter;
import com.solberex.q.release.activity.PublishQuotationActivity;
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
 * 我的报价
 */

public class MainOfferActivity extends BaseActivity implements ResultCallBack, MainOfferAdapter.MyInterface, View.OnClickListener {
    /**
     * Last page requested. The callbacks use this, not the request, to tell which page answered,
     * so it is set before each getOfferList call.
     */
    private int page = 1;
    private ListView listView;
    private MainOfferBean mainOfferBean;
    private MainOfferAdapter mainOfferAdapter;
    /**
     * True while a later page is in flight. callBack and failCallBack clear it, and so does a
     * refresh.
     */
    private boolean isLoading;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private LinearLayout mLayout;
    /**
     * Holds every row received since the last page-one answer. The adapter is pointed at this list
     * once a second page arrives.
     */
    private List<MainOfferBean.DataBean> mList;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_offer);
        initTileBar();
        setTitle("我的报价");
        mList = new ArrayList<>();
        mLayout = F(R.id.empty_ll);
        emptyText = F(R.id.empty_text);
        listView = F(R.id.lv_offer);
        refreshLayout = F(R.id.refreshLayout);
        ActivityManager.addActivity(this);
        // Only this first load shows the progress indicator; every later load passes false.
        getOfferList("1", true);
        initMyOfferAll();

    }

    public void getOfferList(String page, boolean isVisibleProgress) {
        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("page", page);
        // The page size is fixed at 10, the same number the load-more handler compares against to
        // tell a full page from the last one.
        stringMap.put("size", "10");
        getAsyn(this, "https://api2.shop.example/personal/offer", stringMap, this, 1, isVisibleProgress);
    }

    public void initMyOfferAll() {
        refreshLayout.autoRefresh();//第一次进入触发自动刷新
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // After one second, page and isLoading are reset before page one is asked for
                // again, so its answer replaces the list instead of appending.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        isLoading = false;
                        getOfferList("1", false);
                        // finishRefresh runs as soon as the request is sent, not when it answers.
                        // setNoMoreData(false) lets the footer load again after an earlier last
                        // page.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                // load more ...
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Another page is requested only when the latest response held exactly 10
                        // rows, the page size; a shorter page is the last one. With 23 offers the
                        // pages hold 10, 10 and 3, so the pull after page 3 ends with no more
                        // data. mainOfferBean holds only the latest response, not all pages, and
                        // stays null while no page has arrived.
                        if (mainOfferBean == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (mainOfferBean.getData().size() == 10) {
                            // Keeps page from advancing twice while a request is in flight. It is
                            // cleared when a later page answers or fails, and on refresh.
                            if (!isLoading) {
                                page += 1;
                                isLoading = true;
                                getOfferList(String.valueOf(page), false);
                            }
                            refreshLayout.finishLoadMore();
                        } else {
                            // On a short page with a network, the footer shows no-more-data and
                            // closes a second later with a toast. Without a network, only an error
                            // toast is shown.
                            if (NetUtils.isNetworkStateed(MainOfferActivity.this)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                        refreshLayout.closeHeaderOrFooter();
                                        TextUtils.toast(MainOfferActivity.this, "没有更多数据了!");

                                    }
                                }, 1000);
                            } else {
                                TextUtils.toast(MainOfferActivity.this, "网络异常,稍后重试!");
                            }

                        }
                    }
                }, 1000);

            }
        });
    }

    @Override
    public void callBack(Object response, int requestCode) {
        try {
            // Only code "0" counts as success. Any parse error or other exception is swallowed and
            // leaves the screen unchanged.
            Gson gson = new Gson();
            JSONObject object = new JSONObject(response.toString());
            if ("0".equals(object.getString("code"))) {
                mainOfferBean = gson.fromJson(response.toString(), MainOfferBean.class);
                // Page one builds a new adapter over this response's own row list and refills
                // mList from it. For example, a refresh after three pages of 10 rows drops mList
                // from 30 rows to 10.
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();
                    mLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    mainOfferAdapter = new MainOfferAdapter(this, mainOfferBean.getData(), this);
                    listView.setAdapter(mainOfferAdapter);
                    mList.clear();
                    mList.addAll(mainOfferBean.getData());
                } else {
                    // On later pages, clearing isLoading lets the next pull advance. The rows are
                    // appended, for example 10 + 10 = 20, and the adapter is switched to mList.
                    isLoading = false;
                    mList.addAll(mainOfferBean.getData());
                    mainOfferAdapter.setList(mList);
                    mainOfferAdapter.notifyDataSetChanged();
                }
            } else {
                // A nonzero code leaves the list as it was; a later page is asked for again on
                // the next pull.
                refreshLayout.closeHeaderOrFooter();
                if (page > 1) {
                    isLoading = false;
                    page--;
                }
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void failCallBack(int requestCode, String message, int code) {

        try {
            // A 404 on page one is taken to mean there are no offers: the list
            // and the refresh layout are hidden, and the empty view with its publish link is
            // shown.
            if (code == 404) {
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    mLayout.setVisibility(View.VISIBLE);
                    SpannableString spannableString = new SpannableString("您还未发布任何信息，快去发布吧！");
                    // Characters 12 to 14 of the message become a link. Taps go through Clickable
                    // to this activity's onClick, which opens the publish screen.
                    // LinkMovementMethod is needed for the span to receive taps at all.
                    spannableString.setSpan(new Clickable(this), 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    emptyText.setText(spannableString);
                    emptyText.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    // A 404 on a later page clears isLoading and closes the footer, but page keeps
                    // its advanced value.
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            } else if (page > 1) {
                // Any other failure of a later page: it is asked for again on the next pull.
                isLoading = false;
                page--;
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Link span that hands taps to the given listener and draws white text on a colored
     * background. updateDrawState does not call the superclass, so the default link color and
     * underline are not applied.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(getResources().getColor(R.color.color_white));
            ds.bgColor = getResources().getColor(R.color.color_regions_dialog);
        }
    }

    @Override
    public void onClick(View view) {
        startActivity(new Intent(this,PublishQuotationActivity.class));
    }

    /**
     * Called by the adapter after a delete answers. The list reloads from page one, and callBack
     * replaces every row.
     */
    @Override
    public void deleteCallBack() {
        page = 1;
        getOfferList(String.valueOf(1), false);
    }
}
