/*
 * Stand-in for XTabLayout 1.1 (com.androidkun.xtablayout.XTabLayout), written here: a row of equal tabs
 * (text or a custom view) with a line under the selected one. One OnTabSelectedListener at a time (a later
 * set replaces it). A tap on a tab selects it, fires the listener and moves the bound ViewPager to it; the
 * pager's page changes select the matching tab (firing the listener). setupWithViewPager and
 * setTabsFromPagerAdapter rebuild the tabs from the adapter's page titles and select the pager's page.
 */
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends LinearLayout {
    private static final int SELECTED_COLOR = 0xFFE53935, NORMAL_COLOR = 0xFF666666;

    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelected;
    private OnTabSelectedListener mListener;
    private ViewPager mPager;
    private final Paint mLinePaint = new Paint();

    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position < mTabs.size() && getSelectedTabPosition() != position) selectTab(mTabs.get(position));
        }
    };

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // The colours are fixed here and the `AttributeSet` is only passed to `LinearLayout`. The
        // library reads its own XML attributes for the indicator and tab text colours; those are
        // ignored.
        mLinePaint.setColor(SELECTED_COLOR);
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Every tab gets equal weight in a plain `LinearLayout`. The library extends
        // `HorizontalScrollView` and can scroll tabs wider than the screen; this stub cannot.
        addView(tab.mView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        if (mSelected == null) selectTab(tab);
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public int getSelectedTabPosition() {
        return mSelected != null ? mSelected.mPosition : -1;
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mPager != null) mPager.removeOnPageChangeListener(mPageListener);
        mPager = viewPager;
        viewPager.addOnPageChangeListener(mPageListener);
        if (viewPager.getAdapter() != null) setTabsFromPagerAdapter(viewPager.getAdapter());
    }

    public void setTabsFromPagerAdapter(PagerAdapter adapter) {
        mTabs.clear();
        removeAllViews();
        mSelected = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(newTab().setText(adapter.getPageTitle(i)));
        }
        if (mPager != null && mPager.getCurrentItem() < mTabs.size()) selectTab(mTabs.get(mPager.getCurrentItem()));
    }

    private void selectTab(Tab tab) {
        Tab old = mSelected;
        if (old == tab) {
            if (mListener != null) mListener.onTabReselected(tab);
            return;
        }
        mSelected = tab;
        for (Tab t : mTabs) {
            t.mView.setSelected(t == tab);
            t.mText.setTextColor(t == tab ? SELECTED_COLOR : NORMAL_COLOR);
        }
        invalidate();
        if (mListener != null) {
            if (old != null) mListener.onTabUnselected(old);
            mListener.onTabSelected(tab);
        }
    }

    private void onTabClick(Tab tab) {
        selectTab(tab);
        if (mPager != null && mPager.getCurrentItem() != tab.mPosition) mPager.setCurrentItem(tab.mPosition);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelected != null) {
            View v = mSelected.mView;
            // The indicator is a fixed 2 dp line, whereas the library takes its height from an
            // attribute.
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(v.getLeft(), getHeight() - h, v.getRight(), getHeight(), mLinePaint);
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    public static final class Tab {
        private final XTabLayout mParent;
        private final FrameLayout mView;
        private final TextView mText;
        private View mCustomView;
        private int mPosition = -1;

        Tab(final XTabLayout parent) {
            mParent = parent;
            Context context = parent.getContext();
            mView = new FrameLayout(context);
            mText = new TextView(context);
            mText.setGravity(Gravity.CENTER);
            mText.setTextColor(NORMAL_COLOR);
            int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
            mText.setPadding(pad, pad, pad, pad);
            mView.addView(mText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mParent.onTabClick(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            mText.setText(text);
            return this;
        }

        public int getPosition() {
            return mPosition;
        }

        public Tab setCustomView(int layoutResId) {
            mView.removeAllViews();
            mCustomView = LayoutInflater.from(mView.getContext()).inflate(layoutResId, mView, false);
            mView.addView(mCustomView);
            mCustomView.setSelected(mView.isSelected());
            return this;
        }

        public View getCustomView() {
            return mCustomView;
        }
    }
}
