/*
 * Builds a fresh Dialog from the common layout on each showDialog call. It hides the cancel button
 * for notice types and relabels the confirm button for types 4 and 10. Both buttons dismiss first
 * and then report to the listener.
 */
package com.solberex.q.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 通用提示框。确定回调 dialogClick(type)；取消回调 dialogClick(-1)，登录提示（type 4）取消回调 -2。
 * 5、6、7、8 只是通知，只有确定按钮。
 */
public class CommonDialog {
    /**
     * Kept so that dialogs built later inherit it; the setter also applies it to the current
     * dialog if one exists.
     */
    private boolean canceledOnTouchOutside = true;
    private Dialog dialog;

    public interface DialogShowInterface {
        void dialogClick(int type);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        canceledOnTouchOutside = cancel;
        if (dialog != null) dialog.setCanceledOnTouchOutside(cancel);
    }

    public void showDialog(Context context, String message, final int type, final DialogShowInterface listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_common, null);
        // A new dialog per call, stored in the field that both click handlers dismiss.
        dialog = new Dialog(context, R.style.commondialog_style);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        ((TextView) view.findViewById(R.id.tv_dialog_message)).setText(message);
        TextView sure = view.findViewById(R.id.tv_dialog_sure);
        TextView cancel = view.findViewById(R.id.tv_dialog_cancel);
        boolean notice = type == 5 || type == 6 || type == 7 || type == 8;
        cancel.setVisibility(notice ? View.GONE : View.VISIBLE);
        // Types 4 and 10 get their own confirm labels; every other type uses the default one.
        sure.setText(type == 4 ? "去登录" : type == 10 ? "去充值" : "确定");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // A null listener means the buttons only close the dialog.
                if (listener != null) listener.dialogClick(type);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) listener.dialogClick(type == 4 ? -2 : -1);
            }
        });
        dialog.show();
    }
}
