/*
 * Shows the order screen: a tab strip over a pager of five order lists, one for each status label,
 * plus a drop-down for switching the header (抬头). The entries for that drop-down come from a
 * request made at start-up. The whole view is built in onCreate, and onCreateView hands it back as
 * is. Choosing a header entry stores its user id and company id in SharedUtils under switch_uid
 * and switch_cid, where OrderListFragment reads them for its requests. It then reloads the visible
 * list and tells the static listener, if one is set.
 */
package com.solberex.q.myself.invoices;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.viewPager.MyOnPageChangeListener;
import com.solberex.q.myself.beans.SwitchHeadBean;
import com.solberex.q.myself.invoices.activity.OrderActivity;
import com.solberex.q.myself.invoices.adapter.OrderSwitchHeadAdapter;
import com.solberex.q.myself.invoices.adapter.Order_Detail_ViewPager_Adapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 我的订单
 */
public class OrderFragement extends BaseFragment implements ResultCallBack, MyOnPageChangeListener.OnPageChangeListener, View.OnClickListener {

    /**
     * Inflated once in onCreate and returned unchanged by onCreateView; every lookup in initView
     * goes through this root.
     */
    private View view;
    private ViewPager mViewPager;
    /**
     * The five tab labels. Index i is both the tab position and the pager page of the
     * OrderListFragment built for that label.
     */
    private List<String> list;
    private List<Fragment> mFragments;
    private Order_Detail_ViewPager_Adapter orderDetailViewPagerAdapter;
    private XTabLayout mTabLayout;
    private LinearLayout mBack;
    private TextView tvSwitchHead;
    //切换抬头
    private SwitchHeadBean switchHeadBean;
    private OrderSwitchHeadAdapter orderSwitchHeadAdapter;
    /**
     * Copy of the header entries shown in the drop-down; it is cleared and refilled each time the
     * drop-down opens.
     */
    private ArrayList<SwitchHeadBean.DataBean> dataBeans = new ArrayList<>();
    private LinearLayout llTitleBar;
    /**
     * Grey overlay that is shown while the header drop-down is open and hidden by its dismiss
     * listener.
     */
    private View viewBg;
    private SharedUtils sharedUtils;
    /**
     * Static, so it is shared by every instance of this fragment and outlives any one of them;
     * while it is null, a header switch notifies no one.
     */
    public static OrderMySelfClickListener orderMySelfClick = null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here rather than in onCreateView lets initView wire the views and start the
        // header request during onCreate. A null parent with attachToRoot false leaves the layout
        // unattached.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_order, null, false);
        initView();

    }

    /**
     * 初始化控件
     */
    public void initView() {
        llTitleBar = F(view, R.id.ll_title_bar);
        mBack = F(view, R.id.titlebar_img_back);
        mViewPager = F(view, R.id.order_viewpager);
        mTabLayout = F(view, R.id.tv_order_tblayout);
        tvSwitchHead = F(view, R.id.tv_switch_head);
        viewBg = F(view, R.id.view_gray);
        tvSwitchHead.setOnClickListener(this);
        mBack.setOnClickListener(this);
        sharedUtils = SharedUtils.getSharedUtils();

        //初始化ViewPager
        list = Arrays.asList("全部", "待出库", "待签收", "待开票", "待评价");
        initViewPager();
        // Starts the header request. Its reply decides in callBack whether the switch button is
        // shown.
        getOrderRise(false);
    }

    public void initViewPager() {
        // Guard so that tabs, pages and listeners are set up only once, even if this method is
        // called again.
        if (mFragments == null) {
            //设置ViewPager
            mFragments = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                mTabLayout.addTab(mTabLayout.newTab().setText(list.get(i)));

                // Each page receives its label as an argument, and that label decides the status
                // filter the page sends.
                OrderListFragment orderListFragment = OrderListFragment.newInstance(list.get(i));
                mFragments.add(orderListFragment);
            }
            orderDetailViewPagerAdapter = new Order_Detail_ViewPager_Adapter(getFragmentManager(), mFragments, list);
            mViewPager.setAdapter(orderDetailViewPagerAdapter);
            // An orderFlag extra on the launching intent wins and is used directly as the page
            // index, e.g. "2" opens 待签收. Otherwise the flag held by OrderActivity picks the page,
            // and any value outside "0" to "4", null included, falls back to page 0.
            if (TextUtils.notEmpty(getActivity().getIntent().getStringExtra("orderFlag"))) {
                String orderFlag = getActivity().getIntent().getStringExtra("orderFlag");
                mViewPager.setCurrentItem(Integer.parseInt(orderFlag));
            } else {
                String orderFlag = OrderActivity.getOrderFlag();
                if ("0".equals(orderFlag)) {//全部
                    mViewPager.setCurrentItem(0);
                } else if ("1".equals(orderFlag)) {//待出库
                    mViewPager.setCurrentItem(1);
                } else if ("2".equals(orderFlag)) {//待签收
                    mViewPager.setCurrentItem(2);
                } else if ("3".equals(orderFlag)) {//待开票
                    mViewPager.setCurrentItem(3);
                } else if ("4".equals(orderFlag)) {//待评价
                    mViewPager.setCurrentItem(4);
                } else {
                    mViewPager.setCurrentItem(0);
                }
            }
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabsFromPagerAdapter(orderDetailViewPagerAdapter);
            mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(this));
            // Picking a tab moves the pager and reloads that page's list from page 1 through
            // show().
            mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(XTabLayout.Tab tab) {
                    mViewPager.setCurrentItem(tab.getPosition());
                    ((OrderListFragment) mFragments.get(tab.getPosition())).show();
                }

                @Override
                public void onTabUnselected(XTabLayout.Tab tab) {

                }

                @Override
                public void onTabReselected(XTabLayout.Tab tab) {

                }
            });

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * Swiping to a page reloads its list from page 1, the same as picking its tab does.
     */
    @Override
    public void onPageSelected(int position) {
        ((OrderListFragment) mFragments.get(position)).show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back://返回
                getActivity().finish();
                break;

            case R.id.tv_switch_head://点击下拉切换抬头
                // Opens the drop-down with the header list from the latest successful reply.
                openSwitchHeadDialog(switchHeadBean);
                break;
        }
    }

    public void getOrderRise(boolean isShow) {
        HashMap<String, String> params = new HashMap<>(16);
        // The request carries no parameters; flag 1 routes its reply to the matching branch in
        // callBack.
        getAsyn(getActivity(), "https://api.example/order/rise", params, this, 1, isShow);
    }

    @Override
    public void callBack(Object result, int flag) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            String code = object.getString("code");
            // Only a reply for flag 1 with code "0" is used. Any other code, a parse error or
            // missing data leaves the button as it was, because the catch below drops the
            // exception.
            if (flag == 1 && "0".equals(code)) {
                switchHeadBean = gson.fromJson(result.toString(), SwitchHeadBean.class);
                // A single entry leaves nothing to switch to, so the button shows only for two or
                // more entries, e.g. 3 entries show it and 1 hides it.
                if (switchHeadBean.getData().size() > 1) {
                    tvSwitchHead.setVisibility(View.VISIBLE);
                } else {
                    tvSwitchHead.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();

        }
    }

    @Override
    public void failCallBack(int flag, String failMsg, int errorNo) {

    }

    /**
     * 切换抬头方法
     */
    private void openSwitchHeadDialog(SwitchHeadBean data) {
        // An empty header list opens nothing, so the overlay and the arrow stay unchanged.
        if (data.getData() == null || data.getData().size() == 0) {
            return;
        }
        dataBeans.clear();
        dataBeans.addAll(data.getData());
        viewBg.setVisibility(View.VISIBLE);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.item_list_switch_head, null);
        ListView listViewData = (ListView) contentView.findViewById(R.id.lv_switch_head);
        //创建并显示popWindow
        final PopupWindow mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // On older Android versions, a background drawable is what lets touches outside the popup
        // close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);//点击外部可关闭
        mPopupWindow.setFocusable(true);//可获取焦点
        mPopupWindow.update();//使设置生效
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dropped below the title bar with no offset, spanning the full width.
        mPopupWindow.showAsDropDown(llTitleBar, 0, 0);
        // The adapter is built once and reused; only its list is replaced each time the drop-down
        // opens.
        if (orderSwitchHeadAdapter == null) {
            orderSwitchHeadAdapter = new OrderSwitchHeadAdapter(getActivity(), sharedUtils);
        }
        orderSwitchHeadAdapter.setOrderSwitchHead(dataBeans);
        listViewData.setAdapter(orderSwitchHeadAdapter);
        //item点击事件
        listViewData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SwitchHeadBean.DataBean dataBean = (SwitchHeadBean.DataBean) parent.getItemAtPosition(position);
                //将选中的用户id和公司id存在sharedUtils里面
                sharedUtils.setData(getActivity(), "switch_uid", dataBean.getUser_id());
                sharedUtils.setData(getActivity(), "switch_cid", dataBean.getC_id());
                ((OrderListFragment) mFragments.get(mTabLayout.getSelectedTabPosition())).show();
                if (orderMySelfClick != null) {
                    orderMySelfClick.orderMySelfClickListener(dataBean.getUser_id());
                }
                tvSwitchHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
                mPopupWindow.dismiss();
            }
        });

        // The arrow points up while the popup is open. The dismiss listener below turns it back
        // down however the popup closes.
        tvSwitchHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_up, 0);
        // 取消弹窗的监听
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewBg.setVisibility(View.GONE);
                tvSwitchHead.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_down, 0);
            }
        });


    }

    /**
     * 切换抬头后回调所选用户id
     */
    public interface OrderMySelfClickListener {
        void orderMySelfClickListener(String user_id);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public static void setOrderMySelfClickListener(OrderMySelfClickListener orderMySelf) {
        orderMySelfClick = orderMySelf;
    }


}
