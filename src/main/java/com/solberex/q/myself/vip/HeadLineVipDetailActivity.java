/*
 * Shows headline membership packages loaded from the server in a grid, lets the user pick one and
 * a payment method, and starts payment. initView registers a broadcast receiver and requests the
 * config. Its reply (request code 1) fills headLines and the adapter, after which the pay button
 * builds an Alipay order (code 4) or a WeChat order (code 3). All network replies return through
 * callBack and are routed by request code. WeChat results arrive as a "wechat_pay" broadcast, and
 * both the SDK launch and its outcome are reported back as an order status (code 5).
 */
package com.solberex.q.myself.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.alipay.AliPayUtil;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.myself.beans.OrderBean;
import com.solberex.q.myself.vip.adapter.HeadLineVipDetailAdapter;
import com.solberex.q.myself.vip.beans.VipDetailBean;
import com.solberex.q.wechatpay.PayUtis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own network callback, click listener and dialog listener, so every request passes
 * this and replies are told apart only by request code.
 */
public class HeadLineVipDetailActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, CommonDialog.DialogShowInterface {
    private LinearLayout llBack;
    private ImageView imageView_zfb, imageView_wx;
    private MyGridview myGridview;
    private Button btnPay;
    /**
     * isHeadLineVip becomes true once a grid item is tapped; until then payment uses the item at
     * index 3. isFirst is set when an order is built for that default item, so switching payment
     * method re-enables the button.
     */
    private boolean isPay, isHeadLineVip, isHeadLineVipGride, isCalledWeChat, isFirst;
    private MyBroadcastReceiver myBroadcastReceiver;
    private HeadLineVipDetailAdapter headLineVipDetailAdapter;
    /**
     * Id of the latest WeChat order, kept so the broadcast receiver can report that order's
     * outcome.
     */
    private String order_id;
    private int selectorPosition = 0;
    /**
     * Request parameters for the tapped item, rebuilt on each tap; "type" is added only when an
     * order is placed.
     */
    private Map<String, String> map;
    //默认支付方式
    private int flags = 4;
    /**
     * Empty until the config reply arrives, then replaced wholesale so indexes match the adapter's
     * items.
     */
    private List<VipDetailBean.HeadLine> headLines = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line_vip_detail);
        initTileBar();
        setTitle("头条会员");
        initView();
    }

    private void initView() {
        llBack = (LinearLayout) findViewById(R.id.titlebar_img_back);
        imageView_zfb = (ImageView) findViewById(R.id.img_zhfb);
        imageView_wx = (ImageView) findViewById(R.id.img_weixin);
        myGridview = (MyGridview) findViewById(R.id.chz_gridview);
        btnPay = (Button) findViewById(R.id.btn_open_store);
        btnPay.setOnClickListener(this);
        imageView_wx.setOnClickListener(this);
        imageView_zfb.setOnClickListener(this);
        llBack.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; the two must stay paired or the receiver
        // leaks.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("wechat_pay");
        registerReceiver(myBroadcastReceiver, intentFilter);
        // Asynchronous: the grid is only filled later, in callBack for request code 1.
        getHeadlineInfo();
        setListener();
    }

    private void setListener() {
        myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Safe to call because grid items exist only after callBack has set this adapter.
                headLineVipDetailAdapter.setSelection(position);
                selectorPosition = position;
                isHeadLineVip = true;
                btnPay.setClickable(true);
                if (selectorPosition == position) {
                    isHeadLineVipGride = true;
                }
                headLineVipDetailAdapter.notifyDataSetChanged();
                getMap(position);
            }
        });
    }

    /**
     * Copies the chosen item's category, goods_id and price into a fresh map with goods_num "1";
     * tapping position 1, for example, stores that item's three values.
     */
    public void getMap(int position) {
        map = new HashMap<>(16);
        map.put("goods_num", "1");
        map.put("category", headLines.get(position).getCategory());
        map.put("goods_id", headLines.get(position).getGoods_id());
        map.put("total_fee", headLines.get(position).getPrice());
    }

    public void getHeadlineInfo() {
        String path = "https://api2.vendor.example/headline/config";
        // Request code 1 routes the reply to the config branch of callBack.
        getAsyn(this, path, null, this, 1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myBroadcastReceiver);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.btn_open_store:
                // Ignores taps before the config reply, when headLines is still empty.
                if (headLineVipDetailAdapter == null) {
                    return;
                }
                // Falls back to index 3 when no item was tapped, so an already-bought default
                // package is also blocked.
                if (headLines.get(isHeadLineVip ? selectorPosition : 3).getBought()) {
                    TextUtils.toast(HeadLineVipDetailActivity.this, "您已经购买，不可重复购买!");
                    return;
                }
                // Both are called, but each returns early unless flags matches its method, so at
                // most one order request is sent.
                getAliOrder();
                getWechatOrder();
                // Blocks duplicate orders until callBack or failCallBack re-enables the button.
                btnPay.setClickable(false);
                break;
            case R.id.img_zhfb:
                // 4 selects Alipay and 3 selects WeChat; the radio images are swapped to match.
                flags = 4;
                imageView_wx.setImageResource(R.drawable.btn_radio);
                imageView_zfb.setImageResource(R.drawable.btn_radiohl);
                if (isHeadLineVipGride) {
                    btnPay.setClickable(true);
                }
                if (isFirst) {
                    btnPay.setClickable(true);
                }
                break;
            case R.id.img_weixin:
                flags = 3;
                imageView_zfb.setImageResource(R.drawable.btn_radio);
                imageView_wx.setImageResource(R.drawable.btn_radiohl);
                if (isHeadLineVipGride) {
                    btnPay.setClickable(true);
                }
                if (isFirst) {
                    btnPay.setClickable(true);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns when WeChat is selected. Otherwise it posts with type "2" under request code 4,
     * using the tapped item's map, or the index 3 item when nothing was tapped and the adapter's
     * getPosition(0) returns 0.
     */
    public void getAliOrder() {
        //微信支付
        if (flags == 3) {
            return;
        }
        if (isHeadLineVip) {
            // Mutates the shared map, so its "type" stays until the next tap rebuilds it.
            map.put("type", "2");
            String path = "https://api2.vendor.example/aliPayDetail";
            postAsyn(this, path, map, this, 4);
        } else if (headLineVipDetailAdapter.getPosition(0) == 0) {
            isFirst = true;
            btnPay.setClickable(true);
            Map<String, String> param = new HashMap<>(16);
            param.put("type", "2");
            param.put("category", headLines.get(3).getCategory());
            param.put("goods_id", headLines.get(3).getGoods_id());
            param.put("goods_num", "1");
            param.put("total_fee", headLines.get(3).getPrice());
            String path = "https://api2.vendor.example/aliPayDetail";
            postAsyn(this, path, param, this, 4);
        }
    }

    /**
     * Mirror of getAliOrder: skipped when Alipay is selected, and posts with type "1" under
     * request code 3.
     */
    public void getWechatOrder() {
        //支付宝支付
        if (flags == 4) {
            return;
        }
        if (isHeadLineVip) {
            map.put("type", "1");
            String path = "https://api2.vendor.example/prePayOrder";
            postAsyn(this, path, map, this, 3);
        } else if (headLineVipDetailAdapter.getPosition(0) == 0) {
            isFirst = true;
            btnPay.setClickable(true);
            Map<String, String> param = new HashMap<>(16);
            param.put("type", "1");
            param.put("category", headLines.get(3).getCategory());
            param.put("goods_id", headLines.get(3).getGoods_id());
            param.put("goods_num", "1");
            param.put("total_fee", headLines.get(3).getPrice());
            String path = "https://api2.vendor.example/prePayOrder";
            postAsyn(this, path, param, this, 3);
        }
    }

    @Override
    public void callBack(Object response, int requestCode) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            // This local shadows the payment-method field and is true only when "code" is "0";
            // other codes are silently ignored.
            boolean flags = "0".equals(jsonObject.getString("code"));
            if (requestCode == 1) {
                if (flags) {
                    VipDetailBean vipDetailBean = gson.fromJson(response.toString(), VipDetailBean.class);
                    headLines = vipDetailBean.getData();
                    headLineVipDetailAdapter = new HeadLineVipDetailAdapter(this, vipDetailBean.getData());
                    myGridview.setAdapter(headLineVipDetailAdapter);
                    headLineVipDetailAdapter.notifyDataSetChanged();
                }
            }
            if (requestCode == 3) {
                if (flags) {
                    btnPay.setClickable(true);
                    OrderBean orderBean = gson.fromJson(response.toString(), OrderBean.class);
                    //创建订单成功，存储订单id
                    order_id = orderBean.getOrder_id();
                    PayUtis payUtis = new PayUtis(this);
                    //调微信
                    isCalledWeChat = payUtis.pay(orderBean.getData(), this);
                    if (isCalledWeChat) {
                        callWeChat(order_id, "2");
                    } else {
                        callWeChat(order_id, "-2");
                    }
                }
            }
            if (requestCode == 4) {
                if (flags) {
                    btnPay.setClickable(true);
                    //调支付宝
                    AliPayUtil aliPayUtil = new AliPayUtil();
                    // Alipay reads "data" and "order_id" straight from the top-level JSON, whereas
                    // WeChat parses an OrderBean.
                    aliPayUtil.pay(this, this, jsonObject.getString("data"), jsonObject.getString("order_id"));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a PUT with type "1" and the given status under request code 5; callBack has no branch
     * for 5, so the reply is ignored. The local map shadows the field, leaving the order
     * parameters untouched.
     */
    public void callWeChat(String order_id, String situation) {
        Map<String, String> map = new HashMap<>(8);
        map.put("order_id", order_id);
        map.put("type", "1");
        map.put("status", situation);
        String path = "https://api2.vendor.example/payments/orders";
        putAsyn(this, path, map, this, 5, false);
    }

    @Override
    public void failCallBack(int requestCode, String message, int errorCode) {
        // Only the order requests re-enable the button, since only they disabled it.
        if (requestCode == 3 || requestCode == 4) {
            btnPay.setClickable(true);
        }
    }

    @Override
    public void dialogClick(int id) {
        // Id 5 is the success dialog raised by the receiver, so confirming it closes the screen.
        if (id == 5) {
            finish();
        }
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("wechat_pay".equals(intent.getAction())) {
                // Maps errcode "0" to 4, "-1" to -4 and "-2" to -3, and leaves any other value at
                // 0. For example, errcode "-2" shows the cancel dialog and reports "-3".
                int situation = 0;
                String errcode = intent.getStringExtra("errcode");
                if ("0".equals(errcode)) {
                    situation = 4;
                    CommonDialog commonDialog = new CommonDialog();
                    commonDialog.setCanceledOnTouchOutside(false);
                    // Passes the activity as listener, so confirming this dialog leads to
                    // dialogClick(5).
                    commonDialog.showDialog(context, "支付成功!", 5, HeadLineVipDetailActivity.this);
                }
                if ("-1".equals(errcode)) {
                    situation = -4;
                    new CommonDialog().showDialog(context, "请重新充值!", 6, null);
                }
                if ("-2".equals(errcode)) {
                    situation = -3;
                    new CommonDialog().showDialog(context, "您已取消支付!", 7, null);
                }
                // Reports on every broadcast, including unknown codes, which are sent as status
                // "0".
                callWeChat(order_id, "" + situation);
            }
        }
    }
}
