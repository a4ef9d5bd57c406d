/*
 * Shows a paged list of supply and demand entries, filtered by a category and a sort mode chosen
 * from two drop-down popups. At startup the list is first filled from the last response stored in
 * ACache, then refreshed from the server. Pull-to-refresh and load-more both go through
 * getNetData, and each result returns through callBack or failCallBack into loadCacheData or the
 * prompt views. The fields page, isLoading and mSupDemBean are shared by these paths and decide
 * whether a response replaces the list or is appended to it. Tapping an entry opens one of two
 * detail screens, chosen by the entry's from value.
 */
package com.solberex.q.supdem.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.CoordinatorLayout;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ACache;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.MyNestedScrollView;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.RefreshPopou;
import com.solberex.q.homepage.activity.MailActivity;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.release.activity.PublishSupplyActivity;
import com.solberex.q.supdem.adapter.SupDem_LV_Adapter;
import com.solberex.q.supdem.adapter.SupDem_Pop_Adapter;
import com.solberex.q.supdem.beans.SupDemBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * Acts as its own click handler, network result callback, dialog callback and list-item callback,
 * so each of these routes back into the methods below.
 */
public class SupdemListActivity extends BaseActivity
        implements View.OnClickListener, ResultCallBack, CommonDialog.DialogShowInterface, MyOnItemClickListener {
    /**
     * Holds only the most recently parsed response, so getData() is one page and not the whole
     * list.
     */
    private SupDemBean mSupDemBean;
    private TextView mTvSupply;
    private TextView mTvWhole;
    private ImageButton imageButton;
    private ImageButton imagebuttonBackup;
    private View viewLine;
    private MyNestedScrollView mScrollView;
    private CoordinatorLayout coordinatorLayout;
    private MyListview listView;
    private LinearLayout llLoading;
    private RefreshLayout refreshLayout;
    public RefreshPopou refreshPopou;
    /**
     * Accumulates every page shown so far; cleared and refilled on page 1 and extended on each
     * later page.
     */
    private List<SupDemBean.DataBean> mDataBeanList;
    private List<SupDemBean.PopBean> popBeans;
    private ACache mAcache;
    /**
     * Last stored response read in initData; it is null when nothing was stored yet.
     */
    private String jsonStr;
    private String hotSearch;
    private ClassicsHeader classicsHeader;
    private PopupWindow mPopupWindow;
    /**
     * Set to "follow" or "release" by the 404 prompt layouts, and read by the follow button click
     * to pick the next screen.
     */
    private String followRelease;
    /**
     * The same instance is passed to every popup adapter created in getSupdemClassPop, so it
     * outlives each popup.
     */
    private SparseArray<Integer> selectedPositions = new SparseArray<>();
    private LinearLayout linearlayoutPrompt;
    private SharedUtils sharedUtils;
    private SupDemBean.TopBean topBean;
    private SupDem_LV_Adapter mSupDemLVAdapter;
    public String sortField1, sortField2;   //排序
    public String supTypeNum;   //供求分类
    public String user_id;
    /**
     * Starts at 1, is reset to 1 on refresh, rises by one per load-more, and is stepped back when
     * a later page fails.
     */
    public int page;   //页数
    /**
     * True from the moment a load-more request is sent until its page is appended or rejected.
     */
    private boolean isLoading;
    private boolean isRefreshing;
    private Vibrator vibrator;
    private ContactAccessUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supdem_list);
        initTileBar();
        setTitle("供求");
        setRightIVResId1(R.mipmap.btn_search);
        // initView must run after setContentView and the title bar setup, because it looks up
        // views from that layout.
        initView();
    }

    public void initView() {
        coordinatorLayout = (CoordinatorLayout) F(R.id.coordinator_layout);
        llLoading = (LinearLayout) F(R.id.ll_loading);
        mTvSupply = (TextView) F(R.id.contact_classify);
        mTvWhole = (TextView) F(R.id.contact_region);
        imageButton = (ImageButton) F(R.id.img_reload);
        imagebuttonBackup = (ImageButton) F(R.id.image_backup);
        mScrollView = (MyNestedScrollView) F(R.id.contact_scrollview);
        viewLine = F(R.id.view1);
        refreshLayout = (RefreshLayout) F(R.id.refreshLayout);
        listView = (MyListview) F(R.id.lv_supdem);
        linearlayoutPrompt = (LinearLayout) F(R.id.supply_demand_prompt_linear);
        mIVRight1 = (ImageView) F(R.id.titlebar_img_right1);


        // The follow button inside the 404 prompt is wired separately when that prompt is
        // inflated, since it is not part of the layout yet.
        mTvSupply.setOnClickListener(this);
        mTvWhole.setOnClickListener(this);
        imageButton.setOnClickListener(this);
        imagebuttonBackup.setOnClickListener(this);
        mIVRight1.setOnClickListener(this);
        // initData must run before initSupAll and loadCacheData, because it creates the adapter,
        // the lists, the cache and the popup that they use.
        initData();
        initSupAll();
        // Page is still 1 here, so stored data is shown as a first page. If nothing was stored,
        // jsonStr is null, the toString call throws inside loadCacheData, the exception is
        // swallowed and nothing is shown.
        loadCacheData(jsonStr, new Gson());
    }

    /**
     * Resets the filter to all categories with sortField1 "ALL", which matches the "全部" label set
     * below.
     */
    public void initData() {
        page = 1;
        supTypeNum = "0";//全部
        sortField1 = "ALL"; //初始化
        sortField2 = "";
        mDataBeanList = new ArrayList<>();
        popBeans = new ArrayList<>();
        mAcache = ACache.get(this);
        sharedUtils = SharedUtils.getSharedUtils();
        utils = new ContactAccessUtils(this);
        // Reads the same key that callBack writes after each successful request.
        jsonStr = mAcache.getAsString("supdemCache");
        refreshPopou = new RefreshPopou(this, 3);
        mTvSupply.setText("供求");
        mTvWhole.setText("全部");
        mSupDemLVAdapter = new SupDem_LV_Adapter(this);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Registers the row click handler on the adapter before any data reaches it.
        setListener();
    }

    public void setListener() {
        mSupDemLVAdapter.setOnItemClickListener(new OnItemClickListener<SupDemBean.DataBean>() {
            @Override
            public void onItemClick(int position, SupDemBean.DataBean object, View view) {
                // Passes true as the flag only when the entry's from field is exactly "1"; any
                // other value, including null, opens the other detail screen.
                goToDetail(object.getC_name(),object.getModel(),object.getId(),object.getUser_id(), "1".equals(object.getFrom()));
            }
        });
    }

    /**
     * With flag true the detail screen gets id and userid. Otherwise the other screen gets
     * company, plastic number and id, but no user id.
     */
    public void goToDetail(String company,String plasticNumber,String id,String userid,boolean flag){
        if (flag) {
            Intent intent = new Intent(SupdemListActivity.this, SupDem_Detail_Activity.class);
            intent.putExtra("id",id);
            intent.putExtra("userid",userid);
            startActivity(intent);
        }else {
            Intent intent = new Intent(SupdemListActivity.this, SupDem_QQ_DetailActivity.class);
            intent.putExtra("company",company);
            intent.putExtra("plastic_number",plasticNumber);
            intent.putExtra("id",id);
            startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 初始化全部供求
     */
    public void initSupAll() {
        // Called again after every filter change, so a new category or sort mode always reloads
        // from page 1 through the refresh listener.
        refreshLayout.autoRefresh();
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在加载完成时滚动列表显示新的内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The request is sent 100 ms after the pull, on the layout's message queue, so the
                // code in run() executes on the main thread.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Refresh always restarts at page 1, so loadCacheData will replace the
                        // list instead of appending to it.
                        page = 1;
                        isRefreshing = true;
                        refreshPopou.setCanShowPopou(true);
                        if (refreshPopou.isCanShowPopou()) {
                            // A one-shot Timer vibrates for 100 ms, one second after the refresh
                            // starts, whatever the network result is.
                            TimerTask timerTask = new TimerTask() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(100);
                                }
                            };
                            Timer timer = new Timer();
                            timer.schedule(timerTask, 1000);
                        }
                        // Passes true so the request shows its loading state; load-more passes
                        // false.
                        getNetData(page + "", true);
                        // The header is closed right after the request is sent, not when the
                        // response arrives.
                        refreshLayout.finishRefresh();
                        // Clears the no-more-data state that load-more may have set, so paging
                        // works again on the refreshed list.
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Paging continues only while the last response filled a whole page of 10,
                        // the same size sent in getNetData; a shorter page means the end of the
                        // list was reached. mSupDemBean always holds the most recent page, not the
                        // whole list; before the first page arrives there is nothing to page.
                        if (mSupDemBean == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        if (mSupDemBean.getData().size() == 10) {
                            // isLoading stops a second pull from advancing page while a request is
                            // still pending. It is cleared when an appended page arrives in
                            // loadCacheData, or when a page fails, which also steps page back.
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getNetData(page + "", false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                            }
                            refreshLayout.finishLoadMore();
                        } else {
                            // A short last page is reported as the end of the list only when the
                            // network is up; otherwise only the network error toast is shown.
                            if (NetUtils.isNetworkStateed(SupdemListActivity.this)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();//将不会再次触发加载更多事件
                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.closeHeaderOrFooter();
                                        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                        TextUtils.toast(SupdemListActivity.this, "没有更多数据了!");
                                    }
                                }, 100);
                            } else {
                                TextUtils.toast(SupdemListActivity.this, "网络异常,稍后重试!");
                            }
                        }
                    }
                }, 100);
            }
        });
    }


    /**
     * Every request asks for 10 items; the load-more check compares against this same size, so
     * both must change together.
     */
    public void getNetData(String page, boolean isShowLoading) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("size", "10");
        params.put("type", supTypeNum);//供求分类
        params.put("sortField1", sortField1);
        params.put("sortField2", sortField2);
        // Request code 1 routes the reply to case 1 of callBack or failCallBack.
        getAsyn(this, "https://api.example/requirements", params, this, 1, isShowLoading);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            switch (requestCode) {
                case 1:
                    // loadCacheData decides, from page, whether this reply replaces the list or is
                    // appended to it.
                    loadCacheData(result, gson);
                    // Every reply that reaches this line, later pages included, overwrites the
                    // stored copy, and the next launch shows that copy as the first page.
                    mAcache.put("supdemCache", result.toString());
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void failCallBack(int requestCode, String result, int responseCode) {
        switch (requestCode) {
            case 1:
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String msg = json.getString("message");
                    // Any failure whose body parses with both a code and a message hides the list
                    // and clears the prompt area before filling it.
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    linearlayoutPrompt.removeAllViews();
                    linearlayoutPrompt.setVisibility(View.VISIBLE);
                    switch (responseCode) {
                        case 401:
                            // Only when the body code is "1" does a 401 reset the stored token,
                            // user id and login flag and store the message under toast_msg.
                            if ("1".equals(code)) {
                                sharedUtils.setData(this, "token", "");
                                sharedUtils.setData(this, "userid", "");
                                sharedUtils.setBooloean(this, "logined", false);
                                sharedUtils.setData(this, "toast_msg", msg);
                            }
                            break;
                        case 404:
                            // The body code picks one of five prompt layouts; a code not listed
                            // keeps poisition at -1, so the cleared prompt area stays empty but
                            // visible.
                            int poisition = -1;
                            switch (code) {
                                case "26":
                                    poisition = 0;
                                    break;
                                case "23":
                                    poisition = 1;
                                    break;
                                case "27":
                                    poisition = 2;
                                    break;
                                case "24":
                                    poisition = 3;
                                    break;
                                case "28":
                                    poisition = 4;
                                    break;
                            }
                            View inflate;
                            switch (poisition) {
                                case 0:
                                    inflate = View.inflate(this, R.layout.layout_supplydemand_prompt_release2, null);
                                    linearlayoutPrompt.addView(inflate);
                                    break;
                                case 1:
                                    // Only this layout and the two release layouts get a click
                                    // listener on the follow button, and each sets followRelease
                                    // to match.
                                    followRelease = "follow";
                                    inflate = View.inflate(this, R.layout.layout_supplydemand_prompt_care1, null);
                                    linearlayoutPrompt.addView(inflate);
                                    inflate.findViewById(R.id.supply_demand_follow).setOnClickListener(this);
                                    break;
                                case 2:
                                    inflate = View.inflate(this, R.layout.layout_supplydemand_prompt_care2, null);
                                    linearlayoutPrompt.addView(inflate);
                                    break;
                                case 3:
                                    // This case and case 4 use the same layout and show the server
                                    // message in it; they differ only in whether the down arrow
                                    // image is shown.
                                    followRelease = "release";
                                    inflate = View.inflate(this, R.layout.layout_supplydemand_prompt_release1, null);
                                    linearlayoutPrompt.addView(inflate);
                                    TextView tvMsg = (TextView) inflate.findViewById(R.id.supply_demand_text);
                                    tvMsg.setText(msg);
                                    inflate.findViewById(R.id.supply_demand_follow).setOnClickListener(this);
                                    inflate.findViewById(R.id.img_supplydemad_down).setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    followRelease = "release";
                                    inflate = View.inflate(this, R.layout.layout_supplydemand_prompt_release1, null);
                                    linearlayoutPrompt.addView(inflate);
                                    TextView tvMsg1 = (TextView) inflate.findViewById(R.id.supply_demand_text);
                                    tvMsg1.setText(msg);
                                    inflate.findViewById(R.id.supply_demand_follow).setOnClickListener(this);
                                    inflate.findViewById(R.id.img_supplydemad_down).setVisibility(View.GONE);
                                    break;
                            }
                            break;
                    }
                } catch (Exception e) {
                }
                //加载更多控件状态 请求错误
                if (requestCode == 1 && page != 1) {
                    // This runs even if the error body failed to parse, so a failed later page
                    // always frees load-more and steps page back to retry the same page. For
                    // example, if page 3 fails, page returns to 2 and the next pull asks for 3
                    // again.
                    isLoading = false;
                    page--;
                }
                break;
        }

    }

    //加载缓存
    private void loadCacheData(Object result, Gson gson) {
        // A reply counts as a success only when its JSON code is the string "0"; a missing code
        // throws and is swallowed.
        try {
            String code = new JSONObject(result.toString()).getString("code");
            if ("0".equals(code)) {
                // Parsing happens before any view change, so a parse failure leaves the previous
                // list and visibility untouched.
                mSupDemBean = gson.fromJson(result.toString(), SupDemBean.class);
                refreshLayout.getLayout().setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                linearlayoutPrompt.setVisibility(View.GONE);
                // Page 1 replaces everything: the adapter gets this reply's own list, and
                // mDataBeanList is rebuilt as a copy of it.
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();
                    mSupDemLVAdapter.setListener(this);
                    mSupDemLVAdapter.setList(mSupDemBean.getData());
                    listView.setAdapter(mSupDemLVAdapter);
                    // Refilling mDataBeanList here means a later page is appended to page 1 and
                    // not to an older list. For example, 10 items on page 1 and 10 on page 2 give
                    // 20 rows.
                    mDataBeanList.clear();
                    mDataBeanList.addAll(mSupDemBean.getData());
                    hotSearch = mSupDemBean.getHot_search();    //保存热搜索
                } else {
                    // Clearing isLoading here lets the next pull request the following page.
                    isLoading = false;
                    refreshPopou.setCanShowPopou(false);
                    // Appends to the running list and points the adapter at it, so from page 2 on
                    // the adapter shows mDataBeanList and not a single reply.
                    mDataBeanList.addAll(mSupDemBean.getData());
                    mSupDemLVAdapter.setList(mDataBeanList);
                    mSupDemLVAdapter.notifyDataSetChanged();
                }
            } else {
                // A reply with any other code leaves the list as it is. On page 1 only the header
                // is closed; on a later page the page counter is stepped back so that page is
                // asked for again.
                refreshPopou.setCanShowPopou(false);
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();
                } else {
                    isLoading = false;
                    page--;
                }
            }
        } catch (Exception e) {
        }
    }


    @Override
    public void onClick(View v) {
        // Both filter labels open the same popup method; the type argument decides whether a pick
        // changes the category or the sort mode.
        switch (v.getId()) {
            //供求分类
            case R.id.contact_classify:
                getSupdemClassPop(1, mTvSupply);
                break;
            //供求区域
            case R.id.contact_region:
                getSupdemClassPop(2, mTvWhole);
                break;
            case R.id.supply_demand_follow:
                // followRelease is set only when a 404 prompt layout is inflated, and that prompt
                // is the only place this button appears.
                if (followRelease.equals("follow"))
                    startActivity(new Intent(this, MailActivity.class));
                else
                    startActivity(new Intent(this, PublishSupplyActivity.class));
                break;
            case R.id.titlebar_img_right1:
                startActivity(new Intent(this, SupDem_Search_Activity.class));
                break;
        }
    }

    /**
     * 供求类型，区域
     * type=1 供求类型
     * type=2 区域
     *
     * @param type
     */
    public void getSupdemClassPop(int type, TextView textView) {
        // The divider line is visible only while the popup is open; the dismiss listener below
        // hides it again.
        viewLine.setVisibility(View.VISIBLE);
        ListView lvMorePopu;
        final View popView = LayoutInflater.from(this).inflate(R.layout.item_supdem_poplist, null);
        lvMorePopu = (ListView) popView.findViewById(R.id.lv_pop_supdem);
        // Passing true makes the popup focusable, and together with the background drawable and
        // outside-touchable setting, a touch outside closes it.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Both popups drop down from the category label, whichever label opened them.
        mPopupWindow.showAsDropDown(mTvSupply, 0, 2);
        lvMorePopu.setAdapter(new SupDem_Pop_Adapter(type, this, selectedPositions) {
            @Override
            public void onItemSelected(String item, String typeid) {
                // Dismissing before the reload also runs the dismiss listener, which hides the
                // divider and resets the arrow.
                mPopupWindow.dismiss();
                //设置不同类型的mtextview显示
                textView.setText(item);
                textView.setTextColor(getResources().getColor(R.color.color_red));
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                // 供求分类
                if (type == 1) {
                    // The chosen id is sent as the type parameter on the next request, and
                    // initSupAll reloads from page 1 with it.
                    supTypeNum = typeid;
                    initSupAll();
                } else {
                    //供求区域
                    switch (Integer.parseInt(typeid)) {
                        // Each sort id sets both fields: for example, id 2 gives sortField1 "" and
                        // sortField2 "CONCERN". An id outside 0 to 3 leaves both fields unchanged,
                        // but the list still reloads.
                        case 0: //全部
                            sortField1 = "ALL";
                            sortField2 = "";
                            break;
                        case 3:
                            sortField1 = "";
                            sortField2 = "DEMANDORSUPPLY";
                            break;
                        case 1: //自动匹配
                            sortField1 = "";
                            sortField2 = "AUTO";
                            break;
                        case 2: //我的关注
                            sortField1 = "";
                            sortField2 = "CONCERN";
                            break;
                    }
                    //加载供求
                    initSupAll();
                }

            }
        });
        // The arrow points up while the popup is open; a pick or a dismiss sets it back to down.
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewLine.setVisibility(View.GONE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
            }
        });

    }

    @Override
    public void dialogClick(int position) {
        // Only position 4 from the shared dialog leads to the login screen; other positions do
        // nothing here.
        if (position == 4) {
            startActivity(new Intent(this, LoginActivity.class));
        }
    }

    @Override
    public void onItemClick(String userId, String isShop, String c, String d, String e, String f, String g) {
        // The adapter receives this activity as its listener in loadCacheData, so row actions
        // arrive here. Only userId and isShop are passed on; the other five arguments are ignored.
        utils.checkPremissions(userId, isShop);
    }
}
