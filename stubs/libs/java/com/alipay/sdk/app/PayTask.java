/*
 * Stand-in for the Alipay SDK's pay task (the Alipay SDK and its payment service can't be had here): it takes
 * the order string and always answers not paid, a cancelled result (resultStatus "6001"). Only test code may set
 * paid, which answers "9000".
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    /** Test only. */
    static boolean paid;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        return result;
    }
}
