/*
 * Static registry of live activities, filled and emptied by the base activities' onCreate and
 * onDestroy. It lets code close every open screen of one class.
 */
package com.solberex.q.common.appcontext;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开着的页面；基类在创建时登记、销毁时移除。
 */
public class ActivityManager {
    private static final List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Duplicates are skipped, so one activity appears once however often it registers.
        if (!activities.contains(activity)) activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭该类的所有页面
     */
    public static void finishActivity(Class<?> cls) {
        // Iterates over a copy so removing entries during the loop does not throw
        // ConcurrentModificationException.
        for (Activity activity : new ArrayList<>(activities)) {
            // Exact class match; subclasses of cls are not closed.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removed here at once; the later removeActivity in onDestroy then finds nothing
                // to remove.
                activities.remove(activity);
            }
        }
    }
}
