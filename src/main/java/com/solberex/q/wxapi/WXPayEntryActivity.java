/*
 * Receives the WeChat SDK callback after a payment, forwards its error code as a "wechat_pay"
 * broadcast limited to this package, then closes. Both onCreate and onNewIntent hand the incoming
 * intent to handleIntent, which reports responses through onResp.
 */
package com.solberex.q.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果页：微信支付完成后回到这里，把结果以 "wechat_pay" 广播（errcode）交给支付页面
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current for a reused instance before the new intent is
        // handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Intent intent = new Intent("wechat_pay");
            // Setting the package limits delivery of the broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            // errCode is sent as a string, so a receiver compares with text such as "0" and not
            // with an int.
            intent.putExtra("errcode", String.valueOf(resp.errCode));
            sendBroadcast(intent);
        }
        // Finishes for every response type, not only for payments.
        finish();
    }
}
