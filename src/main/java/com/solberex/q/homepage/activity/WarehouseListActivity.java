/*
 * Shows a paged list of warehouses filtered by region tabs, with a search shortcut and a dial
 * action on each item. Requests go out through getWareHouseList with flag 1 and come back in
 * callBack. Page 1 replaces the adapter, and later pages are appended to dataBeans. The fields
 * page and region are shared state: the scroll listener advances page when the last item becomes
 * visible, and a tab tap resets page to 1 and sets region. failCallBack steps page back on
 * failures other than 404, and on a 404 it shows either the empty view or a "no more data" toast.
 * Phone taps arrive through onWarePhoneItemClick, which dials and records the call.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.homepage.adapter.LogisticsHorizontalListAdapter;
import com.solberex.q.homepage.adapter.WareHouseListAdapter;
import com.solberex.q.homepage.beans.WareHouseListBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 仓库列表
 */
public class WarehouseListActivity extends BaseActivity implements View.OnClickListener, WareHouseListAdapter.WarePhoneListener, ResultCallBack {

    private RecyclerView ryWareHouse;
    /**
     * Replaced by a fresh adapter on every page-1 response in callBack.
     */
    private WareHouseListAdapter wareHouseListAdapter = new WareHouseListAdapter(this);
    private LinearLayout llEmpty;
    /**
     * All items loaded so far for the current region; later pages are appended here and handed to
     * the adapter.
     */
    private List<WareHouseListBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * Page last requested, starting at 1. It is incremented before a load-more request and rolled
     * back on some failures.
     */
    private int page = 1;
    private RecyclerView rvTopTitle;
    /**
     * Tab labels in display order. The tab position is mapped to the region code sent to the
     * server in the tab listener.
     */
    private List<String> mDatas = new ArrayList<String>(Arrays
            .asList("全国", "华东", "华北", "华南", "华中", "东北", "其他"));
    private LogisticsHorizontalListAdapter rvTopTitleAdapter;
    /**
     * Region code sent with each list request; 0 goes with the first tab.
     */
    private int region = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warehouse_list);
        initTileBar();
        //设置定位图标
        setRightIVResId(R.mipmap.btn_warehouse_location);
        // Two right-side icons are set, but in this class only mIVRight1 gets a click listener,
        // which opens the search screen.
        setRightIVResId1(R.mipmap.btn_search);

        setTitle("仓库");
        initView();

    }

    private void initView() {
        ryWareHouse = (RecyclerView) F(R.id.rv_list_ware_house);
        rvTopTitle = (RecyclerView) F(R.id.rv_top_title);
        llEmpty = (LinearLayout) F(R.id.ll_empty);
        mIVRight1.setOnClickListener(this);
        // Region tabs scroll horizontally above the vertical warehouse list.
        rvTopTitle.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvTopTitleAdapter = new LogisticsHorizontalListAdapter(this, mDatas);
        rvTopTitle.setAdapter(rvTopTitleAdapter);
        ryWareHouse.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        //请求仓库列表数据
        getWareHouseList(page, region,true);
        setListener();
    }

    public void setListener() {
        // Loads the next page when scrolling stops with the last item visible. For example, after
        // page 1 returns 10 items, the last visible index 9 equals 10 - 1, so page becomes 2 and a
        // request is sent.
        ryWareHouse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = -1;
                    RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                    if (manager instanceof LinearLayoutManager) {
                        position = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                    }
                    //时刻得到当前的item位置。
                    if (position == recyclerView.getLayoutManager().getItemCount() - 1) {
                        //加载更多
                        page += 1;
                        // A request goes out each time scrolling stops at the end, whether or not
                        // the server has more pages.
                        getWareHouseList(page, region,true);
                    }
                }
            }

        });
        rvTopTitleAdapter.setItemClickListener(new LogisticsHorizontalListAdapter.OnRecyclerViewClickListener() {
            @Override
            public void onItemClickListener(View view, int position) {

                // Every tab clears the loaded items, resets page to 1 and requests page 1 for its
                // region. Positions 0 to 6 map to region codes 0, 1, 2, 3, 5, 6 and 4.
                switch (position) {
                    case 0:
                        // Clearing and notifying before the request empties the visible list while
                        // the new region loads.
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 0;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 1:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        region = 1;
                        page = 1;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 2:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        region = 2;
                        page = 1;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 3:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 3;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 4:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        region = 5;
                        page = 1;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 5:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 6;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                    case 6:
                        dataBeans.clear();
                        wareHouseListAdapter.notifyDataSetChanged();
                        page = 1;
                        region = 4;
                        //请求仓库列表数据
                        getWareHouseList(page, region,true);
                        break;
                }
                // Either way, the tapped tab becomes the selection, including a repeat tap on the
                // current tab.
                if (position != rvTopTitleAdapter.getSelection()) {
                    rvTopTitleAdapter.setSelection(position);   //此处为选中效果
                } else {

                    rvTopTitleAdapter.setSelection(position);  //此处点击本身，依然为选中效果

                }
                // The tapped tab is scrolled toward the centre before the tab strip is redrawn.
                scrollToMiddleW(view, position);
                rvTopTitleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Scrolls the tab strip so the tapped tab ends up centred. For example, with a visible strip
     * 1080 px wide and a tab 200 px wide, screenWidth is 880. A tab whose left edge is at 700
     * gives a scroll of 700 - 440 = 260, which moves its left edge to 440 and its centre to 540,
     * the middle of the strip.
     */
    private void scrollToMiddleW(View view, int position) {
        int width = view.getWidth();
        Rect rect = new Rect();
        rvTopTitle.getGlobalVisibleRect(rect);
        int screenWidth = rect.right - rect.left - width;
        LinearLayoutManager layoutManager = (LinearLayoutManager) rvTopTitle.getLayoutManager();
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        // getChildAt takes an index among the attached children, so the adapter position is offset
        // by the first visible position.
        View child = rvTopTitle.getChildAt(position - firstItem);
        int scrollRight = child.getLeft() - screenWidth / 2;
        rvTopTitle.smoothScrollBy(scrollRight, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.titlebar_img_right1:
                startActivity(new Intent(this, WareHouseSearchActivity.class));
                break;
        }
    }

    @Override
    public void onWarePhoneItemClick(String id, String mobile) {
        //拨打电话
        call(mobile);
        // The call is recorded for the item's id after the dialer is launched.
        getRecordPhone(id, false);
    }


    /**
     * 获取仓库列表
     */
    public void getWareHouseList(int page, int region,boolean isDialog) {
        // Page size is 10. The keywords are left empty, so only page and region filter the list.
        Map<String, String> params = new HashMap<>(16);
        params.put("page", String.valueOf(page));
        params.put("size", "10");
        params.put("keywords", "");
        params.put("region", String.valueOf(region));
        // Flag 1 routes both the reply and any failure to the list branches of callBack and
        // failCallBack.
        getAsyn(this, "https://api2.tradeapp.example/logistics/warehouse", params, this, 1, isDialog);
    }


    /**
     * 记录拨打电话
     */

    public void getRecordPhone(String wareHouseId, boolean isDialog) {
        Map<String, String> params = new HashMap<>(16);
        params.put("id", wareHouseId);
        params.put("type", "1");
        // Flag 2 has no branch in callBack, so the reply to the call record is not used.
        postAsyn(this, "https://api2.tradeapp.example/mobile", params, this, 2, isDialog);
    }

    @Override
    public void callBack(Object object, int flag) {
        // Parse errors, a missing "code" key or any error while binding are caught and swallowed,
        // leaving the list as it was.
        try {
            Gson gson = new Gson();
            //通过JsonObject来获取某些数据
            final JSONObject jsonObject = new JSONObject(object.toString());
            String code = jsonObject.getString("code");
            if (flag == 1) {//仓库列表 请求成功
                if ("0".equals(code)) {
                    WareHouseListBean wareHouseListBean = gson.fromJson(object.toString(), WareHouseListBean.class);

                    // The title shows the server's total count, and the response's location is
                    // passed on for the right-hand header.
                    setTitle("仓库(" + wareHouseListBean.getTotal() + ")");
                    setRightLocation(wareHouseListBean.getLocation());//定位
                    llEmpty.setVisibility(View.GONE);
                    ryWareHouse.setVisibility(View.VISIBLE);
                    // The page field decides the branch. On page 1 the adapter is given the
                    // response list directly, and dataBeans is refilled with the same items so
                    // later pages can be appended to it.
                    if (page == 1) {
                        //第一次加载
                        wareHouseListAdapter = new WareHouseListAdapter(this);
                        wareHouseListAdapter.setWarePhoneListener(this);
                        wareHouseListAdapter.setList(wareHouseListBean.getData());
                        ryWareHouse.setAdapter(wareHouseListAdapter);
                        dataBeans.clear();
                        dataBeans.addAll(wareHouseListBean.getData());
                    } else {
                        //加载更多
                        dataBeans.addAll(wareHouseListBean.getData());
                        // The adapter is handed the whole accumulated list each time, not just the
                        // new page.
                        wareHouseListAdapter.setList(dataBeans);
                        wareHouseListAdapter.notifyDataSetChanged();
                    }
                }
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int flag, String msg, int errorCode) {

        if (flag == 1) {//仓库列表请求失败
            // A later page failing other than with 404 is rolled back, so the next scroll to the
            // end asks for it again.
            if (errorCode != 404 && page != 1) {
                page--;
            }
            // A 404 is read as "nothing to return". With no items loaded it shows the empty view,
            // otherwise a "no more data" toast. In both cases page is not rolled back.
            if (errorCode == 404) {
                try {
                    if (dataBeans.size() == 0) {
                        llEmpty.setVisibility(View.VISIBLE);
                        ryWareHouse.setVisibility(View.GONE);
                    } else {
                        TextUtils.toast(this, "没有更多数据！");
                    }
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        }
    }
}
