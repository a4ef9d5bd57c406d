/*
 * Reports whether any network is currently connected.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtils {
    /**
     * 是否有网络连接
     */
    public static boolean isNetworkStateed(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing service or no active network both give false.
        return info != null && info.isConnected();
    }
}
