/*
 * Reports whether the app's process is in the foreground by matching the package name against the
 * running process list. It also holds a static isActive flag that callers set and read themselves.
 */
package com.solberex.q.common.utils;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class SystemUtils {
    /**
     * 应用是否处于活动状态（由调用方维护）
     */
    public static boolean isActive = true;

    /**
     * 应用是否在前台
     */
    public static boolean isForeground(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            // Only the process whose name equals the package name is checked. A null context, a
            // null service, a null list or no matching entry all give false.
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
