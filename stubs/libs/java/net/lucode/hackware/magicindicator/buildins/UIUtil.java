// Stand-in for MagicIndicator 1.5 (net.lucode.hackware.magicindicator.buildins.UIUtil), written here.
package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

public final class UIUtil {

    public static int dip2px(Context context, double dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5);
    }
}
