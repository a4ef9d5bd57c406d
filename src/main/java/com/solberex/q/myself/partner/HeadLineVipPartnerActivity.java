/*
 * Sells headline membership packages: it loads a package list from the server, lets the user pick
 * a row and a payment method, then requests an order and hands it to the WeChat or Alipay payment
 * helper. All network replies arrive in callBack and are told apart by the request code passed
 * with each call: 1 is the package config, 3 the WeChat prepay order, 4 the Alipay order and 5 the
 * payment status report. WeChat results come back as a "wechat_pay" broadcast, which
 * MyBroadcastReceiver turns into a status report for the stored order_id. The receiver is
 * registered in initView and unregistered in onDestroy, and headLines must hold the loaded
 * packages before the pay button reads from it.
 */
package com.solberex.q.myself.partner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.alipay.AliPayUtil;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.myself.beans.OrderBean;
import com.solberex.q.myself.vip.adapter.HeadLineVipPartnerAdapter;
import com.solberex.q.myself.vip.beans.VipDetailBean;
import com.solberex.q.wechatpay.PayUtis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HeadLineVipPartnerActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, CommonDialog.DialogShowInterface {

    private Button btnPay;

    /**
     * Row used by the fallback order path in getAliOrder and getWechatOrder; it stays 0 until a
     * row is clicked, so that path then orders the first package.
     */
    private int currentPosition;
    private ImageView imageView_wx;
    private ImageView imageView_zfb;
    private HeadLineVipPartnerAdapter headLineVipPartnerAdapter;
    private MyListview myListview;
    /**
     * Row checked for an earlier purchase when the pay button is pressed; it starts at 0, so the
     * first package is checked if nothing was clicked.
     */
    private int selectorPosition=0;
    private VipDetailBean vipDetailBean;
    private List<VipDetailBean.HeadLine> headLines = new ArrayList<>();
    /**
     * Chosen payment method: 4 means Alipay (the default) and 3 means WeChat. Each order method
     * returns early unless its own value is set, so one press of the pay button sends only one
     * order.
     */
    private int flags = 4;
    /**
     * Invitation code text, taken from the edit box on an IME search or key-down action and again
     * on each pay press.
     */
    private String keywords;
    private EditText edInvitationCode;
    /**
     * Request parameters for the clicked row, rebuilt by getMap on every row click and completed
     * with "type" just before the order is posted.
     */
    private Map<String, String> map;
    private LinearLayout llBack;
    /**
     * Set once any row is clicked; it makes the order methods send the shared map built by getMap
     * instead of building their own.
     */
    private boolean isHeadLineVip;
    private boolean isHeadLineVipGride;
    private  boolean isFirst;
    private LinearLayout llPartnerCode;
    private String invite_show;
    private MyBroadcastReceiver myBroadcastReceiver;
    /**
     * Order id from the last WeChat prepay reply, reused when the broadcast receiver reports how
     * that payment ended.
     */
    private  String order_id;
    private  boolean isCalledWeChat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_line_vip_partner);
        initTileBar();
        setTitle("头条会员");
        initView();
    }

    private void initView() {
        llPartnerCode = (LinearLayout) F(R.id.ll_partner_code);
        llBack = (LinearLayout) F(R.id.titlebar_img_back);
        imageView_zfb = (ImageView) F(R.id.img_zhfb);
        imageView_wx = (ImageView) F(R.id.img_weixin);
        myListview = (MyListview) F(R.id.chz_listview);
        edInvitationCode = (EditText) F(R.id.ed_invitation_code);
        btnPay = (Button) F(R.id.btn_open_store);
        btnPay.setOnClickListener(this);
        imageView_wx.setOnClickListener(this);
        imageView_zfb.setOnClickListener(this);
        llBack.setOnClickListener(this);
        edInvitationCode.setOnClickListener(this);
        // Listens for the "wechat_pay" broadcast that carries the WeChat payment result; it is
        // paired with the unregisterReceiver call in onDestroy.
        myBroadcastReceiver = new MyBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("wechat_pay");
        registerReceiver(myBroadcastReceiver, intentFilter);
        // Starts the config request (code 1); the list adapter only exists after its reply, so row
        // clicks cannot arrive before the data is there.
        getHeadlineInfo();
        setListener();
    }

    private void setListener() {
        myListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter highlights the row, and the field updates make the order methods use
                // the map built for this position.
                headLineVipPartnerAdapter.setSelection(position);
                selectorPosition = position;
                isHeadLineVip = true;
                btnPay.setClickable(true);
                if (selectorPosition ==position){
                    isHeadLineVipGride =true;
                }
                headLineVipPartnerAdapter.notifyDataSetChanged();
                // Rebuilds the request map from this row so the next pay press sends this package.
                getMap(position);
                currentPosition = position;
            }
        });
        //输入管理者邀请码
        edInvitationCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handle = false;
                // Either the IME search action or any key-down event stores the current text as
                // the invitation code and consumes the event.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    keywords = edInvitationCode.getText().toString();
                    handle = true;
                }
                return handle;
            }
        });
        edInvitationCode.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On touch the box is made focusable with a visible cursor, but the soft keyboard
                // is hidden; returning false lets the normal touch handling go on.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    edInvitationCode.setFocusable(true);
                    edInvitationCode.setFocusableInTouchMode(true);
                    edInvitationCode.setCursorVisible(true);
                    InputMethodManager imm = (InputMethodManager) (HeadLineVipPartnerActivity.this).
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(edInvitationCode.getWindowToken(), 0);
                }
                return false;
            }
        });
    }

    /**
     * Copies count, category, goods id and price of the given row into a fresh map, together with
     * the invitation code captured so far. If no code was ever entered, keywords is still null
     * when it is put here.
     */
    public void getMap(int position) {
        map = new HashMap<>(16);
        //购买商品数量
        map.put("goods_num", headLines.get(position).getGoods_num());
        //商品类型
        map.put("category", headLines.get(position).getCategory());
        //商品ID
        map.put("goods_id", headLines.get(position).getGoods_id());
        //价格
        map.put("total_fee", headLines.get(position).getMoney());
        map.put("invite_code", keywords);
    }

    public void getHeadlineInfo() {
        getAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/pay/headline/config", null, this, 1, false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //取消注册广播
        unregisterReceiver(myBroadcastReceiver);
    }
    /**
     * Handles the back button, the two payment radio images (which swap their checked drawable and
     * set flags) and the pay button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_img_back:
                finish();
                break;
            case R.id.img_zhfb:
                flags = 4;
                imageView_wx.setImageResource(R.drawable.btn_radio);
                imageView_zfb.setImageResource(R.drawable.btn_radiohl);
                if (isHeadLineVipGride){
                    btnPay.setClickable(true);
                }
                if (isFirst){
                    btnPay.setClickable(true);
                }
                break;
            case R.id.img_weixin:
                flags = 3;
                imageView_zfb.setImageResource(R.drawable.btn_radio);
                imageView_wx.setImageResource(R.drawable.btn_radiohl);
                if (isHeadLineVipGride){
                    btnPay.setClickable(true);
                }
                if (isFirst){
                    btnPay.setClickable(true);
                }
                break;
            case R.id.btn_open_store:
                // The code is read again here, so text typed without pressing the IME action is
                // still sent; setSelection moves the cursor to the end of the rewritten text.
                keywords = edInvitationCode.getText().toString();
                edInvitationCode.setText(keywords);
                edInvitationCode.setSelection(keywords.length());
                // bought is the negation of the row's purchased flag, so the toast path runs when
                // the package was already bought.
                boolean bought = !headLines.get(selectorPosition).getBought();
                if (!bought) {
                    TextUtils.toast(HeadLineVipPartnerActivity.this, "您已经购买，不可重复购买!");
                    return;
                } else {
                    // Both methods are called, but each returns at once unless flags matches its
                    // payment type, so only one order request goes out. The button stays disabled
                    // until callBack or failCallBack re-enables it.
                    getAliOrder();
                    getWechatOrder();
                    btnPay.setClickable(false);
                }
                break;
        }
    }

    /**
     * Posts an Alipay order (type "2", request code 4) unless WeChat is selected. After a row
     * click it sends the shared map. Otherwise it builds a local map from currentPosition, but
     * only when the adapter's getPosition(0) returns 0.
     */
    public void getAliOrder() {
        if (flags == 3) {
            return;
        }
        if (isHeadLineVip) {
            map.put("type", "2");
            map.put("invite_code", keywords);
            postAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/aliPayDetail", map, this, 4);
        } else {
            int position = headLineVipPartnerAdapter.getPosition(0);
            if (position == 0) {
                isFirst = true;
                btnPay.setClickable(true);
                Map<String, String> map = new HashMap<>(16);
                map.put("type", "2");
                //商品类型
                map.put("category", headLines.get(currentPosition).getCategory());
                //商品ID
                map.put("goods_id", headLines.get(currentPosition).getGoods_id());
                map.put("goods_num", headLines.get(currentPosition).getGoods_num());
                map.put("total_fee", headLines.get(currentPosition).getMoney());
                map.put("invite_code", keywords);
                postAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/aliPayDetail", map, this, 4);
            }
        }
    }
    /**
     * Same flow as getAliOrder for WeChat: type "1", request code 3, and an early return when
     * Alipay (flags 4) is selected.
     */
    public void getWechatOrder() {
        if (flags == 4) {
            return;
        }
        if (isHeadLineVip) {
            map.put("type", "1");
            map.put("invite_code", keywords);
            postAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/prePayOrder", map, this, 3);
        } else {
            int position = headLineVipPartnerAdapter.getPosition(0);
            if (position == 0) {
                isFirst = true;
                btnPay.setClickable(true);
                Map<String, String> map = new HashMap<>(16);
                map.put("type", "1");
                //商品类型
                map.put("category", headLines.get(currentPosition).getCategory());
                //商品ID
                map.put("goods_id", headLines.get(currentPosition).getGoods_id());
                map.put("goods_num", headLines.get(currentPosition).getGoods_num());
                map.put("total_fee", headLines.get(currentPosition).getMoney());
                map.put("invite_code", keywords);
                postAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/prePayOrder", map, this, 3);
            }
        }
    }

    /**
     * A reply counts as successful only when its JSON "code" field is the string "0". A reply with
     * code 5 is parsed but changes nothing here, and a JSONException is printed and ignored.
     */
    @Override
    public void callBack(Object result, int code) {
        Gson gson = new Gson();
        JSONObject json = null;
        try {
            json = new JSONObject(result.toString());
            boolean isSuccess = "0".equals(json.getString("code"));
            if (code == 1 && isSuccess) {
                vipDetailBean = gson.fromJson(result.toString(), VipDetailBean.class);
                headLines = vipDetailBean.getData();
                // The adapter is replaced on every config reply, and headLines points at the same
                // list the adapter shows, so row positions match indexes into headLines.
                headLineVipPartnerAdapter = new HeadLineVipPartnerAdapter(HeadLineVipPartnerActivity.this, vipDetailBean.getData());
                myListview.setAdapter(headLineVipPartnerAdapter);
                headLineVipPartnerAdapter.notifyDataSetChanged();
                invite_show = vipDetailBean.getInvite_show();
                //0:不展示 其他:展示
                if ("0".equals(invite_show)){
                    llPartnerCode.setVisibility(View.GONE);
                }else {
                    llPartnerCode.setVisibility(View.VISIBLE);
                }
            }

            if (code == 3 && isSuccess) {
                btnPay.setClickable(true);
                OrderBean bean = gson.fromJson(result.toString(), OrderBean.class);
                //获得订单order_id,给后台回调通知
                order_id = bean.getOrder_id();
                PayUtis payUtis = new PayUtis(HeadLineVipPartnerActivity.this);
                //判断微信加载状态
                isCalledWeChat = payUtis.pay(bean.getData(), HeadLineVipPartnerActivity.this);
                if (isCalledWeChat) {
                    callWeChat(order_id, "2");
                }else {
                   //调用微信失败
                    callWeChat(order_id, "-2");
                }
            }
            if (code == 4 && isSuccess) {
                btnPay.setClickable(true);
                AliPayUtil aliPayUtil = new AliPayUtil();
                // The Alipay helper takes the signed order string from "data" and the "order_id"
                // field, with this activity as its callback.
                aliPayUtil.pay(HeadLineVipPartnerActivity.this, this, json.getString("data"), json.getString("order_id"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 微信回调
     * @param order_id
     * @param status
     * 状态  交易状态
     * -2 微信调用失败
     * -3 取消支付
     * -4 支付失败
     */
    public void callWeChat(String order_id, String status){
        Map<String, String> map = new HashMap<>(8);
        map.put("order_id", order_id);
        map.put("type", "1");
        map.put("status", status);
        putAsyn(HeadLineVipPartnerActivity.this, "https://api.shop.example/payments/orders", map, this, 5, false);
    }

    @Override
    public void failCallBack(int code, String msg, int i) {
        // Only the two order requests show a failure toast and re-enable the pay button; a failed
        // config or status report is silent.
        if (code == 3 || code == 4) {
            btnPay.setClickable(true);
            TextUtils.toast(HeadLineVipPartnerActivity.this, "获取订单失败，请稍后重试！");
        }
    }
    @Override
    public void dialogClick(int type) {
        // Type 5 belongs to the payment-success dialog, so confirming it closes the screen; the
        // failure and cancel dialogs pass no listener.
        if (type == 5) {
            finish();
        }
    }
    //广播接收者
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if ("wechat_pay".equals(intent.getAction())) {
                // The error code is mapped to a reported status, for example "0" becomes 4 and
                // "-2" becomes -3. Any other value keeps status 0, and the report is still sent.
                String errCode = intent.getStringExtra("errcode");
                int status = 0;
                if ("0".equals(errCode)) {
                    CommonDialog dialog = new CommonDialog();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.showDialog(context, "支付成功!", 5, HeadLineVipPartnerActivity.this);
                    status = 4;
                }
                //支付失败
                if ("-1".equals(errCode)) {
                    status = -4;
                    new CommonDialog().showDialog(context, "请重新充值!", 6, null);
                }
                //取消支付
                if ("-2".equals(errCode)) {
                    status = -3;
                    new CommonDialog().showDialog(context, "您已取消支付!", 7, null);
                }
                callWeChat(order_id, "" + status);
            }
        }
    }

}
