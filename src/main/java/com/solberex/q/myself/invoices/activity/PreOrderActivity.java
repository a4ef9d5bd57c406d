/*
 * Lists the user's pre-orders page by page and lets them phone the number the server returns.
 * getPreOrder asks for the current page. callBack starts a fresh list on page 1, appends later
 * pages to dataBeans, and shows the empty view when the reply code is 404. A scroll listener
 * raises page when the list stops at its last item, and failCallBack lowers it again after a
 * failed later page. The right title icon dials mobile, which is set only once a reply has
 * arrived.
 */
package com.solberex.q.myself.invoices.activity;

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
import com.solberex.q.homepage.beans.PlasticShopBean;
import com.solberex.q.myself.invoices.adapter.PreOrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的预下单界面
 */
public class PreOrderActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {

    private PreOrderAdapter preOrderAdapter;
    /**
     * Holds every item loaded so far; from page 2 on, the adapter is given this list.
     */
    private List<PlasticShopBean.DataBean> dataBeans = new ArrayList<>();
    private RecyclerView rvPreOrder;
    private LinearLayout llEmpty;
    /**
     * A 1-based page number sent with each request and shared by the scroll listener, callBack and
     * failCallBack.
     */
    private int page = 1;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_order);
        initTileBar();
        setRightIVResId1(R.mipmap.icon_white_shop_ask);
        setTitle("我的预下单");
        initView();
    }

    private void initView() {
        rvPreOrder = F(R.id.rv_pre_order);
        llEmpty = F(R.id.ll_empty);
        mIVRight1.setOnClickListener(this);
        rvPreOrder.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getPreOrder();
        setListener();
    }

    /**
     * recyclerView滑动监听
     */
    public void setListener() {
        rvPreOrder.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个可见的item的position
                    int lastVisibleItem = -1;
                    // lastVisibleItem stays -1 unless the layout manager is a LinearLayoutManager.
                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    }
                    //若是最后一个item,开始加载数据
                    int visibleItemCount = recyclerView.getLayoutManager().getItemCount();
                    // With 10 items the last position is 9, so stopping on item 9 loads page 2.
                    // With zero items both sides are -1, so a stop on an empty list also asks for
                    // the next page. Each such stop sends a new request.
                    if (lastVisibleItem == visibleItemCount - 1) {
                        page++;
                        getPreOrder();
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_right1:
                // mobile is null until the first reply of type 1 sets it.
                call(mobile);
                break;
        }
    }


    //我的预下单
    public void getPreOrder() {
        String urlPreOrder = "https://api2.shop.example/shopping/pre/order";
        Map<String, String> map = new HashMap<>();
        // Only the page number is sent as a parameter.
        map.put("page", page + "");
        getAsyn(this, urlPreOrder, map, this, 1);
    }

    @Override
    public void callBack(Object result, int typeId) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            String code = object.getString("code");
            if (typeId == 1) {
                if ("0".equals(code)) {
                    PlasticShopBean bean = gson.fromJson(result.toString(), PlasticShopBean.class);
                    llEmpty.setVisibility(View.GONE);
                    rvPreOrder.setVisibility(View.VISIBLE);
                    mobile = bean.getMobile();
                    // Page 1 gets a new adapter holding the reply's own list and resets dataBeans,
                    // so reloading page 1 drops the old items.
                    if (page == 1) {
                        preOrderAdapter = new PreOrderAdapter(this);
                        preOrderAdapter.setList(bean.getData());
                        rvPreOrder.setAdapter(preOrderAdapter);
                        dataBeans.clear();
                        dataBeans.addAll(bean.getData());
                    } else {
                        // Later pages append to dataBeans and hand that whole list to the adapter,
                        // so it then shows every page loaded.
                        dataBeans.addAll(bean.getData());
                        preOrderAdapter.setList(dataBeans);
                        preOrderAdapter.notifyDataSetChanged();
                    }
                } else if ("404".equals(code)) {
                    // On 404, mobile is read from the top level of the reply rather than through
                    // the bean. The list is hidden even if earlier pages are loaded, and page is
                    // not lowered here.
                    mobile = object.getString("mobile");
                    llEmpty.setVisibility(View.VISIBLE);
                    rvPreOrder.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }


    @Override
    public void failCallBack(int typeId, String msg, int errorNo) {
        // A later page that failed is asked for again at the next stop at the end.
        if (page > 1) {
            page--;
        }
        try {
            // msg is parsed as JSON; if that fails, the exception skips both the empty view and
            // the toast.
            JSONObject jsonObject = new JSONObject(msg);
            if (typeId == 1 && errorNo == 404) {
                // A 404 with nothing loaded shows the empty view; when items are already shown
                // they stay, and the server's message is toasted.
                if (dataBeans.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvPreOrder.setVisibility(View.GONE);
                } else {
                    TextUtils.toast(this, jsonObject.getString("message"));
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
