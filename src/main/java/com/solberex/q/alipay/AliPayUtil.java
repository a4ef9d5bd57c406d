/*
 * Runs an Alipay payment for a prepared order string off the main thread and reports the outcome
 * on the UI thread. The SDK call blocks, so it sits on a new thread. Its result map then goes back
 * through runOnUiThread, where a success dialog or a failure toast is shown.
 */
package com.solberex.q.alipay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;

import java.util.Map;

/**
 * 支付宝支付：在子线程里用订单串调起支付宝，回到主线程后支付成功弹出成功框（类型 5），否则提示"支付失败!"
 */
public class AliPayUtil {

    public void pay(final Activity activity, final CommonDialog.DialogShowInterface listener, final String orderInfo, String orderId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the user finishes or leaves the payment, which is why it runs
                // on this worker thread; the true argument asks the SDK to show its own loading
                // indicator.
                final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as success; any other status, or a
                        // missing one, falls through to the failure toast.
                        if ("9000".equals(result.get("resultStatus"))) {
                            CommonDialog dialog = new CommonDialog();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.showDialog(activity, "支付成功!", 5, listener);
                        } else {
                            TextUtils.toast(activity, "支付失败!");
                        }
                    }
                });
            }
        }).start();
    }
}
