/*
 * Small UI text helpers: a short toast, a null-or-empty check, and a login gate that reads the
 * saved logined flag and otherwise shows a CommonDialog. There is also a conversion of red server
 * highlights into Html.fromHtml markup, a one-second click debounce kept in a static timestamp,
 * and a transformation that shows typed lowercase letters in uppercase.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ReplacementTransformationMethod;
import android.widget.Toast;

import com.solberex.q.common.view.dialog.CommonDialog;

public class TextUtils {
    private static long lastClickTime;

    public static void toast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * null 和 "" 为空；空格算有内容
     */
    public static boolean notEmpty(String str) {
        return str != null && str.length() > 0;
    }

    /**
     * 已登录返回 true；未登录时弹出登录提示，选择登录回调 dialogClick(4)，取消回调 dialogClick(-2)
     */
    public static boolean isLogin(Context context, CommonDialog.DialogShowInterface listener) {
        // Reads the logined key through SharedUtils. A key that was never saved reads as false, so
        // the prompt is shown.
        if (SharedUtils.getSharedUtils().getBoolean(context, "logined")) return true;
        new CommonDialog().showDialog(context, "您还未登录塑料圈，请先登录", 4, listener);
        return false;
    }

    /**
     * 把服务器的红色高亮 <strong style='color: #FF0000;'> 转成 Html.fromHtml 能显示的标签
     */
    public static Spanned replace(String in) {
        String out = in == null ? "" : in;
        // The opening tag must match exactly, including the single quotes and the spacing, to be
        // rewritten into a red bold font tag.
        out = out.replace("<strong style='color: #FF0000;'>", "<font color='#ff0000'><b>");
        out = out.replace("</strong>", "</b></font>");
        return Html.fromHtml(out);
    }

    public static CharSequence replaceContent(String in) {
        return replace(in);
    }

    /**
     * 距上次有效点击超过 1 秒时返回 true（可以继续）
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A call within 1000 ms of the last accepted one returns false and leaves the timestamp
        // unchanged. For example, after a call accepted at 5000, a call at 5600 is rejected and a
        // call at 6000 is accepted. The first call, while the timestamp is still 0, passes.
        if (lastClickTime != 0 && now >= lastClickTime && now - lastClickTime < 1000) return false;
        lastClickTime = now;
        return true;
    }

    /**
     * 输入的小写字母显示为大写
     */
    public static class autoCaseTransformationMethod extends ReplacementTransformationMethod {
        @Override
        protected char[] getOriginal() {
            // ReplacementTransformationMethod maps each character of getOriginal to the character
            // at the same index in getReplacement, so both arrays must stay the same length and in
            // matching order.
            return "abcdefghijklmnopqrstuvwxyz".toCharArray();
        }

        @Override
        protected char[] getReplacement() {
            return "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();
        }
    }
}
