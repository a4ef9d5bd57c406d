/*
 * Runs a keyword search over market listings and pages through the results. A search can start
 * from the intent extra, the keyboard search action, the search button, or a tapped history,
 * recommended or empty-result keyword. Each of these resets page to 1, swaps the default panel for
 * the result panel and calls initMailSearchAll, whose refresh listener requests page 1 and whose
 * load-more listener requests later pages. Server replies come back through callBack or
 * failCallBack keyed by request type: 1 for history and recommendations, 2 for a results page, 3
 * for clearing history. The fields page, keywords, isLoading, marketDetailBean and dataBeans hold
 * the paging state shared by these callbacks.
 */
package com.solberex.q.homepage.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.EmptyView;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.homepage.adapter.HomeMarketListAdapter;
import com.solberex.q.homepage.beans.MailSearchBean;
import com.solberex.q.homepage.beans.MarketDetailBean;
import com.solberex.q.homepage.beans.NoSearchInfoBean;
import com.solberex.q.supdem.adapter.SupDem_Search_Grid_Adapter;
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
 * Registered as its own click, item-click and network result listener, so view events are
 * dispatched by view id and responses by request type in the methods below.
 */
public class MailSearchActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, AdapterView.OnItemClickListener {
    private LinearLayout mLayoutBack;
    private TextView textviewRegion, textviewClassify;
    private LinearLayout contactConfig, mLayoutMailTitle;
    private LinearLayout mLayoutDefault, mLayoutResult, mLayoutContactSearch, ll_history;
    private ImageView imageView, ivSearch;
    private EditTextField editText;
    private ListView listView;
    private SparseArray<Integer> map;
    private MyListview mLvEmpty;
    private MyGridview mgvHistory, mgvSubcribe, mgvEmpty;
    private ContactAccessUtils utils;
    //暂无相关信息的线性布局
    private LinearLayout mLayoutEmpty;
    private TextView textviewNo;
    private ClassicsHeader classicsHeader;
    private RefreshLayout refreshLayout;
    /**
     * Set while a later-page request is outstanding so a second load-more gesture does not advance
     * page again; cleared when that page's reply or failure arrives.
     */
    private boolean isLoading;
    /**
     * Keyword passed in through the "keywords" intent extra; when non-empty a search starts as
     * soon as the screen opens.
     */
    private String eKeywords;
    /**
     * Current search term sent with every results request; starts as an empty string.
     */
    private String keywords;
    /**
     * History and recommendations from request type 1; item clicks on those two grids index into
     * its lists by position.
     */
    private MailSearchBean mailSearchBean;
    private HomeMarketListAdapter homeMarketListAdapter;
    /**
     * Last parsed results page; load-more compares its list size with 15 to decide whether another
     * page may exist, and while it is null no later page is requested.
     */
    private MarketDetailBean marketDetailBean;
    /**
     * Items of all pages loaded so far; cleared and refilled on page 1, appended to for later
     * pages, then handed to the adapter.
     */
    private List<MarketDetailBean.DataBean.ListBean> dataBeans = new ArrayList<>();
    /**
     * One-based number of the last requested page; incremented before a load-more request and
     * decremented again when that page comes back empty or fails.
     */
    private int page;
    private SupDem_Search_Grid_Adapter mGridAdapter;
    //无搜索结果时的推荐信息
    private NoSearchInfoBean mInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mail_search);
        initView();
    }

    public void initView() {
        page = 1;
        keywords = "";
        map = new SparseArray<>();
        utils = new ContactAccessUtils(this);
        imageView = (ImageView) F(R.id.img_search_delete);
        mgvEmpty = (MyGridview) F(R.id.mygrid_search_null);
        textviewRegion = (TextView) F(R.id.contact_region);
        listView = (ListView) F(R.id.search_listview_result);
        refreshLayout = (RefreshLayout) F(R.id.refreshLayout);
        mLayoutContactSearch = (LinearLayout) F(R.id.ll_contact_search);
        ivSearch = (ImageView) F(R.id.supplydemand_btn_search);
        editText = (EditTextField) F(R.id.supplydemand_search_edit);
        mgvHistory = (MyGridview) F(R.id.mygrid_search_history);
        textviewClassify = (TextView) F(R.id.contact_classify);
        mLayoutResult = (LinearLayout) F(R.id.search_result_linear);
        textviewNo = (TextView) F(R.id.search_result_text_null);
        mgvSubcribe = (MyGridview) F(R.id.mygrid_search_subcribe);
        mLayoutDefault = (LinearLayout) F(R.id.search_default_linear);
        mLayoutEmpty = (LinearLayout) F(R.id.search_result_linear_null);
        mLvEmpty = (MyListview) F(R.id.lv_empty_market);
        // Looked up by the same id as mLayoutContactSearch, so both fields refer to one view.
        mLayoutMailTitle = (LinearLayout) F(R.id.ll_contact_search);
        contactConfig = (LinearLayout) F(R.id.contact_config_ll);
        mLayoutBack = (LinearLayout) F(R.id.back);
        ll_history = (LinearLayout) F(R.id.ll_history);

        mLayoutBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        imageView.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        mgvEmpty.setOnItemClickListener(this);
        textviewRegion.setOnClickListener(this);
        mgvHistory.setOnItemClickListener(this);
        mgvSubcribe.setOnItemClickListener(this);
        textviewClassify.setOnClickListener(this);
        mLayoutDefault.setOnClickListener(this);

        editText.setHintTextColor(getResources().getColor(R.color.color_gray));
        editText.setHint("请输入关键词搜索");
        contactConfig.setVisibility(View.GONE);
        mLayoutMailTitle.setVisibility(View.VISIBLE);

        // When a caller supplies a keyword, the result panel is shown and the search runs without
        // user input.
        eKeywords = getIntent().getStringExtra("keywords");
        if (TextUtils.notEmpty(eKeywords)) {
            keywords = eKeywords;
            page = 1;
            mLayoutDefault.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
            editText.setText(eKeywords);
            initMailSearchAll();
        }

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the IME search action or any key-down event delivered with the action,
                // such as Enter on a hardware keyboard, triggers a search; returning true consumes
                // the event.
                boolean flag = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    flag = true;
                }
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    flag = true;
                }
                if (flag) {
                    page = 1;
                    mLayoutDefault.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    keywords = editText.getText().toString();
                    initMailSearchAll();
                    return true;
                }
                return false;
            }
        });
        // History and recommendations are requested on every open, even when an intent keyword has
        // already started a search.
        getSearchMail();
    }

    //邮件历史搜索信息
    public void getSearchMail() {
        // Request type 1 with no parameters; callBack fills the history and recommendation grids
        // from the reply.
        getAsyn(this, "https://api2.plastics-market.example/market/history", null, this, 1);
    }

    //邮件列表的搜索
    public void getMailSearachList(String page, boolean showDialog) {
        // The local map shadows the SparseArray field. Area and status go out empty and the page
        // size is fixed at 15, the same number onLoadMore compares against to decide whether more
        // pages exist.
        final Map<String, String> map = new HashMap<>(16);
        map.put("area", "");
        map.put("status", "");
        map.put("page", page);
        map.put("size", "15");
        map.put("keywords", keywords);
        // showDialog is true for pull-to-refresh and false for load-more.
        getAsyn(this, "https://api2.plastics-market.example/market", map, this, 2, showDialog);
    }

    public void delSearchRecord() {
        // Request type 3; callBack then empties the history grid and hides its section.
        deleteAsyn(this, "https://api2.plastics-market.example/market/delete", null, this, 3, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回按钮
                this.finish();
                break;

            // Unlike the other entry points, this one rejects empty input.
            case R.id.supplydemand_btn_search://搜索按钮
                keywords = editText.getText().toString();
                if (TextUtils.notEmpty(keywords)) {
                    page = 1;
                    mLayoutDefault.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    initMailSearchAll();
                } else {
                    TextUtils.toast(this, "请填写搜索关键词!");
                }
                break;
            case R.id.img_search_delete://删除搜索历史
                delSearchRecord();
                break;
            // Tapping the default panel only hides the soft keyboard.
            case R.id.search_default_linear:
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dispatches on the id of the clicked grid; position indexes the same list that was given
        // to that grid's adapter. Clicks on the results list match no case and are ignored.
        switch (parent.getId()) {
            case R.id.mygrid_search_history:
                keywords = mailSearchBean.getData().getHistory().get(position);
                getData(keywords);
                break;

            case R.id.mygrid_search_null:
                // mInfoBean is set only after page 1 comes back without results, which is when
                // this grid gets its adapter.
                keywords = mInfoBean.getRecommendation().get(position);
                getData(keywords);
                break;

            case R.id.mygrid_search_subcribe://热门搜索
                keywords = mailSearchBean.getData().getRecommendation().get(position);
                getData(keywords);
                break;
        }
    }

    /**
     * Shared by the grid clicks: fills the search box with the picked keyword, moves the cursor to
     * its end, then searches like the other entry points. The parameter shadows the field, which
     * the caller has already set to the same value.
     */
    private void getData(String keywords) {
        page = 1;
        editText.setText(keywords);
        editText.setSelection(keywords.length());
        mLayoutDefault.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        initMailSearchAll();
    }


    @Override
    public void callBack(Object result, int requestType) {
        try {
            // Type 3 is handled before the code is parsed, so the history grid gets an adapter
            // built on null and its section is hidden as soon as the delete reply arrives.
            if (3 == requestType) {
                TextUtils.toast(this, "删除成功！");
                mGridAdapter = new SupDem_Search_Grid_Adapter(MailSearchActivity.this, null);
                mgvHistory.setAdapter(mGridAdapter);
                ll_history.setVisibility(View.GONE);
            }

            Gson gson = new Gson();
            // The status code is read as a string, and "0" counts as success for both type 1 and
            // type 2. A parse error, including a missing code, jumps to the catch and the rest of
            // the reply is not handled.
            String code = new JSONObject(result.toString()).getString("code");
            if (1 == requestType) {
                if ("0".equals(code)) {
                    mailSearchBean = gson.fromJson(result.toString(), MailSearchBean.class);

                    if (mailSearchBean.getData().getHistory().size() == 0) {
                        ll_history.setVisibility(View.GONE);
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        mGridAdapter = new SupDem_Search_Grid_Adapter(this, mailSearchBean.getData().getHistory());
                        mgvHistory.setAdapter(mGridAdapter);
                    }
                    SupDem_Search_Grid_Adapter adapter = new SupDem_Search_Grid_Adapter(this, mailSearchBean.getData().getRecommendation());
                    mgvSubcribe.setAdapter(adapter);
                }
            }

            if (2 == requestType) {//请求成功返回列表信息
                // The keyboard is hidden for every results reply, whether or not it has data.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                if ("0".equals(code)) {
                    refreshLayout.getLayout().setVisibility(View.VISIBLE);
                    mLvEmpty.setVisibility(View.GONE);
                    marketDetailBean = gson.fromJson(result.toString(), MarketDetailBean.class);
                    // Page 1 replaces the adapter and restarts dataBeans. For example, a fresh
                    // search returning 15 items leaves dataBeans with those 15; a following page 2
                    // with 7 items grows it to 22, and the adapter is pointed at the combined
                    // list.
                    if (page == 1) {
                        // Panels are switched back only when an earlier empty result had hidden
                        // the list.
                        if (listView.getVisibility() == View.GONE) {
                            refreshLayout.closeHeaderOrFooter();
                            mLayoutContactSearch.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            mLayoutEmpty.setVisibility(View.GONE);
                        }
                        homeMarketListAdapter = new HomeMarketListAdapter(this, marketDetailBean.getData().getList());
                        listView.setAdapter(homeMarketListAdapter);
                        dataBeans.clear();
                        dataBeans.addAll(marketDetailBean.getData().getList());
                    } else {  //page > 1
                        isLoading = false;
                        dataBeans.addAll(marketDetailBean.getData().getList());
                        homeMarketListAdapter.setList(dataBeans);
                        homeMarketListAdapter.notifyDataSetChanged();
                    }
                } else {//无搜索结果
                    if (page == 1) {
                        refreshLayout.closeHeaderOrFooter();
                        if (mLayoutEmpty.getVisibility() == View.GONE) {
                            listView.setVisibility(View.GONE);
                            mLayoutContactSearch.setVisibility(View.GONE);
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                        textviewNo.setText("抱歉，未能找到相关搜索！");
                        // The reply to an unsuccessful search carries the recommended keywords
                        // shown in the empty-result grid.
                        mInfoBean = gson.fromJson(result.toString(), NoSearchInfoBean.class);
                        mGridAdapter = new SupDem_Search_Grid_Adapter(this, mInfoBean.getRecommendation());
                        mgvEmpty.setAdapter(mGridAdapter);
                    } else {
                        isLoading = false;
                        // Undoes the increment made in onLoadMore, so page again names the last
                        // page that had data; for example, an empty page 3 returns page to 2.
                        page--;
                        TextUtils.toast(this, "没有更多数据了！");
                    }
                }
            }
        } catch (Exception e) {
        }

    }


    @Override
    public void failCallBack(int requestType, String msg, int errorCode) {
        try {
            // A later page failing other than with 404 is rolled back, so the next pull-up asks again.
            if (requestType == 2 && errorCode != 404 && page != 1) {
                isLoading = false;
                page--;
            }
            // msg must be JSON; otherwise the exception skips the 404 handling below, although the
            // rollback above has already run.
            JSONObject json = new JSONObject(msg);
            // A 404 on page 1 replaces the result list with an EmptyView showing the server's
            // message; on later pages it only ends the load-more state, and page keeps the
            // requested value.
            if (errorCode == 404) {
                if (page == 1) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    mLvEmpty.setVisibility(View.VISIBLE);
                    EmptyView emptyView = new EmptyView(this);
                    emptyView.mustCallInitWay(mLvEmpty);
                    emptyView.setNoMessageText(json.getString("message"));
                    emptyView.setMyManager(R.mipmap.icon_null);
                    mLvEmpty.setEmptyView(emptyView);
                } else {
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * Called for every new search. It asks the layout to refresh and registers both listeners
     * again; the refresh listener is what actually requests page 1, so searches go through the
     * layout rather than calling getMailSearachList directly.
     */
    public void initMailSearchAll() {
        //初始化刷新控件
        refreshLayout.autoRefresh();
        // The header is cast to ClassicsHeader, so the layout's header must be of that type; its
        // colours are set again on each search.
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //设置下拉刷新监听器
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // The request runs after a 100 ms delay on the layout's view. finishRefresh runs
                // right after the request is sent rather than when the reply arrives, and
                // setNoMoreData(false) re-enables load-more that an earlier short page had
                // switched off.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getMailSearachList(page + "", true);
                        //结束刷新
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });

        //设置上拉加载更多监听器
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //判断是否继续显示数据来决定是否更改状态
                        if (marketDetailBean == null) {
                            // No results page has arrived yet, so there is nothing to continue
                            // from.
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        // A full page of 15 suggests more data, while a shorter one ends paging.
                        // For example, a full page leads to the next page being requested, and a
                        // page of 9 shows the no-more-data footer. The list checked is the one
                        // from the most recent reply.
                        if (marketDetailBean.getData().getList().size() == 15) {
                            // Keeps page from being incremented twice while a request is
                            // outstanding.
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getMailSearachList(page + "", false);
                            }
                            refreshlayout.finishLoadMore();
                        } else {
                            // After a short page, the no-more-data footer is shown only when the
                            // network is up; otherwise only a network error toast appears.
                            if (NetUtils.isNetworkStateed(MailSearchActivity.this)) {
                                //网络正常则显示没有更多数据
                                refreshlayout.finishLoadMoreWithNoMoreData();
                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //加载完成后底部不再跟随内容
                                        refreshlayout.setEnableFooterFollowWhenLoadFinished(false);
                                        refreshlayout.closeHeaderOrFooter();

                                        TextUtils.toast(MailSearchActivity.this, "没有更多数据了!");
                                    }
                                }, 100);
                            } else {
                                TextUtils.toast(MailSearchActivity.this, "网络异常,稍后重试!");
                            }
                        }
                    }
                }, 100);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //动画一个进去和一个出来
        overridePendingTransition(R.anim.fade, R.anim.hold);
    }
}
