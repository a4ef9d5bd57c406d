/*
 * Wraps one private SharedPreferences file for string, boolean and int values behind a lazily
 * created singleton. Every call looks the file up again through the application context. Writes
 * are queued with apply, so they return before the value reaches disk, but later reads in the same
 * process already see it.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储（SharedPreferences）。没有保存过的键读出为空串、false 或 0。
 */
public class SharedUtils {
    private static final String NAME = "solberex_q";
    private static SharedUtils sharedUtils;

    /**
     * Synchronized so that two threads calling at the same moment cannot each create an instance.
     */
    public static synchronized SharedUtils getSharedUtils() {
        if (sharedUtils == null) sharedUtils = new SharedUtils();
        return sharedUtils;
    }

    private SharedPreferences sp(Context context) {
        // Going through the application context makes the file lookup the same whichever Activity
        // or Service passed the context.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getData(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public void setData(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }

    public void setBooloean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public int getInt(Context context, String key) {
        return sp(context).getInt(key, 0);
    }

    public void setInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }
}
