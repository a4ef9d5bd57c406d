/*
 * Shows a full-width red text bar as a PopupWindow dropped below an anchor, then removes it after
 * two seconds through a callback posted on the anchor. The caller arms it with
 * setCanShowPopou(true) and show() consumes that flag, so each arming yields at most one bar.
 */
package com.solberex.q.common.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 下拉刷新后在锚点控件下方短暂显示的提示条（如“已经是最新!”）。
 * 只有下拉刷新打开了开关时才显示，显示一次后开关关闭。
 */
public class RefreshPopou {
    private Context context;
    /**
     * 使用的页面：1 头条，3 供求，4 开通记录
     */
    private int type;
    private boolean canShowPopou;
    private PopupWindow popupWindow;

    public RefreshPopou(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    public void setCanShowPopou(boolean canShowPopou) {
        this.canShowPopou = canShowPopou;
    }

    public boolean isCanShowPopou() {
        return canShowPopou;
    }

    public void show(View anchor, String text) {
        // A null window token means the anchor is not attached to a window, and a PopupWindow
        // cannot be shown from it.
        if (!canShowPopou || anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        canShowPopou = false;
        // Closes any bar still showing before a new one replaces the field.
        dismiss();
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        textView.setBackgroundColor(context.getResources().getColor(R.color.color_red));
        // 8dp padding on every side, e.g. 16px at density 2.
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(anchor);
        // Posted on the anchor's handler, so the dismiss runs on the UI thread after 2000ms.
        anchor.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
