/*
 * A singleton that shows a full-screen menu with the date text and two publish entries, which
 * slide up on open and down on close. Callers pass date strings to getCalendarData, then call
 * _show, which builds a new window each time and starts the open animations. _rlClickAction plays
 * the close animations and, 300 ms later, dismisses the window and resets popupWindow to null, so
 * _isShowing then reports false. Each Context passed in must be an Activity, because the status
 * bar calls cast it to one.
 */
package com.solberex.q.common.view.dialog;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.StatusUtils;
import com.solberex.q.release.activity.PublishQuotationActivity;
import com.solberex.q.release.activity.PublishSupplyActivity;

public class PopupMenuUtil {
    private static final String TAG = "PopupMenuUtil";
    private PopupWindow popupWindow;
    private View rootVew;

    private TextView tvDate;
    private TextView tvLunarCalendar;
    private RelativeLayout rlClick;
    private ImageView ivBtn;

    private LinearLayout llReleaseQuotation;
    private LinearLayout llReleaseSupply;

    //日历数据
    private String solars;
    private String weeks;
    private String lunars;
    /**
     * Keyframes for the entry slide-in, set once on the first _createView using that first
     * context's density and reused afterwards.
     */
    float[] animatorProperty = null;
    int top = 0;
    int bottom = 0;

    /**
     * The holder class builds the instance only when getInstance is first called.
     */
    private static class MenuUtilHolder {
        public static PopupMenuUtil INSTANCE = new PopupMenuUtil();
    }

    public static PopupMenuUtil getInstance() {
        return MenuUtilHolder.INSTANCE;
    }

    private void _createView(Context context) {
        rootVew = LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        popupWindow = new PopupWindow(rootVew, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // For example, at density 2.0 the first keyframe is 210 dp, which is 420 px, and bottom is
        // also 420 px.
        if (animatorProperty == null) {
            top = dip2px(context, 310);
            bottom = dip2px(context, 210);
            animatorProperty = new float[]{dip2px(context,210), 60, -30, -30, 0};
        }
        initLayout(context);
    }
    /**
     * Rounds to the nearest pixel: at density 1.5, 310 dp gives 465 + 0.5, which truncates to 465.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void initLayout(Context context) {
        tvDate = rootVew.findViewById(R.id.tv_date);
        tvLunarCalendar = rootVew.findViewById(R.id.tv_lunar_calendar);
        rlClick = (RelativeLayout) rootVew.findViewById(R.id.pop_rl_click);
        ivBtn = (ImageView) rootVew.findViewById(R.id.pop_iv_img);
        llReleaseQuotation = rootVew.findViewById(R.id.ll_release_quotation);
        llReleaseSupply = rootVew.findViewById(R.id.ll_release_supply);

        rlClick.setOnClickListener(new MViewClick(0,context));
        llReleaseQuotation.setOnClickListener(new MViewClick(1,context));
        llReleaseSupply.setOnClickListener(new MViewClick(2,context));

        // Fields still null here print as the text null, so getCalendarData has to run before
        // _show.
        tvDate.setText(solars + " " + weeks);
        tvLunarCalendar.setText(lunars);
    }
    private void _openPopupWindowAction(Context context) {

        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 270, 270);
        animator.setDuration(300);
        animator.start();
        StatusUtils.setStatusBar1((Activity) context, true, true);
        StatusUtils.setStatusTextColor(true,(Activity)context);
        _startAnimation(llReleaseQuotation, 430, animatorProperty);
        _startAnimation(llReleaseSupply, 500, animatorProperty);
    }
    //菜单item的点击事件
    private class MViewClick implements View.OnClickListener{
        public int index;
        public Context context;
        public MViewClick(int index,Context context){
            this.index = index;
            this.context = context;
        }
        @Override
        public void onClick(View v) {
            if(index == 0){
                if(PopupMenuUtil.getInstance()._isShowing()){
                    _rlClickAction(context);
                }
            }else if(index == 1){
                // The new screen is started before the menu starts closing, so the close animation
                // runs over the launch.
                Intent intent = new Intent(context, PublishQuotationActivity.class);
                context.startActivity(intent);
                if(PopupMenuUtil.getInstance()._isShowing()){
                   PopupMenuUtil.getInstance()._rlClickAction(context);
                }
            }else if(index ==2){
                Intent intent = new Intent(context, PublishSupplyActivity.class);
                context.startActivity(intent);
                if(PopupMenuUtil.getInstance()._isShowing()){
                    PopupMenuUtil.getInstance()._rlClickAction(context);
                }
            }
        }
    }

    public void _rlClickAction(Context context) {
        // Both views are null until _createView has run, so a call before the first _show does
        // nothing.
        if (ivBtn == null || rlClick == null) {
            return;
        }

        ObjectAnimator animator = ObjectAnimator.ofFloat(ivBtn, "rotation", 90, 0);
        animator.setDuration(300);
        animator.start();

        // Both entries slide from their resting place down by the bottom offset, taking as long as
        // the delayed close below.
        _closeAnimation(llReleaseQuotation, 300, bottom);
        _closeAnimation(llReleaseSupply, 300, bottom);

        // The dismiss waits the full 300 ms so the slide-down can finish while the window is still
        // on screen.
        rlClick.postDelayed(new Runnable() {
            @Override
            public void run() {
                _close();
                StatusUtils.setStatusBar((Activity) context, false,false);
            }
        }, 300);
    }
    public void getCalendarData(String solars,String weeks,String lunars){
        this.solars = solars;
        this.weeks = weeks;
        this.lunars = lunars;
    }

    public void _show(Context context, View parentV) {
        this._createView(context);
        // The window built just above is new and not yet shown, so this check passes every time.
        if (popupWindow != null && !popupWindow.isShowing()) {
            popupWindow.showAtLocation(parentV, Gravity.NO_GRAVITY, 0, 0);
            this._openPopupWindowAction(context);
        }
    }

    /**
     * Resetting the field to null after dismiss makes _isShowing false and lets the next _show
     * build a fresh window.
     */
    public void _close() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public boolean _isShowing() {
        return popupWindow == null ? false : popupWindow.isShowing();
    }

    private void _closeAnimation(View view, int duration, int endValue) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", 0, endValue);
        animator.setDuration(duration);
        animator.start();
    }

    /**
     * The keyframes move the view from 210 dp below its place up past it by 60 and then -30
     * pixels, and end at 0.
     */
    private void _startAnimation(View view, int duration, float[] property) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationY", property);
        animator.setDuration(duration);
        animator.start();
    }
}
