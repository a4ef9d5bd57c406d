/*
 * DialogFragment that inflates the open-store layout and sends both buttons through one onClick,
 * which dismisses first and then calls the confirm or cancel listener. The listeners are plain
 * fields set by the caller before showing, and either may be null.
 */
package com.solberex.q.common.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solberex.q.R;

/**
 * 开通店铺提示框：取消、确定两个按钮，点击后关闭并回调
 */
public class StoreVipDialog extends DialogFragment implements View.OnClickListener {
    private onDialogCancleClickListener cancleListener;
    private onDialogButtonClickListener buttonListener;

    public interface onDialogCancleClickListener {
        void cancleButtonClick();
    }

    public interface onDialogButtonClickListener {
        void confrimButtonClick();
    }

    public static StoreVipDialog newInstance(Context context) {
        return new StoreVipDialog();
    }

    public void setOnCancleClickListener(onDialogCancleClickListener listener) {
        cancleListener = listener;
    }

    public void setOnButtonClickListener(onDialogButtonClickListener listener) {
        buttonListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_store_vip, container, false);
        view.findViewById(R.id.tv_store_vip_cancle).setOnClickListener(this);
        view.findViewById(R.id.tv_store_vip_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Only the confirm id reaches the confirm listener; any other clicked view, which here is
        // the cancel button, goes to the cancel listener.
        if (v.getId() == R.id.tv_store_vip_confirm) {
            if (buttonListener != null) buttonListener.confrimButtonClick();
        } else if (cancleListener != null) {
            cancleListener.cancleButtonClick();
        }
    }
}
