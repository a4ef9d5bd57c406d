/*
 * Shows a paged list of return-cash commission records with a filter popup. initView loads page 1
 * of type "0", and a scroll listener asks for the next page once the list comes to rest with its
 * last row visible. The title bar's right text toggles a drop-down popup whose three radio buttons
 * set isCommissionType to "0", "1" or "2" and restart at page 1. Replies come back through
 * callBack and failCallBack, which read the shared page field to decide whether to replace the
 * list, append to it, or show the empty state.
 */
package com.solberex.q.myself.partner;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.pinnedheadlistview.PinnedHeaderListView;
import com.solberex.q.myself.beans.CommissionDetailBean;
import com.solberex.q.myself.partner.adapter.CommissionDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CommissionDetailActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private PinnedHeaderListView listView;
    /**
     * Current 1-based page. It is changed before each request and read again when the reply
     * arrives, so it must already hold the requested page by then.
     */
    private int page;
    /**
     * Type sent with every later page request. It mirrors the popup button last chosen.
     */
    private String isCommissionType = "0";
    private TextView tvRecordNull;
    private ImageView ivIconNull;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_detail);
        initTileBar();
        setTitle("返现佣金明细");
        setRightTVText("筛选");

        initView();
    }


    private void initView() {
        listView = F(R.id.lv_commission);
        ivIconNull = F(R.id.iv_icon_null);
        tvRecordNull = F(R.id.tv_record_null);

        mTVRight.setOnClickListener(this);
        page = 1;
        mList = new ArrayList<>();

        // The first load matches the starting values of page (1) and isCommissionType ("0").
        getViewHistoryDetails("1", "0");

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE) {
                    // visibleItemCount is the count last reported by onScroll below.
                    if (listView.getCount() >= visibleItemCount) {
                        // 当滚到最后一行
                        if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
                            // Example: with 15 rows per page and page 1 loaded, scrolling to row
                            // 15 raises page to 2 and requests page 2 with the current type.
                            // callBack then appends those rows.
                            page++;
                            getViewHistoryDetails(String.valueOf(page), isCommissionType);

                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleCount, int totalItemCount) {
                // Kept so onScrollStateChanged, which is not given the count, can compare against
                // it.
                visibleItemCount = visibleCount;
            }
        });


    }

    private RadioButton rbCommissionWithdrawalAll, btnWthdrawalCash, btnWthdrawalReturnCash;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_text_right:
                // A second tap on the right text closes the open popup instead of building
                // another.
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                } else {
                    initmPopupWindowView();
                }
                break;
            // Each filter option resets page to 1 before requesting, so callBack replaces the list
            // rather than appending to it.
            case R.id.rb_commission_withdrawal_all:
                isCommissionType = "0";
                page = 1;
                getViewHistoryDetails("1", "0");
                mPopupWindow.dismiss();
                break;
            case R.id.rb_commission_withdrawal_cash:
                isCommissionType = "1";
                page = 1;
                getViewHistoryDetails("1", "1");
                mPopupWindow.dismiss();
                break;
            case R.id.rb_commission_return_cash:
                isCommissionType = "2";
                page = 1;
                getViewHistoryDetails("1", "2");
                mPopupWindow.dismiss();
                break;
        }
    }

    private PopupWindow mPopupWindow;

    /**
     * Builds and shows the filter popup, hooking its three radio buttons to onClick.
     */
    public void initmPopupWindowView() {

        View customView = getLayoutInflater().inflate(R.layout.partner_commission_dialog_layout, null, false);
        rbCommissionWithdrawalAll = (RadioButton) customView.findViewById(R.id.rb_commission_withdrawal_all);
        btnWthdrawalCash = (RadioButton) customView.findViewById(R.id.rb_commission_withdrawal_cash);
        btnWthdrawalReturnCash = (RadioButton) customView.findViewById(R.id.rb_commission_return_cash);
        View viewbackground = customView.findViewById(R.id.view_background);


        rbCommissionWithdrawalAll.setOnClickListener(this);
        btnWthdrawalCash.setOnClickListener(this);
        btnWthdrawalReturnCash.setOnClickListener(this);
        viewbackground.setVisibility(View.VISIBLE);

        // Both branches apply the same settings before showing. The background drawable together
        // with outside-touchable lets a touch outside the popup close it. showAsDropDown anchors
        // the popup under the list, 5 pixels down.
        if (mPopupWindow != null) {
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.update();
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 设置好参数之后再show
            mPopupWindow.showAsDropDown(listView, 0, 5);
        } else {
            // Width matches the parent and height wraps the content. The last argument makes the
            // popup focusable.
            mPopupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setOutsideTouchable(true);
            mPopupWindow.update();
            mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // 设置好参数之后再show
            mPopupWindow.showAsDropDown(listView, 0, 5);
        }
        // A touch on the popup's root closes it, clears mPopupWindow so the next open creates a
        // new window, and hides the background view. Returning false leaves the event unconsumed.
        customView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mPopupWindow != null) {
                    if (mPopupWindow.isShowing()) {
                        mPopupWindow.dismiss();
                        mPopupWindow = null;
                        viewbackground.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });

    }

    //返现佣金明细
    public void getViewHistoryDetails(String page, String type) {
        // Sends page, a fixed size of 15 and the type. Replies arrive in callBack or failCallBack
        // with request code 1.
        Map<String, String> map = new HashMap<String, String>(16);
        map.put("page", page);
        map.put("size", "15");
        map.put("type", type);
        getAsyn(this, "https://api.example/partner/commission/detail", map, this, 1, true);
    }

    /**
     * Holds every row loaded so far across pages, and is handed to the adapter on each append.
     */
    private List<CommissionDetailBean.DataBean> mList;
    private int visibleItemCount;
    private CommissionDetailAdapter adapter;

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            // Only request code 1 with a "code" of "0" changes the screen. Any other code leaves
            // it as it was.
            if (requestCode == 1 && "0".equals(code)) {
                CommissionDetailBean data = gson.fromJson(result.toString(), CommissionDetailBean.class);
                listView.setVisibility(View.VISIBLE);
                ivIconNull.setVisibility(View.GONE);
                tvRecordNull.setVisibility(View.GONE);
                // On page 1, a new adapter gets the reply's rows and mList is reset to them. On
                // later pages the rows are added to mList and the whole list goes back to the
                // adapter. Example: 15 + 15 rows gives an adapter list of 30.
                if (page == 1) {

                    adapter = new CommissionDetailAdapter(this);
                    adapter.setList(data.getData());
                    listView.setAdapter(adapter);
                    mList.clear();
                    mList.addAll(data.getData());

                } else {

                    mList.addAll(data.getData());
                    adapter.setList(mList);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // Parse errors, including a missing "code", are swallowed and nothing is shown.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            JSONObject jsonObject = new JSONObject(errorBody);
            // Only 412 and 404 toast the server message, and switch to the empty state on the first
            // page. Other statuses change nothing on screen.
            if (httpStatus == 412 || httpStatus == 404) {
                String message = jsonObject.getString("message");
                if (page == 1) {
                    listView.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.VISIBLE);
                    tvRecordNull.setVisibility(View.VISIBLE);
                }
                TextUtils.toast(this, message);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        // A failed later page steps page back, so the next scroll to the end asks it again.
        if (page > 1) {
            page--;
        }
    }
}
