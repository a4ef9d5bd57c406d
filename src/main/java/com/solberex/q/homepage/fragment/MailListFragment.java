/*
 * Shows a paged contact list filtered by category and region. onCreateView wires the title bar,
 * reads the starting category from the host intent, binds a RecyclerView to mList and sends the
 * first request. Refresh, load-more and the filter popups each set page, cType or region and then
 * call getContacts, whose results come back through callBack or failCallBack. Page 1 clears mList
 * and reloads the per-category totals, later pages append, and lastSize decides whether load-more
 * asks again. The More dialog is built on first use and reports its three choices to
 * onAddContacts, onEstablishContacts and onCancelContacts.
 */
package com.solberex.q.homepage.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.MailListDialog;
import com.solberex.q.homepage.activity.Contact_Search_Activity;
import com.solberex.q.homepage.adapter.HomeMailListAdapter;
import com.solberex.q.homepage.adapter.MailList_Pop_Adapter;
import com.solberex.q.homepage.beans.ContactBean;
import com.solberex.q.homepage.beans.HomeSearchBean;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.myself.product.activity.MainProductActivity;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通讯录：按分类、地区筛选的联系人列表。宿主 intent 的 C_TYPE 为初始分类，mailFlag 为 "1" 时显示返回
 */
public class MailListFragment extends BaseFragment implements ResultCallBack, View.OnClickListener,
        MailListDialog.OnPopListener, CommonDialog.DialogShowInterface {
    /**
     * TYPE_VALUES and TYPE_NAMES are parallel: the code at index i is shown with the name at index
     * i, so "7" shows as 店铺, and both lists must keep the same order and length.
     */
    private static final List<String> TYPE_VALUES = Arrays.asList("0", "7", "1", "2", "4", "5");
    private static final List<String> TYPE_NAMES = Arrays.asList("全部分类", "店铺", "塑料制品厂", "原料供应商", "物流服务商", "其他");
    private View view;
    private View titleBar;
    private TextView tvClassify, tvRegion, tvEmpty;
    private RefreshLayout refreshLayout;
    private HomeMailListAdapter adapter;
    /**
     * The adapter is given this same list object, so it must be cleared and filled in place and
     * never reassigned, or the adapter would keep showing the old list.
     */
    private List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> mList = new ArrayList<>();
    /**
     * Per-category totals from the latest page-1 response; while null, the category popup will not
     * open.
     */
    private List<ContactBean.TotalBean> totals;
    /**
     * Passed to every popup adapter and kept across popups; this class never reads or writes it
     * itself.
     */
    private SparseArray<Integer> map = new SparseArray<>();
    private PopupWindow mPopupWindow;
    private MailListDialog mailListDialog;
    private ContactAccessUtils utils;
    /**
     * Both filters start at "0"; for cType that is the all-categories entry in TYPE_VALUES.
     */
    private String cType = "0";
    private String region = "0";
    /**
     * 1-based page number sent with each request, reset to 1 whenever the list must be rebuilt.
     */
    private int page = 1;
    /**
     * Row count of the latest successful response; 10, the page size, means another page may
     * exist.
     */
    private int lastSize;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_mail_list, container, false);
        titleBar = F(view, R.id.title_bar);
        ((TextView) F(view, R.id.titlebar_text_title)).setText("通讯录");
        ImageView ivSearch = F(view, R.id.titlebar_img_right);
        TextView tvMenu = F(view, R.id.titlebar_text_right);
        ivSearch.setImageResource(R.mipmap.btn_search);
        tvMenu.setText("更多");
        ivSearch.setVisibility(View.VISIBLE);
        tvMenu.setVisibility(View.VISIBLE);
        ivSearch.setOnClickListener(this);
        tvMenu.setOnClickListener(this);
        View back = F(view, R.id.titlebar_img_back);
        back.setOnClickListener(this);
        tvClassify = F(view, R.id.contact_classify);
        tvRegion = F(view, R.id.contact_region);
        tvEmpty = F(view, R.id.tv_mail_empty);
        tvClassify.setOnClickListener(this);
        tvRegion.setOnClickListener(this);
        utils = new ContactAccessUtils(getActivity());

        Intent intent = getActivity().getIntent();
        String type = intent.getStringExtra("C_TYPE");
        // Only codes found in TYPE_VALUES are taken: C_TYPE "4" sits at index 4, so the label
        // becomes 物流服务商, while a null or unknown value leaves cType at "0" and the label
        // untouched.
        if (TYPE_VALUES.contains(type)) {
            cType = type;
            tvClassify.setText(TYPE_NAMES.get(TYPE_VALUES.indexOf(type)));
        }
        // INVISIBLE rather than GONE keeps the back button's space in the layout.
        back.setVisibility("1".equals(intent.getStringExtra("mailFlag")) ? View.VISIBLE : View.INVISIBLE);

        RecyclerView recyclerView = F(view, R.id.rv_mail_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HomeMailListAdapter(getActivity());
        adapter.setHomeMailList(mList);
        adapter.setOnItemClickListener(new OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX>() {
            @Override
            public void onItemClick(int position, HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX bean, View v) {
                // A tap hands the row's user_id and isshop to ContactAccessUtils.checkPremissions
                // rather than opening a screen here.
                utils.checkPremissions(bean.getUser_id(), bean.getIsshop());
            }
        });
        recyclerView.setAdapter(adapter);

        refreshLayout = F(view, R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // Restarting at page 1 makes callBack clear the list and reload totals.
                page = 1;
                getContacts(false);
                // finishRefresh runs right after the request is sent, not when the response
                // arrives.
                layout.finishRefresh();
                // Clears the no-more-data state that load-more may have set, so paging works again
                // after a refresh.
                layout.setNoMoreData(false);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // 上一页满 10 条才有下一页
                if (lastSize == 10) {
                    // After page 2 returns 10 rows, this asks for page 3; a last page of exactly
                    // 10 rows still causes one more request.
                    page++;
                    getContacts(false);
                    layout.finishLoadMore();
                } else {
                    // Fewer than 10 rows ends paging until a refresh, including a lastSize still
                    // at 0 because no response has succeeded yet.
                    layout.finishLoadMoreWithNoMoreData();
                    TextUtils.toast(getActivity(), "没有更多数据了!");
                }
            }
        });
        // The first load passes isShow true; page is still 1 here.
        getContacts(true);
        return view;
    }

    /**
     * Builds the request from the current page, cType and region, with size fixed at 10 to match
     * the lastSize check; request code 1 is passed, but callBack does not branch on it.
     */
    public void getContacts(boolean isShow) {
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("size", "10");
        params.put("c_type", cType);
        params.put("region", region);
        getAsyn(getActivity(), "https://api.app.example/contacts", params, this, 1, isShow);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            // A code other than "0" returns at once: the list, lastSize and the refresh header
            // stay as they were.
            if (!"0".equals(new JSONObject(result.toString()).getString("code"))) return;
            ContactBean bean = new Gson().fromJson(result.toString(), ContactBean.class);
            // Page 1 replaces the list and takes fresh totals, while later pages only append, so
            // totals come from page 1 alone.
            if (page == 1) {
                mList.clear();
                totals = bean.getTotal();
            }
            // lastSize counts this page alone, not mList; a null data list throws into the catch
            // below and skips the adapter update.
            lastSize = bean.getData().size();
            mList.addAll(bean.getData());
            adapter.notifyDataSetChanged();
            // The empty label follows mList, so it appears only when no rows have been loaded.
            tvEmpty.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
            refreshLayout.closeHeaderOrFooter();
        } catch (Exception e) {
            // fillInStackTrace only records the trace; nothing is logged or shown, so a parse
            // error leaves the screen as it was.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // The error body must be JSON with a message key; otherwise the catch below is reached
            // before the header is closed.
            String message = new JSONObject(errorBody).getString("message");
            refreshLayout.closeHeaderOrFooter();
            // A 404 on page 1 clears the list and shows the server message as the empty label; any
            // other failure, including a 404 on a later page, only shows a toast.
            if (httpStatus == 404 && page == 1) {
                mList.clear();
                adapter.notifyDataSetChanged();
                tvEmpty.setText(message);
                tvEmpty.setVisibility(View.VISIBLE);
            } else {
                TextUtils.toast(getActivity(), message);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The category popup opens only when totals holds at least six entries, one per
            // TYPE_VALUES code.
            case R.id.contact_classify:
                // 分类人数未到时不弹出
                if (totals != null && totals.size() >= TYPE_VALUES.size()) showPop(1, tvClassify);
                break;
            case R.id.contact_region:
                // The region popup opens even before totals arrive, passing whatever totals holds,
                // possibly null.
                showPop(2, tvRegion);
                break;
            case R.id.titlebar_img_right:
                startActivity(new Intent(getActivity(), Contact_Search_Activity.class));
                break;
            case R.id.titlebar_text_right:
                // Created once and reused, so later taps show the same dialog, with this fragment
                // as its listener.
                if (mailListDialog == null) mailListDialog = new MailListDialog(getActivity(), this);
                mailListDialog.showAsDropDown(titleBar);
                break;
            case R.id.titlebar_img_back:
                // Ends the host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * type 1 分类，2 地区；选中后从第一页重新加载
     */
    private void showPop(final int type, final TextView textView) {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.item_supdem_poplist, null);
        ListView listView = (ListView) popView.findViewById(R.id.lv_pop_supdem);
        // Being focusable, together with the non-null background below, lets a tap outside or Back
        // dismiss the popup.
        mPopupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        // The adapter gets the popup type, the current label text, the shared map and totals, and
        // reports a choice through onItemSelected.
        listView.setAdapter(new MailList_Pop_Adapter(type, textView.getText().toString(), map, totals) {
            @Override
            public void onItemSelected(String showStr, String typeStr) {
                // Uses the mPopupWindow field, which each showPop call replaces, so this dismisses
                // the most recent popup.
                mPopupWindow.dismiss();
                textView.setText(showStr);
                // type 1 updates only cType and any other type updates region; the other filter
                // keeps its value, so both apply together.
                if (type == 1) cType = typeStr;
                else region = typeStr;
                // Back to page 1, so callBack rebuilds the list instead of appending filtered rows
                // to old ones.
                page = 1;
                getContacts(true);
            }
        });
        // Opens right below the tapped label, 2 pixels lower.
        mPopupWindow.showAsDropDown(textView, 0, 2);
    }

    @Override
    public void onAddContacts() {
        // mailListDialog is set here because this callback comes from the dialog built in onClick.
        mailListDialog.dismiss();
        startActivity(new Intent(getActivity(), Contact_Search_Activity.class));
    }

    @Override
    public void onEstablishContacts() {
        mailListDialog.dismiss();
        // The product screen opens only when isLogin returns true.
        if (TextUtils.isLogin(getActivity(), this)) {
            startActivity(new Intent(getActivity(), MainProductActivity.class));
        }
    }

    @Override
    public void onCancelContacts() {
        mailListDialog.dismiss();
    }

    @Override
    public void dialogClick(int which) {
        // Only choice 4 acts, opening the login screen; every other value is ignored.
        if (which == 4) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }
}
