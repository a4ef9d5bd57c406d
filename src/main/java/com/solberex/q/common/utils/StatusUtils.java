/*
 * Adjusts the activity's status bar: its height from the system dimen, its background color
 * (transparent or the app red), whether the layout extends beneath it, and whether its text and
 * icons are dark. setStatusBar toggles layout bits on the decor view's existing system UI flags
 * rather than replacing them. When the bar goes back to red, it calls setStatusTextColor to force
 * light text.
 */
package com.solberex.q.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solberex.q.R;

/**
 * 状态栏工具
 */
public class StatusUtils {
    /**
     * 状态栏高度（px）
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimen by name. getIdentifier returns 0 when
        // there is no such resource, and the method then reports 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * 全屏弹窗打开时：透明状态栏，内容延伸到状态栏下
     *
     * @param transparent 是否透明
     * @param fullScreen  内容是否延伸到状态栏
     */
    public static void setStatusBar1(Activity activity, boolean transparent, boolean fullScreen) {
        setStatusBar(activity, transparent, fullScreen);
    }

    /**
     * transparent 为 false 时恢复红色状态栏
     */
    public static void setStatusBar(Activity activity, boolean transparent, boolean fullScreen) {
        // Status bar coloring needs API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Translucent status must be cleared and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set; otherwise
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(transparent ? Color.TRANSPARENT : activity.getResources().getColor(R.color.color_red));
        View decor = window.getDecorView();
        // Starts from the current flags, so bits set elsewhere, such as the light status bar flag,
        // survive this change.
        int flags = decor.getSystemUiVisibility();
        if (fullScreen) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        decor.setSystemUiVisibility(flags);
        if (!transparent) {
            setStatusTextColor(false, activity);
        }
    }

    /**
     * @param dark true 为深色状态栏文字（浅色背景上），false 为浅色文字
     */
    public static void setStatusTextColor(boolean dark, Activity activity) {
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23, so the text color stays as it
        // is on older devices.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
