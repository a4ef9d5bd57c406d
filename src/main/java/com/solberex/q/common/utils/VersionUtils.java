/*
 * Returns the installed package's version name from the PackageManager, or an empty string when
 * the package info cannot be found or has no version name.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class VersionUtils {
    /**
     * 应用版本名，如 "6.3.8"；取不到时返回空字符串
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
