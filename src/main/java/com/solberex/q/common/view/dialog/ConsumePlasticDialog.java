/*
 * Creates a new untitled Dialog on each showDialog call. kind only decides whether the cancel
 * button is visible, so kinds 1 and 2 look the same here, and tag is passed back unchanged on
 * confirm.
 */
package com.solberex.q.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 消息弹框。kind：1 塑豆/权限提示，2 确认（确定、取消），3 通知（只有确定）。
 * 点击确定时回调 dialogPlasticClick(tag)，取消只关闭弹框。
 */
public class ConsumePlasticDialog {
    private Dialog dialog;

    public void showDialog(Context context, String msg, int kind, final int tag, final DialogShowInterface listener) {
        dialog = new Dialog(context, R.style.commondialog_style);
        // Must run before setContentView, since Android rejects window feature requests once
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_consume_plastic);
        ((TextView) dialog.findViewById(R.id.consume_dialog_msg)).setText(msg);
        View cancel = dialog.findViewById(R.id.consume_dialog_cancel);
        cancel.setVisibility(kind == 3 ? View.GONE : View.VISIBLE);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.consume_dialog_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before the listener runs, and a null listener just closes
                // it.
                dialog.dismiss();
                if (listener != null) {
                    listener.dialogPlasticClick(tag);
                }
            }
        });
        dialog.show();
    }

    public interface DialogShowInterface {
        void dialogPlasticClick(int tag);
    }
}
