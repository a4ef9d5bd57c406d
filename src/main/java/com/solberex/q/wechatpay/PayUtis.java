/*
 * 微信支付的替身：微信 SDK 和微信客户端在这里都没有，任何支付都无法完成。
 * pay() 不发起真正的支付，按 app 自己的约定用 "wechat_pay" 广播回答"未支付"（errcode "-2"，取消支付）。
 * 只有测试代码可以把 paid 设为 true（此时回答 errcode "0"）。
 */
package com.solberex.q.wechatpay;

import android.app.Activity;
import android.content.Intent;

import com.solberex.q.myself.beans.OrderBean;

public class PayUtis {
    /** 仅供测试 */
    static boolean paid;
    private Activity activity;

    public PayUtis(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 支付请求已交出时为 true，结果随后以 "wechat_pay" 广播到达；没有预支付单时为 false
     */
    public boolean pay(OrderBean.DataBean data, Activity context) {
        if (data == null || data.getPrepayid() == null) {
            return false;
        }
        Intent intent = new Intent("wechat_pay");
        intent.setPackage(activity.getPackageName());
        intent.putExtra("errcode", paid ? "0" : "-2");
        activity.sendBroadcast(intent);
        return true;
    }
}
