/*
 * A full-screen confirmation popup that reports a confirm tap through OnPopListener and closes on
 * the delete button. The constructor inflates the layout before initView, which binds the two
 * buttons and shows the background view. Because the popup is neither focusable nor
 * outside-touchable, it stays up until the delete button calls dismiss.
 */
package com.solberex.q.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.solberex.q.R;

public class PartnerWithdDialog extends PopupWindow implements View.OnClickListener {

    private View pop;
    private OnPopListener listener;
    private ImageView ivWithdrawalSure;
    /**
     * Shown when the popup is built and hidden after a confirm tap.
     */
    private View viewbackground;
    private ImageView ivWithdrawalDel;

    public interface OnPopListener{
        void onVersionSubmit();
    }
    public PartnerWithdDialog(Context context, OnPopListener listener){
        super(context);
        this.listener=listener;

        LayoutInflater inflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        pop=inflater.inflate(R.layout.partner_withd_dialog,null);
        this.setContentView(pop);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {
        ivWithdrawalSure= (ImageView) pop.findViewById(R.id.iv_withdrawal_sure);
        viewbackground= pop.findViewById(R.id.view_background);
        ivWithdrawalDel=(ImageView)pop.findViewById(R.id.iv_withdrawal_delete);
        ivWithdrawalSure.setOnClickListener(this);
        ivWithdrawalDel.setOnClickListener(this);
        // With both flags false, taps outside the content and the back key do not close the popup.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setAnimationStyle(R.style.pop_mail_list);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        viewbackground.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A confirm tap keeps the popup open but hides the background view, so a second tap
            // calls the listener again.
            case R.id.iv_withdrawal_sure:
                listener.onVersionSubmit();
                viewbackground.setVisibility(View.GONE);
                break;
            case R.id.iv_withdrawal_delete:
                dismiss();
                break;
        }
    }
}
