/*
 * Bottom sheet dialog from the support design library that adds nothing beyond passing the context
 * to its parent.
 */
package com.solberex.q.common.view.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;

/**
 * 底部弹出的选项框
 */
public class MyBottomSheetDialog extends BottomSheetDialog {
    public MyBottomSheetDialog(Context context) {
        super(context);
    }
}
