/*
 * Sells a one-option store membership: the grid cell fills an order parameter map, the two radio
 * images choose Alipay or WeChat, and the pay button requests an order that is then handed to that
 * channel's payment helper. Tapping the button calls both order methods, and `flags` lets only the
 * chosen one continue. Replies come back through callBack under request tags 4 (Alipay), 3
 * (WeChat) and 5 (status report). A WeChat result arrives as a "wechat_pay" broadcast, which
 * reports a status to the server and shows a dialog. Both receivers are registered in initView and
 * unregistered in onDestroy.
 */
package com.solberex.q.myself.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.alipay.AliPayUtil;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.myself.beans.OrderBean;
import com.solberex.q.myself.vip.adapter.StoreVipDetailAdapter;
import com.solberex.q.wechatpay.PayUtis;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreVipDetailActivity extends BaseActivity implements ResultCallBack, View.OnClickListener ,CommonDialog.DialogShowInterface {

	private ImageView	imageView_zfb;
	private ImageView	imageView_wx;
	private Button		btnPay;
	private MyGridview	myGridview;
	/**
	 * Becomes true on any grid tap; after that, choosing a payment channel makes the pay button
	 * clickable again.
	 */
	boolean		isStoreVipGride;
	/**
	 * Set when an order was requested with no grid tap, using the default first option; it also
	 * lets channel taps re-enable the pay button.
	 */
	private boolean		isFirst;
	/**
	 * True once a grid tap has built `map`. The order methods read `map` only when this is set,
	 * because `map` stays null until getMap runs.
	 */
	private boolean		isStoreVip;
	private StoreVipDetailAdapter storeVipDetailAdapter;
	int selectorPosition = 0;
	/**
	 * Grid labels; the array length is the cell count, so with one entry only position 0 can be
	 * tapped.
	 */
	private String []str = new String[]{"店铺会员"};
	private MyBroadcastReceiver	myBroadcastReceiver;
	private boolean	isCalledWeChat;
	/**
	 * Order id from the last successful WeChat order reply, sent back with the result when the
	 * payment broadcast arrives.
	 */
	private String order_id;
	/**
	 * Selected channel: 4 for Alipay (the default) and 3 for WeChat. These numbers are also the
	 * request tags passed to postAsyn.
	 */
	private int flags = 4;
	private Map<String, String> map;
	/**
	 * Action whose broadcast makes finishReceiver close this activity.
	 */
	public static final String BACK_FlITER = "action_on_back";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_vip_detail);
		initTileBar();
		setTitle("店铺会员");
		initView();

	}
	/**
	 * The adapter is given its labels before it is attached, so the grid has a non-zero count from
	 * the first layout.
	 */
	public void initView(){
		IntentFilter intentFilter = new IntentFilter(BACK_FlITER);
		registerAppReceiver(finishReceiver, intentFilter);
		imageView_zfb= (ImageView) findViewById(R.id.img_zhfb);
		imageView_wx = (ImageView)findViewById(R.id.img_weixin);
		myGridview = (MyGridview) findViewById(R.id.chz_gridview);
		btnPay = (Button) findViewById(R.id.btn_open_store);
		btnPay.setOnClickListener(this);
		imageView_wx.setOnClickListener(this);
		imageView_zfb.setOnClickListener(this);
		storeVipDetailAdapter = new StoreVipDetailAdapter(this);
		storeVipDetailAdapter.setStr(str);
		myGridview.setAdapter(storeVipDetailAdapter);
		storeVipDetailAdapter.notifyDataSetChanged();
		myBroadcastReceiver = new MyBroadcastReceiver();
		// WeChat payment results arrive under this action and are handled by MyBroadcastReceiver.
		IntentFilter intentFilter1 = new IntentFilter("wechat_pay");
		registerAppReceiver(myBroadcastReceiver, intentFilter1);
		setListener();

	}

	/**
	 * On API 33 and later a runtime receiver has to declare whether it is exported, and
	 * RECEIVER_NOT_EXPORTED takes only broadcasts from this app. Older versions use the
	 * two-argument form.
	 */
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}
	public void setListener(){
		myGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				storeVipDetailAdapter.setSelection(position);
				selectorPosition = position;
				isStoreVip = true;
				btnPay.setClickable(true);
				// selectorPosition was just set to position, so this branch runs on every tap.
				if(selectorPosition == position){
					isStoreVipGride = true;
				}
				storeVipDetailAdapter.notifyDataSetChanged();
				// Rebuilds the parameter map on every tap, so the next order uses the latest
				// selection.
				getMap(selectorPosition);

			}
		});
	}

	/**
	 * Starts a new map with the common order fields, then sets "free" by position: 0 gives "3", 1
	 * gives "4", and 2 gives "5" plus "sign" "1". Any other position gets no "free". For example,
	 * position 0 yields category 2, goods_id 100, goods_num 1, total_fee 998 and free 3. "type" is
	 * added later by the order method for the chosen channel.
	 */
	public void getMap(int position){
		map = new HashMap<>(16);
		map.put("category", "2");
		map.put("goods_id", "100");
		map.put("goods_num", "1");
		map.put("total_fee", "998");
		switch (position){
			case 0:
				map.put("free", "3");
				break;
			case 1:
				map.put("free", "4");
				break;
			case 2:
				map.put("free", "5");
				map.put("sign", "1");
				break;
			default:
				break;
		}
	}

	protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters both receivers that initView registered, so neither outlives the activity.
		unregisterReceiver(myBroadcastReceiver);
		unregisterReceiver(finishReceiver);
	}

	@Override
	public void onClick(View view) {
		switch(view.getId()){
			// Each order method returns at once unless `flags` names its channel, so one request
			// goes out. The button stays unclickable until callBack or failCallBack makes it
			// clickable again.
			case R.id.btn_open_store:
				getAliOrder();
				getWechatOrder();
				btnPay.setClickable(false);
				break;
			case R.id.img_weixin:
				// Switching channel swaps the radio images. The button becomes clickable again
				// only if a grid tap or an earlier default order has happened.
				flags = 3;
				imageView_zfb.setImageResource(R.drawable.btn_radio);
				imageView_wx.setImageResource(R.drawable.btn_radiohl);
				if(isStoreVipGride){
					btnPay.setClickable(true);
				}
				if(isFirst){
					btnPay.setClickable(true);
				}
				break;
			case R.id.img_zhfb:
				flags = 4;
				imageView_wx.setImageResource(R.drawable.btn_radio);
				imageView_zfb.setImageResource(R.drawable.btn_radiohl);
				if(isStoreVipGride){
					btnPay.setClickable(true);
				}
				if(isFirst){
					btnPay.setClickable(true);
				}
				break;
			default:break;
		}
	}




	/**
	 * 获取支付宝订单
	 */
	public void getAliOrder(){
		// Returns early when WeChat is the selected channel.
		if(flags == 3){
			return;
		}
		// With a grid selection, the shared map gets "type" "2" and is posted under tag 4.
		if(isStoreVip){
			map.put("type", "2");
			postAsyn(this, "https://api2.vendor.example/aliPayDetail", map, this, 4);
		}else if(storeVipDetailAdapter.getPosition(0) == 0){
			// With no grid selection, a local map with the default first-option values (free "3")
			// is posted. getPosition returns its argument, so this branch is taken whenever
			// isStoreVip is false.
			isFirst=true;
			btnPay.setClickable(true);
			Map<String, String> map = new HashMap<>(16);
			map.put("type", "2");
			map.put("category", "2");
			map.put("free", "3");
			map.put("goods_id", "100");
			map.put("goods_num", "1");
			map.put("total_fee", "998");
			postAsyn(this, "https://api2.vendor.example/aliPayDetail", map, this, 4);
		}
	}
	
	/**
	 * 获取微信订单
	 */
	public void getWechatOrder(){
			// Mirrors getAliOrder for WeChat: it runs only when flags is 3, uses "type" "1" and
			// posts under tag 3.
			if(flags == 4){
				return;
			}
			if(isStoreVip){
				map.put("type", "1");
				postAsyn(this, "https://api2.vendor.example/prePayOrder", map, this, 3, false);
			}else if(storeVipDetailAdapter.getPosition(0) == 0){
				isFirst = true;
				btnPay.setClickable(true);
				Map<String, String> map = new HashMap<>(16);
				map.put("type", "1");
				map.put("category", "2");
				map.put("free", "3");
				map.put("goods_id", "100");
				map.put("goods_num", "1");
				map.put("total_fee", "998");
				postAsyn(this, "https://api2.vendor.example/prePayOrder", map, this, 3);
			}
	}
	@Override
	public void callBack(Object obj, int flag) {
		// A reply counts as successful only when its "code" field is "0". A body that does not
		// parse, or that has no "code", is caught below, and the pay button is then left
		// unclickable.
		Gson gson = new Gson();
		try {
			JSONObject jsonObject = new JSONObject(obj.toString());
			boolean status = "0".equals(jsonObject.getString("code"));
			// WeChat: the reply is mapped to OrderBean, its data goes to PayUtis, and the server
			// is told "2" if the pay call returned true or "-2" if it did not.
			if(flag == 3 && status){
				btnPay.setClickable(true);
				OrderBean orderBean = gson.fromJson(obj.toString(), OrderBean.class);
                order_id = orderBean.getOrder_id();
				PayUtis payUtils = new PayUtis(this);
				isCalledWeChat = payUtils.pay(orderBean.getData(),this);
                if (isCalledWeChat){
                    callWeChat(order_id, "2");
                }else {
                    callWeChat(order_id, "-2");
                }
			}
			// Alipay: the "data" string and "order_id" from the reply go straight to AliPayUtil.
			if(flag == 4 && status){
				btnPay.setClickable(true);
				String info = jsonObject.getString("data");
				AliPayUtil aliPayUtil = new AliPayUtil();
				aliPayUtil.pay(this, this, info,jsonObject.getString("order_id"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 支付后调用服务端
	 *
	 * @param order_id 订单编号
	 * @param status : 支付成功  状态码 为4
	 */
	public void callWeChat(String order_id, String status){
		// Reports a payment status for an order under tag 5. callBack parses that reply but acts
		// only on tags 3 and 4.
		Map<String,String> paramters = new HashMap<>(8);
		paramters.put("order_id", order_id);
		paramters.put("type", "1");
		paramters.put("status", status);
		putAsyn(this, "https://api2.vendor.example/payments/orders", paramters, this, 5, false);
	}

	@Override
	public void failCallBack(int requestTag, String msg, int code) {
		// Only failed order requests re-enable the button and show a toast; a failed status report
		// is ignored.
		if(requestTag == 3 || requestTag == 4){
			btnPay.setClickable(true);
			TextUtils.toast(this, "获取订单失败，请稍后重试！");
		}
	}

	@Override
	public void dialogClick(int flag) {
        // Flag 5 belongs to the payment-success dialog. Sending BACK_FlITER closes every activity
        // listening for that action, including this one through finishReceiver.
        if(flag == 5){
			sendBroadcast(new Intent(BACK_FlITER));
            finish();
        }


	}

	/**
	 * Maps the WeChat errcode to the status sent to the server: "0" gives 4 plus a success dialog
	 * that closes the screen, "-1" gives -4, "-2" gives -3, and anything else gives 0. For
	 * example, errcode "-2" shows the cancel dialog and sends "-3" along with the stored order_id.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if ("wechat_pay".equals(action)) {
			    int status;
				String errcode = intent.getStringExtra("errcode");
                if ("0".equals(errcode)) {
                    status = 4;
                    CommonDialog paySuccessDialog = new CommonDialog();
                    paySuccessDialog.setCanceledOnTouchOutside(false);
                    paySuccessDialog.showDialog(context, "支付成功!", 5, StoreVipDetailActivity.this);
                }else if("-1".equals(errcode)) {
                    status = -4;
					//重新充值
					CommonDialog commonDialog = new CommonDialog();
					commonDialog.showDialog(context, "请重新充值!", 6, null);

				}else if ("-2".equals(errcode)) {
					status = -3;
					CommonDialog commonDialog = new CommonDialog();
					commonDialog.showDialog(context, "您已取消支付!", 7, null);
				}else{
                    status = 0;
                }
                callWeChat(order_id,status+"");
			}
		}
	}
}
