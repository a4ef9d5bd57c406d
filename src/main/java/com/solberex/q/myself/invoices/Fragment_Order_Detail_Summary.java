/*
 * Shows the summary of one order: status, number, times, prices, contact, invoice and logistics
 * details, rating and the list of items, with links to the invoice, evaluation, complaint and
 * logistics screens. onCreate inflates the layout and calls initView, which binds every field and
 * paints at once from a per-order SharedUtils cache keyed "summaryBean" plus the order id.
 * onResume then requests a fresh summary. On a code "0" reply, callBack overwrites that cache
 * entry and repaints through the same loadCacheData-then-showInfo path, so cached and live data
 * are parsed and rendered identically. showInfo relies on initView having bound every view field
 * first.
 */
package com.solberex.q.myself.invoices;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NumUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.myself.beans.OrderDetailSummaryBean;
import com.solberex.q.myself.invoices.activity.ApplyInvoicesActivity;
import com.solberex.q.myself.invoices.activity.ComplaintActivity;
import com.solberex.q.myself.invoices.activity.InvoicesDetailActivity;
import com.solberex.q.myself.invoices.activity.LogisticsTrackActivity;
import com.solberex.q.myself.invoices.activity.OrderEvaluateActivity;
import com.solberex.q.myself.invoices.adapter.OrderDetailSummaryAdapter;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Order_Detail_Summary extends BaseFragment implements View.OnClickListener, ResultCallBack {
    /**
     * Last parsed summary, replaced on every cache or network load.
     */
    private OrderDetailSummaryBean orderDetailSummaryBean;
    private OrderDetailSummaryAdapter orderDetailSummaryAdapter;
    private TextView tvOrderState, tvOrderNo, tvOrderTime, tvOrderSignTime, tvOrderPrice, tvOrderAmmountPrice, tvOrderName, tvOrderContact,
            tvInvoicesRaised, tvInvoicesContent, tvInvoicesState, tvToatalUnitPrice, tvNoTicket, tvLogisticsCompany, tvLogisticsNumber;
    private ImageView ivOrderComplant, ivInvoiceOpen, ivInvoiceState, ivLogisticsArrow;
    private MyListview myListview;
    private LinearLayout llNo_ticket_price, llMyEvaluate, llEvaluate, llSignTime;
    private RelativeLayout rlLogisticsNumber;
    private RatingBar mRatingBar;
    private String order_id;
    private SharedUtils sharedUtils;
    private View view;
    /**
     * Same argument contract as the trace fragment: the order id under "orderId", read back in
     * onCreate.
     */
    public static Fragment_Order_Detail_Summary newInstance(String orderId) {

        Fragment_Order_Detail_Summary fragment = new Fragment_Order_Detail_Summary();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated once here so that initView and the cached render both run before onCreateView,
        // which only returns this instance.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment__order__detail__summary, null, false);
        order_id = getArguments().getString("orderId");
        initView(view);
    }

    private void initView(View view) {
        tvOrderState = F(view, R.id.tv_order_state);
        tvOrderNo = F(view, R.id.tv_order_no);
        tvOrderTime = F(view, R.id.tv_order_time);
        tvOrderSignTime = F(view, R.id.tv_order_sign_time);//签收时间
        tvOrderPrice = F(view, R.id.tv_order_price);
        tvOrderAmmountPrice = F(view, R.id.tv_order_amount_paid);
        ivOrderComplant = F(view, R.id.iv_order_complant);
        ivLogisticsArrow = F(view, R.id.iv_logistics_arrow);
        tvOrderName = F(view, R.id.tv_order_name);
        tvOrderContact = F(view, R.id.tv_order_contact);
        tvInvoicesRaised = F(view, R.id.tv_invoices_raised);
        tvInvoicesContent = F(view, R.id.tv_invoices_content);
        tvInvoicesState = F(view, R.id.tv_invoices_state);
        tvNoTicket = F(view, R.id.tv_no_ticket_price);
        tvLogisticsCompany = F(view, R.id.tv_logistics_company);
        tvLogisticsNumber = F(view, R.id.tv_logistics_number);
        tvToatalUnitPrice = F(view, R.id.tv_shop_total_price);
        mRatingBar = F(view, R.id.rating_bar);
        llNo_ticket_price = F(view, R.id.ll_no_ticket_price);
        rlLogisticsNumber = F(view, R.id.rl_logistics_number);
        llSignTime = F(view, R.id.ll_sign_time);//签收时间，有数据时显示
        ivInvoiceState = F(view, R.id.iv_invoice_details);//开票详情
        ivInvoiceOpen = F(view, R.id.iv_open_ticket);//补申请开票
        myListview = F(view, R.id.lv_shop_detail);//显示订单信息
        llMyEvaluate = F(view, R.id.ll_my_evaluate);
        llEvaluate = F(view, R.id.ll_evaluate);
        // The logistics row is not registered here; showInfo registers it only when a courier
        // number is present.
        llSignTime.setOnClickListener(this);
        ivInvoiceOpen.setOnClickListener(this);
        ivInvoiceState.setOnClickListener(this);
        llMyEvaluate.setOnClickListener(this);
        ivOrderComplant.setOnClickListener(this);
        sharedUtils = SharedUtils.getSharedUtils();
        Gson gson = new Gson();
        // The cache is kept per order. A missing or unparseable cache ends in loadCacheData's
        // catch and leaves the views as inflated.
        String content = sharedUtils.getData(getActivity(), "summaryBean" + order_id);
        loadCacheData(gson, content);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the summary is fetched again each time the fragment returns to
        // the foreground, for example after an activity started from onClick finishes.
        getOrderSummary();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    @Override
    public void onClick(View view) {
        // Every branch passes the order id as "o_id"; the evaluation branch also sends
        // isCommentDetail "1".
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_invoice_details:
                //开票详情
                intent = new Intent(getActivity(), InvoicesDetailActivity.class);
                intent.putExtra("o_id", order_id);
                startActivity(intent);
                break;
            case R.id.iv_open_ticket:
                //补申开票
                intent = new Intent(getActivity(), ApplyInvoicesActivity.class);
                intent.putExtra("o_id", order_id);
                startActivity(intent);
                break;
            case R.id.ll_my_evaluate:
                //我的评论
                intent = new Intent(getActivity(), OrderEvaluateActivity.class);
                intent.putExtra("isCommentDetail", "1");
                intent.putExtra("o_id", order_id);
                startActivity(intent);
                break;
            case R.id.iv_order_complant:
                //订单投诉
                intent = new Intent(getActivity(), ComplaintActivity.class);
                intent.putExtra("o_id", order_id);
                startActivity(intent);
                break;
            // This case can fire only after showInfo has set this fragment as the row's click
            // listener.
            case R.id.rl_logistics_number:
                //物流信息
                intent = new Intent(getActivity(), LogisticsTrackActivity.class);
                intent.putExtra("o_id", order_id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    public void getOrderSummary() {
        String url = "https://api.example/order/summary";
        // When TextUtils.notEmpty rejects the stored "switch_uid", the request sends user_id "0"
        // instead.
        String uid = SharedUtils.getSharedUtils().getData(getActivity(), "switch_uid");
        Map<String, String> map = new HashMap<>();
        map.put("o_id", order_id);
        if (TextUtils.notEmpty(uid)) {
            map.put("user_id", uid);

        } else {
            map.put("user_id", "0");
        }
        getAsyn(getActivity(), url, map, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            // Only code "0" replies are cached and rendered; any other code leaves both the cache
            // and the views unchanged.
            if ("0".equals(code)) {
                // The raw reply is saved before rendering, so the next onCreate reads it back even
                // if showInfo fails partway through.
                sharedUtils.setData(getActivity(), "summaryBean" + order_id, result.toString());
                loadCacheData(gson, result.toString());
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String message, int code) {
        // Only a 404 failure surfaces, as a toast with the server message; other failure codes
        // change nothing on screen.
        if (code == 404) {
            try {
                TextUtils.toast(getActivity(), message);
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        }

    }

    /**
     * Parsing and rendering share one try block. A null or unparseable content, a missing data
     * object or a bad number throws inside here and stops rendering at that point, leaving the
     * setText calls already made in place.
     */
    private void loadCacheData(Gson gson, String content) {
        try {
            orderDetailSummaryBean = gson.fromJson(content, OrderDetailSummaryBean.class);
            showInfo(orderDetailSummaryBean);
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void showInfo(OrderDetailSummaryBean orderDetailSummaryBean) {

        tvOrderState.setText(orderDetailSummaryBean.getData().getStatus());
        tvOrderNo.setText(orderDetailSummaryBean.getData().getOrder_sn());
        tvOrderTime.setText(orderDetailSummaryBean.getData().getInput_time());
        tvOrderSignTime.setText(orderDetailSummaryBean.getData().getSign_time());
        tvLogisticsCompany.setText(orderDetailSummaryBean.getData().getInvoice_express_company());
        tvLogisticsNumber.setText(orderDetailSummaryBean.getData().getInvoice_courier_number());
        // Prices arrive as strings and go through Double.valueOf; a non-numeric value throws
        // NumberFormatException, which is caught in loadCacheData, so the views after this line
        // keep their old contents.
        tvOrderPrice.setText("￥" + NumUtils.numberKeep(Double.valueOf(orderDetailSummaryBean.getData().getTotal_price())));
        tvOrderAmmountPrice.setText("￥" + NumUtils.numberKeep(Double.valueOf(orderDetailSummaryBean.getData().getCollection_price())));
        tvOrderName.setText(orderDetailSummaryBean.getData().getName());
        tvToatalUnitPrice.setText("小计: ￥" + NumUtils.numberKeep(Double.valueOf(orderDetailSummaryBean.getData().getTotal_price())));
        tvOrderContact.setText(orderDetailSummaryBean.getData().getMobile());
        tvInvoicesRaised.setText("公司");
        tvInvoicesContent.setText("商品明细");
        tvInvoicesState.setText(orderDetailSummaryBean.getData().getInvoice_status());
        tvNoTicket.setText("￥" + NumUtils.numberKeep(Double.valueOf(orderDetailSummaryBean.getData().getUnbilling_price())));
        //签收时间有数据时显示
        if (TextUtils.notEmpty(orderDetailSummaryBean.getData().getSign_time())) {
            llSignTime.setVisibility(View.VISIBLE);
        } else {
            llSignTime.setVisibility(View.GONE);
        }
        // The invoice-detail icon is shown only for these two invoice status strings; any other
        // status hides it.
        if ("全部开票".equals(orderDetailSummaryBean.getData().getInvoice_status()) ||
                "部分开票".equals(orderDetailSummaryBean.getData().getInvoice_status())) {
            ivInvoiceState.setVisibility(View.VISIBLE);
        } else {
            ivInvoiceState.setVisibility(View.GONE);
        }
        // The unbilled row is hidden only for the exact strings "0.00", "0.0" and "0". A value
        // such as "0.50" shows the row, and only that branch makes the apply-invoice icon visible.
        if ("0.00".equals(orderDetailSummaryBean.getData().getUnbilling_price()) ||
                "0.0".equals(orderDetailSummaryBean.getData().getUnbilling_price())) {
            llNo_ticket_price.setVisibility(View.GONE);
        } else {
            if ("0".equals(orderDetailSummaryBean.getData().getUnbilling_price())) {
                llNo_ticket_price.setVisibility(View.GONE);
            } else {
                llNo_ticket_price.setVisibility(View.VISIBLE);
                ivInvoiceOpen.setVisibility(View.VISIBLE);
            }
        }
        // A score of "0" hides the rating row. Any other value is parsed as an int, so "4" gives 4
        // stars. A value like "4.5" throws, which is caught in loadCacheData, and the complaint,
        // logistics and item steps below are then skipped.
        if ("0".equals(orderDetailSummaryBean.getData().getComments_score())) {
            llEvaluate.setVisibility(View.GONE);
        } else {
            llEvaluate.setVisibility(View.VISIBLE);
            mRatingBar.setStar(Integer.parseInt(orderDetailSummaryBean.getData().getComments_score()));
        }

        // The complaint icon appears only when complaint_show is exactly 1.
        if (orderDetailSummaryBean.getData().getComplaint_show() == 1) {
            ivOrderComplant.setVisibility(View.VISIBLE);
        } else {
            ivOrderComplant.setVisibility(View.GONE);
        }
        // The placeholder courier text disables the row and hides its arrow. Any other value
        // registers the click that opens LogisticsTrackActivity; registering the listener also
        // makes the row clickable again after an earlier disable.
        if ("暂无信息".equals(orderDetailSummaryBean.getData().getInvoice_courier_number())) {
            rlLogisticsNumber.setClickable(false);
            ivLogisticsArrow.setVisibility(View.GONE);
        } else {
            rlLogisticsNumber.setOnClickListener(this);
            ivLogisticsArrow.setVisibility(View.VISIBLE);
        }
        // A new adapter is built from the detail list on every render, replacing the one from the
        // cached render.
        orderDetailSummaryAdapter = new OrderDetailSummaryAdapter(getActivity(), orderDetailSummaryBean.getData().getDetail());
        myListview.setAdapter(orderDetailSummaryAdapter);
        orderDetailSummaryAdapter.notifyDataSetChanged();
    }


}
