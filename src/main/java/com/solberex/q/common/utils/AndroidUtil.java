/*
 * Converts dp to px using the screen density.
 */
package com.solberex.q.common.utils;

import android.content.Context;

public class AndroidUtil {
    /**
     * dp 转 px
     */
    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before truncation rounds to the nearest pixel, e.g. 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
