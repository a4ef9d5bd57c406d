/*
 * Fetches the logistics trace for one order and shows it as a vertical list, or an empty-state
 * layout when nothing is found. newInstance stores the order id in the arguments. onCreate
 * inflates the layout, reads the id and calls initView, which binds the views and starts the
 * request before any view is handed out; onCreateView then returns that same prebuilt view.
 * callBack binds a new adapter on a code "0" reply, and failCallBack switches between the list and
 * empty layouts by the failure code.
 */
package com.solberex.q.myself.invoices;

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
import com.solberex.q.myself.beans.OrderDetailBean;
import com.solberex.q.myself.invoices.adapter.LogisticsListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_Order_Detail extends BaseFragment implements ResultCallBack {
    /**
     * Copy of the trace entries from the last successful reply; the adapter is built from
     * getData() directly, not from this list.
     */
    private List<OrderDetailBean.DataBean> orderDetailBeans;
    private RecyclerView traceRv;
    private LogisticsListAdapter logisticsListAdapter;
    private View view;
    private String order_id;
    private LinearLayout llOrder, llEmptyOrder;
    private LinearLayoutManager layoutManager;

    /**
     * The id is stored under "orderId", the key onCreate reads back; without these arguments
     * getArguments() returns null and onCreate throws.
     */
    public static Fragment_Order_Detail newInstance(String orderId) {
        Fragment_Order_Detail fragment = new Fragment_Order_Detail();
        Bundle bundle = new Bundle();
        bundle.putString("orderId", orderId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating here rather than in onCreateView means every view exists before getOrderDetail
        // runs, so the callbacks can always touch them.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_fragment__order__detail, null, false);
        order_id = getArguments().getString("orderId");
        initView(view);
    }

    public void initView(View view) {
        traceRv = view.findViewById(R.id.rv_trace);
        llOrder = view.findViewById(R.id.ll_order);
        llEmptyOrder = view.findViewById(R.id.ll_empty_order);
        orderDetailBeans = new ArrayList<>();
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Runs once per fragment creation; the trace is not requested again on resume.
        getOrderDetail();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    //获取物流信息
    public void getOrderDetail() {
        String url = "https://api.example/order/detail";
        Map<String, String> map = new HashMap<>();
        map.put("o_id", order_id);
        // Request code 1 is the only code callBack acts on.
        getAsyn(getActivity(), url, map, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            if (requestCode == 1) {
                if ("0".equals(code)) {
                    llOrder.setVisibility(View.VISIBLE);
                    llEmptyOrder.setVisibility(View.GONE);
                    OrderDetailBean orderDetailBean = gson.fromJson(result.toString(), OrderDetailBean.class);
                    // The single layout manager from initView is set again on each success,
                    // together with a fresh adapter.
                    logisticsListAdapter = new LogisticsListAdapter(getActivity(), orderDetailBean.getData());
                    traceRv.setLayoutManager(layoutManager);
                    traceRv.setAdapter(logisticsListAdapter);
                    orderDetailBeans.clear();
                    orderDetailBeans.addAll(orderDetailBean.getData());
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void failCallBack(int requestCode, String message, int code) {
        try {
            // 404 shows the empty placeholder; any other failure code shows the list layout, which
            // keeps whatever adapter was bound earlier, or none.
            if (code == 404) {
                llOrder.setVisibility(View.GONE);
                llEmptyOrder.setVisibility(View.VISIBLE);
            } else {
                llOrder.setVisibility(View.VISIBLE);
                llEmptyOrder.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
    }

}
