/*
 * A bottom popup that fills the screen width and offers three contact actions, each forwarded to
 * the OnPopListener passed to the constructor. The constructor inflates the layout and sets it as
 * the content before initView runs, because initView looks up the buttons inside that inflated
 * view. Clicks only report to the listener; closing the popup is left to the listener or to a
 * touch on the popup's own background.
 */
package com.solberex.q.common.view.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solberex.q.R;

public class MailListDialog extends PopupWindow implements View.OnClickListener {

    private View pop;
    private OnPopListener listener;

    public interface OnPopListener{
        void onCancelContacts();
        void onAddContacts();
        void onEstablishContacts();
    }
    /**
     * The listener must not be null, since onClick calls it without a check.
     */
    public MailListDialog(Context context,OnPopListener listener){
        super(context);
        this.listener=listener;

        LayoutInflater inflater= (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        pop=inflater.inflate(R.layout.activity_layout_mailphoto,null);
        this.setContentView(pop);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        initView();
    }

    private void initView() {
        ImageView iv_add_contacts=pop.findViewById(R.id.iv_add_contacts);
        ImageView iv_establish_contacts=pop.findViewById(R.id.iv_establish_contacts);
        TextView iv_cancel_contacts=pop.findViewById(R.id.iv_cancel_contacts);
        iv_add_contacts.setOnClickListener(this);
        iv_establish_contacts.setOnClickListener(this);
        iv_cancel_contacts.setOnClickListener(this);

        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.pop_mail_list);
        this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Touches that no clickable child handles reach the root view, which closes the popup and
        // consumes the touch.
        pop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ids other than these three are ignored.
        switch (view.getId()) {

            case R.id.iv_add_contacts:
                listener.onAddContacts();
                break;

            case R.id.iv_cancel_contacts:
                listener.onCancelContacts();
                break;

            case R.id.iv_establish_contacts:
                listener.onEstablishContacts();
                break;
        }
    }
}
