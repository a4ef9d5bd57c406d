/*
 * Builds a four-tab bottom bar in code; each tab is a TextView inside an equal-weight FrameLayout,
 * with the tab's index stored as its tag. Clicks go through onClick, which colors the selected tab
 * red and the others gray. The red publish tab is the exception: it reports to the listener
 * without becoming selected. goToMail and goToMarket reuse the same click path. The message badge
 * on the mail tab is held in a static field, so setDragviewNum works without a bar instance and
 * updates the most recently built bar.
 */
package com.solberex.q.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;

/**
 * 首页底部导航栏：首页、行情、发布（中间按钮）、通讯录；通讯录上带消息数。
 */
public class NavegationBar extends LinearLayout implements View.OnClickListener {
    public static final int TAB_HOME = 0;
    public static final int TAB_MARKET = 1;
    public static final int TAB_PUBLISH = 2;
    public static final int TAB_MAIL = 3;
    private static final String[] TITLES = {"首页", "行情", "发布", "通讯录"};

    /**
     * Static and overwritten by each new bar, so only the last constructed bar's badge is updated.
     */
    private static TextView dragView;
    private final TextView[] tabs = new TextView[TITLES.length];
    private OnItemSelectedListener listener;
    /**
     * Index of the last selected tab other than publish; it starts at home.
     */
    private int current = TAB_HOME;

    public interface OnItemSelectedListener {
        /**
         * 选中某一栏；中间的发布按钮不切换页面，也会回调
         */
        void onItemSelected(int position, View view);
    }

    public NavegationBar(Context context) {
        this(context, null);
    }

    public NavegationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));
        for (int i = 0; i < TITLES.length; i++) {
            FrameLayout cell = new FrameLayout(context);
            TextView tab = new TextView(context);
            tab.setText(TITLES[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            // The publish tab gets a fixed red background with white text and is skipped by
            // select, so it keeps that look.
            if (i == TAB_PUBLISH) {
                tab.setBackgroundColor(getResources().getColor(R.color.color_red));
                tab.setTextColor(getResources().getColor(R.color.white));
            }
            // onClick reads the index back from this tag, so tags must stay Integer values that
            // match the TAB constants.
            tab.setTag(i);
            tab.setOnClickListener(this);
            cell.addView(tab, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            tabs[i] = tab;
            if (i == TAB_MAIL) {
                dragView = new TextView(context);
                dragView.setTextColor(getResources().getColor(R.color.white));
                dragView.setBackgroundColor(getResources().getColor(R.color.color_red));
                dragView.setTextSize(10);
                dragView.setVisibility(GONE);
                cell.addView(dragView, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
            }
            // Zero width with a weight of 1 gives each cell an equal share of the bar's width.
            addView(cell, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        select(TAB_HOME);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag();
        // Publish still reaches the listener but leaves current and the tab colors unchanged.
        if (position != TAB_PUBLISH) select(position);
        if (listener != null) listener.onItemSelected(position, v);
    }

    private void select(int position) {
        current = position;
        for (int i = 0; i < tabs.length; i++) {
            if (i == TAB_PUBLISH) continue;
            tabs[i].setTextColor(getResources().getColor(i == position ? R.color.color_red : R.color.color_gray));
        }
    }

    public int getCurrentItem() {
        return current;
    }

    public void goToMail() {
        // Goes through onClick, so the listener is notified just as if the tab had been tapped.
        onClick(tabs[TAB_MAIL]);
    }

    public void goToMarket() {
        onClick(tabs[TAB_MARKET]);
    }

    /**
     * 同步消息数量：0 隐藏，大于 99 显示省略号
     */
    public static void setDragviewNum(int num) {
        // Does nothing before any bar has been built. Any nonzero count shows the badge: 5 shows
        // "5" and 120 shows "...", while negative values are shown as plain numbers.
        if (dragView == null) return;
        dragView.setVisibility(num == 0 ? GONE : VISIBLE);
        dragView.setText(num > 99 ? "..." : String.valueOf(num));
    }
}
