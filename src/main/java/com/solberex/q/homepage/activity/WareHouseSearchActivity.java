/*
 * Runs a warehouse keyword search screen: initView wires views and listeners, starts a search at
 * once when the launching intent carries a keyword, and always loads history and recommendations.
 * Every search path (keyboard action, search button, grid tap, region tab, scroll to bottom) reads
 * or sets the shared keywords, region and page fields and then calls getWareHouseList, whose reply
 * arrives in callBack with request code 2. callBack replaces the list for page 1 and appends for
 * later pages, and steps page back when a later page brings nothing. isLoading keeps the scroll
 * listener from asking for a second page while one is pending.
 */
package com.solberex.q.homepage.activity;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.homepage.adapter.LogisticsHorizontalListAdapter;
import com.solberex.q.homepage.adapter.WareHouseListAdapter;
import com.solberex.q.homepage.beans.NoSearchInfoBean;
import com.solberex.q.homepage.beans.RecordBean;
import com.solberex.q.homepage.beans.WareHouseListBean;
import com.solberex.q.supdem.adapter.SupDem_Search_Grid_Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Search screen for warehouses. It shows history and recommendations by default, and a paged,
 * region-filtered result list after a search. Responses come back through callBack keyed by
 * request code: 1 is history/recommendations, 2 is the list page, 3 is deleting the history, 4
 * is recording a call.
 */
public class WareHouseSearchActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, AdapterView.OnItemClickListener, WareHouseListAdapter.WarePhoneListener {

    private EditTextField editText;
    private LinearLayout mLayoutBack, mLayoutDefault, mLayoutResult, mLayoutEmpty;
    /**
     * Keyword passed in by the launching intent, or null when the intent has none; it is read only
     * in initView.
     */
    private String eKeywords;
    private TextView textviewNo;
    private RecyclerView ryWareHouse;
    private RecordBean mRecordBean;
    private NoSearchInfoBean mInfoBean;
    private SupDem_Search_Grid_Adapter mGridAdapter;
    private MyGridview mgvSubcribe, mgvHistory, mgvEmpty;//定义网格视图
    private LinearLayout ll_history;
    private ImageView ivDel, ivSearch;//删除历史记录按钮，搜索点击按钮
    private WareHouseListAdapter wareHouseListAdapter;
    private LogisticsHorizontalListAdapter rvTopTitleAdapter;
    private RecyclerView rvTopTitle;
    /**
     * Rows gathered across pages. After page 1 it holds a copy of that page's rows, and from page
     * 2 on it becomes the list handed to the adapter.
     */
    private List<WareHouseListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Seven tab labels, where the first is the all-regions tab. A label's index is the tab
     * position the click switch reads, which is not always the region code sent to the server.
     */
    private List<String> mDatas = new ArrayList<String>(Arrays.asList("全国", "华东", "华北", "华南", "华中", "东北", "其他"));
    /**
     * region is the server code, 0 for all. page is 1-based and is the page last requested;
     * callBack reads it to decide whether to replace or append.
     * A later page that fails or finds no more data takes it back.
     */
    private int region = 0, page = 1;
    /**
     * Set true only by the scroll listener, and cleared by both callBack and failCallBack for
     * request code 2. Searches, grid taps and tabs neither check nor set it.
     */
    private boolean isLoading;
    /**
     * Last searched text, which scroll paging and region tabs send again. It stays empty until a
     * search runs, so a tab tapped first sends empty keywords.
     */
    private String keywords = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logistics_search);
        initView();
    }

    /**
     * Must run before setListener, because the listeners set there use rvTopTitleAdapter and the
     * recycler views created here.
     */
    public void initView() {
        ryWareHouse = F(R.id.rv_list_ware_house);
        rvTopTitle = F(R.id.rv_top_title);
        mLayoutBack = F(R.id.back);
        ivSearch = F(R.id.supplydemand_btn_search);
        editText = F(R.id.supplydemand_search_edit);
        mgvHistory = F(R.id.mygrid_search_history);
        mgvEmpty = F(R.id.mygrid_search_null);
        mgvSubcribe = F(R.id.mygrid_search_subcribe);
        mLayoutDefault = F(R.id.search_default_linear);
        mLayoutResult = F(R.id.ll_logistics_list);
        mLayoutEmpty = F(R.id.search_result_linear_null);
        ll_history = F(R.id.ll_history);
        ivDel = F(R.id.img_search_delete);
        textviewNo = F(R.id.search_result_text_null);
        mLayoutBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        ivDel.setOnClickListener(this);
        mgvEmpty.setOnItemClickListener(this);
        mgvHistory.setOnItemClickListener(this);
        mgvSubcribe.setOnItemClickListener(this);
        wareHouseListAdapter = new WareHouseListAdapter(this);
        wareHouseListAdapter.setWarePhoneListener(this);
        rvTopTitle.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTopTitleAdapter = new LogisticsHorizontalListAdapter(this, mDatas);
        rvTopTitle.setAdapter(rvTopTitleAdapter);
        ryWareHouse.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        editText.setHintTextColor(getResources().getColor(R.color.color_gray));
        editText.setHint("请输入关键词搜索");
        eKeywords = getIntent().getStringExtra("keywords");
        // With an intent keyword the result layout is shown and page 1 of the current region is
        // requested before the user does anything.
        if (TextUtils.notEmpty(eKeywords)) {
            keywords = eKeywords;
            page = 1;
            mLayoutDefault.setVisibility(View.GONE);
            mLayoutResult.setVisibility(View.VISIBLE);
            editText.setText(eKeywords);
            getWareHouseList(page, region, keywords, true);
        }
        // The history and recommendation request always runs.
        getWareHouseSearch(true);
        setListener();
    }

    public void setListener() {
        // Keyboard search path. It does the same as the search button, except the button stores
        // keywords before its emptiness check and this path stores them only after it.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // The bitwise or evaluates both sides, so either the IME search action or any
                // key-down event passes, and a null event is allowed when the action is search.
                if (actionId == EditorInfo.IME_ACTION_SEARCH | (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Empty text shows a toast and returns false, so the key event is not consumed
                    // and no request is sent.
                    if (!TextUtils.notEmpty(editText.getText().toString())) {
                        TextUtils.toast(WareHouseSearchActivity.this, "请填写搜索关键词!");
                        return false;
                    }
                    mLayoutResult.setVisibility(View.VISIBLE);
                    mLayoutDefault.setVisibility(View.GONE);
                    keywords = editText.getText().toString();
                    page = 1;
                    getWareHouseList(page, region, keywords, true);
                    handled = true;
                }
                return handled;
            }
        });
        ryWareHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //判断是否滚动到底部
                    int lastVisibleItem = -1;
                    // lastVisibleItem stays -1 for any other layout manager, so it can never match
                    // the last index and paging never starts.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linear = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = linear.findLastVisibleItemPosition();
                    }
                    // The next page is requested only when the scroll settles on the last item.
                    // None is asked while one is pending; page is taken back after a failure or no
                    // more data.
                    if (lastVisibleItem == recyclerView.getLayoutManager().getItemCount() - 1 && !isLoading) {
                        page++;
                        isLoading = true;
                        getWareHouseList(page, region, keywords, true);
                    }
                }
            }
        });
        // Each region tab clears the gathered rows, resets page to 1 and requests page 1 with the
        // current keywords, then marks and centres the tapped tab.
        rvTopTitleAdapter.setItemClickListener(new LogisticsHorizontalListAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onItemClickListener(View view, int pos) {
                // Tab position maps to the region code sent to the server: 0→0, 1→1, 2→2, 3→3,
                // 4→5, 5→6, 6→4.
                switch (pos) {
                    case 0:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 0;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 1:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        region = 1;
                        page = 1;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 2:
                        dataBeans.clear();
                        region = 2;
                        page = 1;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 3:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 3;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 4:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        region = 5;
                        page = 1;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 5:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 6;
                        getWareHouseList(page, region, keywords, true);
                        break;
                    case 6:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 4;
                        getWareHouseList(page, region, keywords, true);
                        break;
                }
                if (pos != rvTopTitleAdapter.getSelection()) {
                    rvTopTitleAdapter.setSelection(pos);
                } else {
                    rvTopTitleAdapter.setSelection(pos);
                }
                // The tapped view and its position go to scrollToMiddleW, which needs that tab to
                // be a child now laid out in rvTopTitle.
                scrollToMiddleW(view, pos);
                rvTopTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scrolls the tab strip so the tapped tab ends up centred. The gap left beside the tab is
     * split in half, and the tab's left edge is moved to that half. For example, with a strip 1000
     * px wide and a tab 200 px wide, the gap is 800 and the half is 400, so a tab whose left edge
     * is at 600 scrolls by 200.
     */
    private void scrollToMiddleW(View view, int position) {
        int itemWidth = view.getWidth();
        Rect parent = new Rect();
        rvTopTitle.getGlobalVisibleRect(parent);
        int parentWidth = parent.right - parent.left;
        int resultWidth = parentWidth - itemWidth;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvTopTitle.getLayoutManager();
        int first = layoutManager.findFirstVisibleItemPosition();
        // Children are indexed from the first visible item, so position minus first gives the
        // child index. With first visible 2 and position 4, child 2 is used.
        int left = rvTopTitle.getChildAt(position - first).getLeft() - resultWidth / 2;
        rvTopTitle.smoothScrollBy(left, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.supplydemand_btn_search:
                // keywords is stored before the emptiness check, so an empty attempt still
                // overwrites the last searched text that scrolling and tabs reuse.
                keywords = editText.getText().toString();
                if (!TextUtils.notEmpty(keywords)) {
                    TextUtils.toast(WareHouseSearchActivity.this, "请填写搜索关键词!");
                    return;
                }
                mLayoutResult.setVisibility(View.VISIBLE);
                mLayoutDefault.setVisibility(View.GONE);
                page = 1;
                getWareHouseList(page, region, keywords, true);
                break;
            case R.id.img_search_delete:
                delSearchRecord();
                break;
        }
    }

    /**
     * Each grid reads its words from the bean that filled it: mRecordBean from the history and
     * recommendation reply, mInfoBean from an empty-result reply. So a tap can only come after the
     * matching response.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            //热门搜索
            case R.id.mygrid_search_subcribe:
                // The assignment inside the argument updates the keywords field before getData
                // runs, because getData's parameter shadows that field.
                getData(keywords = mRecordBean.getRecommendation().get(position));
                break;
            //历史记录
            case R.id.mygrid_search_history:
                getData(keywords = mRecordBean.getSearch_records().get(position));
                break;
            //为您推荐
            case R.id.mygrid_search_null:
                getData(keywords = mInfoBean.getRecommendation().get(position));
                break;
        }
    }

    /**
     * Shared by the three grids. It resets to page 1, shows the result layout while hiding the
     * empty one, and puts the word in the box with the cursor at its end.
     */
    private void getData(String keywords) {
        page = 1;
        dataBeans.clear();
        mLayoutResult.setVisibility(View.VISIBLE);
        mLayoutDefault.setVisibility(View.GONE);
        mLayoutEmpty.setVisibility(View.GONE);
        editText.setText(keywords);
        editText.setSelection(keywords.length());
        getWareHouseList(page, region, keywords, true);
    }

    /**
     * Sends page, size, keywords and region as query parameters under request code 2. The
     * parameters shadow the fields of the same names, so callers pass the values they want used.
     */
    public void getWareHouseList(int page, int region, String keywords, boolean loading) {
        Map<String, String> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        // Ten rows per page, so page 3 asks for rows 21 to 30.
        params.put("size", "10");
        params.put("keywords", keywords);
        params.put("region", String.valueOf(region));
        getAsyn(this, "https://api.shop.example/logistics/warehouse", params, this, 2, loading);
    }

    @Override
    public void onWarePhoneItemClick(String id, String mobile) {
        //拨打电话
        call(mobile);
        // 记录拨打电话, as the warehouse list does; callBack leaves its reply (code 4) alone.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        params.put("type", "1");
        // Uses request code 4, which no branch in callBack handles.
        postAsyn(this, "https://api2.tradeapp.example/mobile", params, this, 4, false);
    }

    /**
     * Request code 1. Its reply fills the history grid and the recommendation grid in callBack.
     */
    public void getWareHouseSearch(boolean loading) {
        getAsyn(this, "https://api.shop.example/logistics/search", null, this, 1, loading);
    }

    /**
     * Request code 3. callBack treats any successful reply as done, hides the history section and
     * gives that grid an adapter built with null.
     */
    public void delSearchRecord() {
        deleteAsyn(this, "https://api.shop.example/logistics/delete", null, this, 3, false);
    }

    /**
     * Every successful reply comes here. Code 3 is handled before any parsing, and the others are
     * parsed as JSON whose "code" field must be "0" to count as success.
     */
    @Override
    public void callBack(Object result, int requestCode) {
        try {
            if (requestCode == 3) {
                TextUtils.toast(WareHouseSearchActivity.this, "删除成功！");
                ll_history.setVisibility(View.GONE);
                mGridAdapter = new SupDem_Search_Grid_Adapter(this, null);
                mgvHistory.setAdapter(mGridAdapter);
            }
            // A reply that is not JSON, or that has no "code" field, throws here. The catch below
            // swallows it, so no branch runs.
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            if (requestCode == 1 && "0".equals(code)) {
                mRecordBean = gson.fromJson(result.toString(), RecordBean.class);
                // An empty history list hides the whole history section and keeps the grid's
                // previous adapter.
                if (mRecordBean.getSearch_records().size() == 0) {
                    ll_history.setVisibility(View.GONE);
                } else {
                    ll_history.setVisibility(View.VISIBLE);
                    mGridAdapter = new SupDem_Search_Grid_Adapter(this, mRecordBean.getSearch_records());
                    mgvHistory.setAdapter(mGridAdapter);
                }
                SupDem_Search_Grid_Adapter supSubcribeGridAdapter = new SupDem_Search_Grid_Adapter(this, mRecordBean.getRecommendation());
                mgvSubcribe.setAdapter(supSubcribeGridAdapter);
            }
            // A non-"0" list response lands in the else branch below. With page 1, that branch
            // shows the empty state.
            if (requestCode == 2 && "0".equals(code)) {
                // Success hides the empty state, shows the list and closes the soft keyboard.
                isLoading = false;
                mLayoutEmpty.setVisibility(View.GONE);
                ryWareHouse.setVisibility(View.VISIBLE);
                InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                Log.e("仓库列表：",new Gson().toJson(result));
                WareHouseListBean wareHouseListBean = gson.fromJson(result.toString(), WareHouseListBean.class);
                // page is the field, so its value when the reply arrives decides the mode. Page 1
                // hands the new rows to the adapter and rebuilds dataBeans from them.
                if (page == 1) {
                    wareHouseListAdapter.setList(wareHouseListBean.getData());
                    ryWareHouse.setAdapter(wareHouseListAdapter);
                    dataBeans.clear();
                    dataBeans.addAll(wareHouseListBean.getData());
                } else {
                    dataBeans.addAll(wareHouseListBean.getData());
                    wareHouseListAdapter.setList(dataBeans);
                    wareHouseListAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == 2) {
                isLoading = false;
                if (page == 1) {
                    mLayoutEmpty.setVisibility(View.VISIBLE);
                    ryWareHouse.setVisibility(View.GONE);
                    textviewNo.setText("抱歉，未能找到相关搜索！");
                    // A failed first page is read as a no-results reply carrying its own
                    // recommendations, which fill the empty-state grid.
                    mInfoBean = gson.fromJson(result.toString(), NoSearchInfoBean.class);
                    mGridAdapter = new SupDem_Search_Grid_Adapter(this, mInfoBean.getRecommendation());
                    mgvEmpty.setAdapter(mGridAdapter);
                } else {
                    // Steps back to the page that last succeeded, so the next scroll to the bottom
                    // asks for the same page again.
                    page--;
                    TextUtils.toast(WareHouseSearchActivity.this, "没有更多数据了！");
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Network or HTTP failures come here. For request code 2 it clears isLoading and never lets
     * page drop below 1.
     */
    @Override
    public void failCallBack(int requestCode, String errorInfo, int errorCode) {
        // A failed later page is asked for again when the scroll next settles on the last item.
        if (requestCode == 2) {
            isLoading = false;
            if (page > 1) {
                page--;
            }
        }
        // Only a 404 on the list request shows a message, read from the "message" field of the
        // error body as JSON. A body that cannot be parsed shows nothing.
        if (requestCode == 2 && errorCode == 404) {
            try {
                JSONObject jsonObject = new JSONObject(errorInfo);
                TextUtils.toast(WareHouseSearchActivity.this, jsonObject.getString("message"));
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }
    }


}
