/*
 * Runs the blacklist search screen: it loads the user's search history and recommended keywords on
 * start, runs keyword searches into a paged pull-to-refresh list, and can clear the history. Every
 * way of starting a search (an intent extra, the keyboard search key, the search button, or a tap
 * on a history or recommendation chip) sets keywords and calls initBlackLists. That call triggers
 * a refresh that requests page 1. All server replies arrive in callBack or failCallBack, told
 * apart by the request number 1 (history), 2 (results page) or 3 (delete). The fields page,
 * isLoading and blackListsBean are shared between the load-more listener and the callbacks, so the
 * next-page request and its reply must keep them in step.
 */
package com.solberex.q.homepage.activity;

import android.content.Context;
import android.os.Bundle;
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
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.homepage.adapter.BlackListSearchAdapter;
import com.solberex.q.homepage.adapter.BlackList_Search_Grid_Adapter;
import com.solberex.q.homepage.beans.BlackListNoResultBean;
import com.solberex.q.homepage.beans.BlackListSearchBean;
import com.solberex.q.homepage.beans.BlackListsBean;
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

public class BlackListSearchActivity extends BaseActivity implements View.OnClickListener, ResultCallBack,AdapterView.OnItemClickListener{


    private LinearLayout mLayoutBack;
    private EditTextField editText;
    private ImageView imageSearch;
    private MyGridview mgvHistory;
    private LinearLayout mLayoutResult;
    private MyGridview mgvSubcribe;
    private TextView textviewNo;
    private LinearLayout mLayoutDefault;
    private LinearLayout mLayoutEmpty;
    private MyGridview  mgvEmpty;
    /**
     * Query of the most recent search; the refresh and load-more listeners capture it when
     * initBlackLists is called.
     */
    private String keywords;
    /**
     * Keyword passed in by the launching intent; when present, a search starts as soon as the
     * screen opens.
     */
    private String eKeywords;
    private BlackList_Search_Grid_Adapter blackListSearchGridAdapter;
    /**
     * Last no-result reply; its recommendation list backs the taps on the empty-state grid, so it
     * must be set before that grid is clicked.
     */
    private BlackListNoResultBean bean;
    private LinearLayout ll_history;
    private LinearLayout mllHeadSearch;
    private ListView listView;
    private ImageView imageViewDelete;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    /**
     * One-based page number of the last results request; it is reset to 1 for every new search and
     * stepped back when a later page fails.
     */
    private int page;
    private boolean isRefreshing;
    private boolean isLoading;
    /**
     * Results gathered across all loaded pages; page 1 replaces its contents and later pages
     * append to it.
     */
    private List<BlackListsBean.BlacklistsBean> blacklistsBeans;
    private BlackListSearchAdapter blackListSearchAdapter;
    /**
     * Latest single results page only; load-more checks its size to decide whether another page
     * may exist.
     */
    private BlackListsBean blackListsBean;
    /**
     * History reply; both the history grid and the recommendation grid index into its lists on
     * tap.
     */
    private BlackListSearchBean blackListSearchBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_black_list_search);
        initView();
    }


    public void initView() {
        page=1;
        keywords="";
        blacklistsBeans = new ArrayList<>();
        imageViewDelete= F(R.id.img_search_delete);
        mgvEmpty = F(R.id.mygrid_search_null);
        listView = F(R.id.search_listview_result1);
        refreshLayout = F(R.id.refreshLayout);
        imageSearch = F(R.id.supplydemand_btn_search);
        editText = F(R.id.supplydemand_search_edit);
        mgvHistory = F(R.id.mygrid_search_history);
        mLayoutResult = F(R.id.search_result_linear);
        mgvSubcribe = F(R.id.mygrid_search_subcribe);
        textviewNo = F(R.id.search_result_text_null);
        mLayoutDefault = F(R.id.search_default_linear);
        mLayoutEmpty = F(R.id.search_result_linear_null);
        mllHeadSearch = F(R.id.ll_head_search);
        mLayoutBack = F(R.id.back);
        ll_history=F(R.id.ll_history);
        mLayoutBack.setOnClickListener(this);
        imageSearch.setOnClickListener(this);
        imageViewDelete.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        mgvEmpty.setOnItemClickListener(this);
        mgvHistory.setOnItemClickListener(this);
        mgvSubcribe.setOnItemClickListener(this);
        mLayoutDefault.setOnClickListener(this);
        editText.setHintTextColor(getResources().getColor(R.color.color_gray));
        editText.setPadding(20,0,0,0);
        editText.setHint("请输入关键词搜索");
        eKeywords = getIntent().getStringExtra("keywords");
        if(TextUtils.notEmpty(eKeywords)){
            keywords = eKeywords;
            page = 1;
            mLayoutDefault.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
            editText.setText(eKeywords);
            initBlackLists(keywords);
        }
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() { // 处理点击输入法搜索键
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search counts as handled for the IME search action or for any key-down
                // event, such as a hardware Enter key. The result layout is shown before the empty
                // check, so an empty query still leaves the default layout hidden and only shows a
                // toast.
                boolean handled = actionId == EditorInfo.IME_ACTION_SEARCH | (event != null && event.getAction() == KeyEvent.ACTION_DOWN);
                if(handled){
                    page = 1;
                    mLayoutDefault.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    keywords = editText.getText().toString();
                    if(TextUtils.notEmpty(keywords)){
                        initBlackLists(keywords);
                    }else{
                        TextUtils.toast(BlackListSearchActivity.this, "请填写搜索关键词!");
                    }
                    return true;
                }
                return false;
            }
        });
        // Loads history and recommendations on every open, including when an intent keyword has
        // already started a search.
        getSearchBlackList();
    }
   //黑猫历史搜索
    public void getSearchBlackList() {
        // Request 1 takes no parameters; its reply fills the history and recommendation grids in
        // callBack.
        getAsyn(this, "https://api.example/blacklists/search", null,this,1);
    }

    public void getBlackLists(int page ,String keywords) {
        // Asks for one page of 15 entries matching the keywords as request 2. The size must stay
        // equal to the 15 that load-more compares against, or paging stops early or never stops.
        Map<String, String> map = new HashMap<>(16);
        map.put("page", "" + page);
        map.put("size", "15");
        map.put("keywords", keywords);
        getAsyn(this, "https://api.example/blacklists", map,this,2,true);
    }
    //黑猫删除历史搜索
    public void delSearchRecord (){
        // Request 3; callBack empties the history grid and hides its section once a reply arrives.
        deleteAsyn(this, "https://api.example/blacklists/search/delete", null,this, 3, false);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.img_search_delete://删除历史搜索
                delSearchRecord();
                break;
            case R.id.search_default_linear:

                // Tapping the default area only dismisses the soft keyboard for the search field.
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                break;
            case R.id.supplydemand_btn_search://搜索按钮
                keywords = editText.getText().toString();
                if(TextUtils.notEmpty(keywords)){
                    page =1;
                    mLayoutDefault.setVisibility(View.GONE);
                    mLayoutResult.setVisibility(View.VISIBLE);
                    initBlackLists(keywords);
                }else{
                    TextUtils.toast(this, "请填写搜索关键词!");
                }
                break;
        }
    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.mygrid_search_history://历史记录点击搜索
                // The position indexes the same record list the grid adapter was built from in the
                // tag 1 reply.
                keywords = blackListSearchBean.getSearch_records().get(position);
                getData(keywords);
                break;
            case R.id.mygrid_search_null://搜索无结果时(推荐搜索)
                keywords = bean.getRecommendation().get(position);
                getData(keywords);
                break;
            case R.id.mygrid_search_subcribe://推荐搜索点击搜索
                keywords = blackListSearchBean.getRecommendation().get(position);
                getData(keywords);
                break;
        }
    }

    /**
     * Shared path for chip taps: it resets paging, shows the result layout, copies the chip text
     * into the field with the cursor at its end, and starts the search.
     */
    private void getData(String keywords) {
        page = 1;
        mLayoutDefault.setVisibility(View.GONE);
        mLayoutResult.setVisibility(View.VISIBLE);
        this.keywords=keywords;
        editText.setText(keywords);
        editText.setSelection(this.keywords.length());
        initBlackLists(this.keywords);

    }



    @Override
    public void callBack(Object o,int tag) {
        try {
            // The delete reply clears the history grid with a null list before any JSON parsing.
            // If the body lacks a code field, the exception that follows is caught below.
            if(tag==3){
                TextUtils.toast(this, "删除成功！");
                blackListSearchGridAdapter = new BlackList_Search_Grid_Adapter(this, null);
                mgvHistory.setAdapter(blackListSearchGridAdapter);
                ll_history.setVisibility(View.GONE);
            }
            Gson gson=new Gson();
            JSONObject jsonObject=new JSONObject(o.toString());
            String code = jsonObject.getString("code");
            if(tag==1){
                // History and recommendations are shown only for code "0". An empty record list
                // hides the whole history section, while recommendations are always rebound.
                if ("0".equals(code)) {
                    blackListSearchBean = gson.fromJson(o.toString(), BlackListSearchBean.class);
                    if (blackListSearchBean.getSearch_records().size() == 0) {
                        ll_history.setVisibility(View.GONE);
                    } else {
                        ll_history.setVisibility(View.VISIBLE);
                        blackListSearchGridAdapter = new BlackList_Search_Grid_Adapter(this, blackListSearchBean.getSearch_records());
                        mgvHistory.setAdapter(blackListSearchGridAdapter);
                    }
                BlackList_Search_Grid_Adapter recommendAdapter = new BlackList_Search_Grid_Adapter(this, blackListSearchBean.getRecommendation());
                mgvSubcribe.setAdapter(recommendAdapter);
                }
            }
            if(tag==2){
                if ("0".equals(code)) {
                     blackListsBean = gson.fromJson(o.toString(), BlackListsBean.class);
                    // For page 1, the adapter is rebuilt and the gathered list replaced. A later
                    // page instead appends to blacklistsBeans and pushes the whole list into the
                    // existing adapter.
                    if (page == 1) {
                        // The list is hidden only after an earlier search showed the empty state,
                        // so the views are swapped back only in that case.
                        if (listView.getVisibility() == View.GONE) {
                            refreshLayout.closeHeaderOrFooter();
                            mllHeadSearch.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
                            mLayoutEmpty.setVisibility(View.GONE);
                        }
                        blackListSearchAdapter = new BlackListSearchAdapter(this, blackListsBean.getBlacklists(),keywords);
                        listView.setAdapter(blackListSearchAdapter);
                        blacklistsBeans.clear();
                        blacklistsBeans.addAll(blackListsBean.getBlacklists());
                    } else {
                        isLoading = false;
                        blacklistsBeans.addAll(blackListsBean.getBlacklists());
                        blackListSearchAdapter.setList(blacklistsBeans);
                        blackListSearchAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-"0" reply for page 1 is treated as no results. The body is parsed a
                    // second time as a no-result bean so that its recommendations fill the
                    // empty-state grid.
                    if (page == 1) {
                        refreshLayout.closeHeaderOrFooter();
                        if (mLayoutEmpty.getVisibility() == View.GONE) {
                            mllHeadSearch.setVisibility(View.GONE);
                            listView.setVisibility(View.GONE);
                            mLayoutEmpty.setVisibility(View.VISIBLE);
                        }
                        textviewNo.setText("抱歉，未能找到相关搜索！");
                        bean = gson.fromJson(o.toString(), BlackListNoResultBean.class);
                        blackListSearchGridAdapter = new BlackList_Search_Grid_Adapter(this, bean.getRecommendation());
                        mgvEmpty.setAdapter(blackListSearchGridAdapter);
                    } else {
                        // The page is asked for again on the next pull-up.
                        isLoading = false;
                        // Example: page 3 is requested and returns a non-"0" code, so page drops
                        // back to 2, and the next pull-up asks for page 3 again.
                        page--;
                        TextUtils.toast(this, "没有更多数据了！");
                    }
                }
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }

    }

    @Override
    public void failCallBack(int requestCode, String message, int httpStatus) {
        // A later page that fails is asked for again on the next pull-up.
        if (requestCode == 2 && page > 1) {
            // Clears the in-flight flag so the next pull-up can send a request again.
            isLoading = false;
            page--;
        }
        // Only 404 failures whose body carries code "2" show the server message. All other
        // failures are silent.
        if(httpStatus ==404 ){
            try {
                JSONObject jsonObject=new JSONObject(message);
                String code=jsonObject.getString("code");
                if("2".equals(code)){
                    TextUtils.toast(this, jsonObject.getString("message"));
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * The refresh and load-more listeners are registered anew on each call, so they capture the
     * latest keywords argument. autoRefresh then drives the page-1 request through the refresh
     * listener.
     */
    public void initBlackLists(final String keywords) {
        refreshLayout.autoRefresh();//触发自动刷新
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Both listeners wait 1000 ms before acting, which delays every search request by
                // about a second.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            page = 1;
                            isRefreshing = true;
                          getBlackLists(page,keywords);
                        // The refresh ends as soon as the request is sent, not when its reply
                        // arrives. Clearing no-more-data re-enables pull-up after an earlier
                        // search hit its end.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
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
                        // A full page of exactly 15 suggests more may follow. Example: 15 entries
                        // on page 2 lead to a request for page 3, while 9 entries mean the end of
                        // the list.
                        if(blackListsBean != null && blackListsBean.getBlacklists().size() == 15 ){
                            // isLoading blocks a second page request while one is in flight. It is
                            // cleared when a later page arrives in callBack or fails.
                            if(!isLoading){
                                page++;
                                isLoading = true;
                                getBlackLists(page,keywords);
                            }else{
                                refreshLayout.finishLoadMore();
                                refreshLayout.closeHeaderOrFooter();//直接关闭
                                refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                            }
                            refreshLayout.finishLoadMore();
                        }else {
                            // With no further pages, this reports the end when the network is up,
                            // otherwise a network error. The footer is hidden after another 1000
                            // ms so the no-more-data state can be seen first.
                            if(NetUtils.isNetworkStateed(BlackListSearchActivity.this)){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.closeHeaderOrFooter();
                                        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);//完成加载并标记没有更多数据时隐藏上拉控件
                                        TextUtils.toast(BlackListSearchActivity.this, "没有更多数据了!");
                                    }
                                }, 1000);
                            }else{
                                TextUtils.toast(BlackListSearchActivity.this, "网络异常,稍后重试!");
                            }
                        }

                    }
                }, 1000);
            }
        });
    }
}
