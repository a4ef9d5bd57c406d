/*
 * Static helpers that read the screen width and height in pixels from the context's display
 * metrics, and convert dp to pixels by delegating to AndroidUtil.dp2px.
 */
package com.solberex.q.common.utils;

import android.content.Context;

public class ScreenUtils {
    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        return AndroidUtil.dp2px(context, dp);
    }
}
