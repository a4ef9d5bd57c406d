/*
 * Shows one page of the order screen: a paged list of orders filtered by the status label the page
 * was created with, or an empty view when the server has none. show() starts over at page 1 and
 * sends the request. callBack replaces the list for page 1 and appends the rows of later pages.
 * The load-more handler in initOrderList asks for the next page only after a full page of 10 rows.
 * These handlers share the page counter and the isLoading flag, and a later page that is refused
 * or fails winds the counter back. Requests are scoped to the user and company ids stored under
 * switch_uid and switch_cid.
 */
package com.solberex.q.myself.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.OrderListsBean;
import com.solberex.q.myself.invoices.activity.ApplyInvoicesActivity;
import com.solberex.q.myself.invoices.activity.InvoicesDetailActivity;
import com.solberex.q.myself.invoices.adapter.OrderListAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class OrderListFragment extends BaseFragment implements ResultCallBack, OrderListAdapter.MyOnClickListener {

    private View view;
    private RecyclerView myOrder;
    /**
     * The rows the adapter shows. A page-1 reply clears it, and each later page grows it.
     */
    private List<OrderListsBean.DataBean> mList = new ArrayList<>();
    private OrderListAdapter mAdapter;
    /**
     * The latest successful reply. The load-more handler judges from its size whether another page
     * may exist.
     */
    private OrderListsBean orderListsBean;
    private LinearLayout llOrder;
    private LinearLayout llEmptyOrder;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    /**
     * True while a request for a later page is pending.
     */
    private boolean isLoading;
    /**
     * 1-based number of the most recently requested page.
     */
    private int page = 1;
    private SharedUtils sharedUtils;
    /**
     * Status label taken from the arguments; it picks the filter parameter in getOrderLists.
     */
    private String typePositionName;
    private boolean isFirstLoad = false;

    /**
     * The label is stored under the key "position", which onCreate reads back into
     * typePositionName.
     */
    public static OrderListFragment newInstance(String name) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("position", name);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view and its fields are set up here and handed back by onCreateView, so they are
        // ready as soon as onCreate returns.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order_list, null, false);
        myOrder = (RecyclerView) view.findViewById(R.id.fragment_order_lv);
        llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        llEmptyOrder = (LinearLayout) view.findViewById(R.id.ll_empty_order);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        // With nested scrolling off, the list does not pass its scrolling on to an enclosing
        // scrolling parent.
        myOrder.setNestedScrollingEnabled(false);
        sharedUtils = SharedUtils.getSharedUtils();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        myOrder.setLayoutManager(linearLayoutManager);
        typePositionName = getArguments().getString("position");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every branch, the final else included, sets isFirstLoad and calls show(). Each resume
        // therefore reloads page 1, whatever the label.
        if (!isFirstLoad && getArguments().getString("position").equals("全部")) {
            isFirstLoad = true;
            show();
        } else if (!isFirstLoad && getArguments().getString("position").equals("待出库")) {
            isFirstLoad = true;
            show();
        } else if (!isFirstLoad && getArguments().getString("position").equals("待签收")) {
            isFirstLoad = true;
            show();
        } else if (!isFirstLoad && getArguments().getString("position").equals("待开票")) {
            isFirstLoad = true;
            show();
        } else if (!isFirstLoad && getArguments().getString("position").equals("待评价")) {
            isFirstLoad = true;
            show();
        } else {
            isFirstLoad = true;
            show();
        }
    }

    public void show() {
        //加载当前页数据
        refreshLayout.autoRefresh();
        // The list starts again from page 1, so callBack replaces it instead of appending the
        // pages already shown.
        page = 1;
        // Flag 1 sends the reply to the list branch of callBack.
        getOrderLists(page + "", "", 1, false);
        // Runs on every call to show(), so the refresh and load-more settings are applied again
        // each time.
        initOrderList();

    }

    public void getOrderLists(String pageIndex, String order_sn, int flag, boolean isShow) {
        Map<String, String> params = new HashMap<>(16);
        params.put("page", pageIndex);
        // This page size of 10 matches the full-page test in the load-more handler; changing one
        // without the other breaks paging.
        params.put("size", "10");
        params.put("order_sn", order_sn);
        // These are the ids saved by the header switch in OrderFragement.
        params.put("user_id", sharedUtils.getData(getActivity(), "switch_uid"));
        params.put("c_id", sharedUtils.getData(getActivity(), "switch_cid"));
        // Each status label adds one flag, e.g. 待签收 sends sign=1. 全部, or any other label, adds
        // none and fetches orders of every status.
        if ("待出库".equals(typePositionName)) {
            params.put("out", "1");
        } else if ("待签收".equals(typePositionName)) {
            params.put("sign", "1");
        } else if ("待开票".equals(typePositionName)) {
            params.put("invoice", "1");

        } else if ("待评价".equals(typePositionName)) {
            params.put("comments", "1");
        }
        getAsyn(getActivity(), "https://api.example/order", params, this, flag, isShow);
    }

    @Override
    public void onClick1(String id, int pos) {
        // pos is the row position reported by the adapter; it is passed on together with the order
        // id.
        Intent intent = new Intent(getActivity(), ApplyInvoicesActivity.class);
        intent.putExtra("o_id", id);
        intent.putExtra("position", pos);
        startActivity(intent);
    }


    @Override
    public void onClick2() {
        show();
    }

    @Override
    public void onClick3(String id) {
        Intent intent = new Intent(getActivity(), InvoicesDetailActivity.class);
        intent.putExtra("o_id", id);
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void callBack(Object result, int flag) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            String code = object.getString("code");
            // Replies with any other flag are ignored, and a page-1 reply with a non-zero code
            // changes nothing.
            if (flag == 1 && "0".equals(code)) {
                // A success also undoes the empty view that an earlier 404 or 401 on page 1 may
                // have shown.
                refreshLayout.getLayout().setVisibility(View.VISIBLE);
                llEmptyOrder.setVisibility(View.GONE);
                llOrder.setVisibility(View.VISIBLE);
                orderListsBean = gson.fromJson(result.toString(), OrderListsBean.class);
                // Page 1 builds a fresh adapter over a cleared list, so a reload drops the rows of
                // earlier pages. Later pages add to the same list and the same adapter.
                if (page == 1) {
                    //刷新操作
                    mAdapter = new OrderListAdapter(getActivity());
                    mAdapter.setMyOnClickListener(this);
                    mList.clear();
                    mList.addAll(orderListsBean.getData());
                    mAdapter.setList(mList);
                    myOrder.setAdapter(mAdapter);
                } else {
                    // Clearing isLoading lets the next pull ask for the page after this one.
                    isLoading = false;
                    mAdapter.setMyOnClickListener(this);
                    mList.addAll(orderListsBean.getData());
                    mAdapter.setList(mList);
                    mAdapter.notifyDataSetChanged();
                }
            } else if (flag == 1 && page > 1) {
                // A later page that is refused is asked for again on the next pull.
                isLoading = false;
                page--;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int flag, String failMsg, int errorNo) {
        try {
            // A 404 on page 1 means there are no orders, so the empty view replaces the list. On a
            // later page it means the list has ended, so the footer shows no more data. E.g. if
            // page 3 answers 404, loading ends and the block below sets page back to 2.
            if (flag == 1 && errorNo == 404) {
                if (page == 1) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    llEmptyOrder.setVisibility(View.VISIBLE);
                    llOrder.setVisibility(View.GONE);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.closeHeaderOrFooter();
                }
            }
            // A 401 gets the same handling as a 404, but for any flag.
            if (errorNo == 401) {
                if (page == 1) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    llEmptyOrder.setVisibility(View.VISIBLE);
                    llOrder.setVisibility(View.GONE);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                    refreshLayout.closeHeaderOrFooter();
                }
            }
            // A later page that failed is asked for again on the next pull.
            if (page > 1) {
                isLoading = false;
                page--;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * 初始化订单列表的刷新和加载
     */
    public void initOrderList() {
        // The content moves with the header and footer while they are pulled, and reaching the end
        // of the list starts load-more by itself.
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setEnableAutoLoadMore(true);
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getActivity().getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getActivity().getResources().getColor(R.color.color_black));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Runs 200 ms after the pull.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Passes isShow as true here, unlike show(), which passes false.
                        getOrderLists("1", "", 1, true);
                        // The header closes at once, before the reply arrives.
                        // setNoMoreData(false) lets load-more run again after the list had earlier
                        // reached its end.
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 200);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A full page of 10 means another page may follow. With 10 items on page
                        // 2, page 3 is requested; with 7, the list is at its end. orderListsBean
                        // holds only the latest response, and stays null while no page has
                        // arrived.
                        if (orderListsBean == null) {
                            refreshlayout.finishLoadMore();
                            return;
                        }
                        if (orderListsBean.getData().size() == 10) {
                            // isLoading blocks a second page request while one is pending. It is
                            // cleared when the later page arrives, is refused or fails.
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getOrderLists(page + "", "", 1, false);
                            } else {
                                // A pull made while a later page is still pending closes the
                                // footer as if the list had ended, and stops the footer from
                                // following the content.
                                refreshlayout.finishLoadMoreWithNoMoreData();
                                refreshlayout.closeHeaderOrFooter();
                                refreshlayout.setEnableFooterFollowWhenLoadFinished(false);
                            }
                            refreshlayout.finishLoadMore();
                        } else if (NetUtils.isNetworkStateed(getActivity())) {
                            refreshlayout.finishLoadMoreWithNoMoreData();
                            refreshlayout.getLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshlayout.setEnableFooterFollowWhenLoadFinished(false);
                                    refreshlayout.closeHeaderOrFooter();
                                    TextUtils.toast(getActivity(), "没有更多数据了!");
                                }
                            }, 200);
                        } else {
                            TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                        }
                    }
                }, 200);

            }
        });
    }
}
