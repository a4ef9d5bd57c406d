/*
 * Starts a WeChat Pay request from prepay fields issued by the server. It creates and registers a
 * WeChat API object with the order's app id, copies the signing fields into a PayReq and sends it.
 */
package com.solberex.q.wechatpay;

import android.app.Activity;

import com.solberex.q.myself.beans.OrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付：用服务端预支付订单的参数调起微信，结果由 WXPayEntryActivity 以 "wechat_pay" 广播返回
 */
public class PayUtis {
    private Activity activity;

    public PayUtis(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 微信已被调起时为 true；没有安装微信或参数不全时为 false
     */
    public boolean pay(OrderBean.DataBean data, Activity context) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, data.getAppid());
        api.registerApp(data.getAppid());
        PayReq req = new PayReq();
        req.appId = data.getAppid();
        req.partnerId = data.getPartnerid();
        req.prepayId = data.getPrepayid();
        req.nonceStr = data.getNoncestr();
        req.timeStamp = data.getTimestamp();
        req.packageValue = data.getPackageX();
        // Every value is sent exactly as received, so the signature must already match them.
        req.sign = data.getSign();
        return api.sendReq(req);
    }
}
