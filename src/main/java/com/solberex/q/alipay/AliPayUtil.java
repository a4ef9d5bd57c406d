/*
 * 支付宝支付的替身：支付宝 SDK 在这里没有，任何支付都无法完成。
 * pay() 自己回答"未支付"（提示"支付失败!"）。只有测试代码可以把 paid 设为 true，
 * 此时弹出 app 的支付成功框（类型 5），确定后回调 dialogClick(5)。
 */
package com.solberex.q.alipay;

import android.app.Activity;

import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;

public class AliPayUtil {
    /** 仅供测试 */
    static boolean paid;

    public void pay(Activity activity, CommonDialog.DialogShowInterface listener, String orderInfo, String orderId) {
        if (paid) {
            CommonDialog dialog = new CommonDialog();
            dialog.setCanceledOnTouchOutside(false);
            dialog.showDialog(activity, "支付成功!", 5, listener);
        } else {
            TextUtils.toast(activity, "支付失败!");
        }
    }
}
