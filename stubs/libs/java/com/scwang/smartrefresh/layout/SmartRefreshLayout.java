/*
 * Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.SmartRefreshLayout), written here.
 * In XML its first child that is a RefreshHeader (ClassicsHeader, MaterialHeader) is the header, the first
 * other child is the content.
 * - autoRefresh() posts the refresh to the main looper: onRefresh runs later, never inside the call.
 * - A finger drag of at least 80 dp downwards while the content can't scroll up starts a refresh; the same
 *   drag upwards while the content can't scroll down starts a load-more. Scrolling the content to its end
 *   (seen when a touch ends or the window reports a scroll) starts a load-more too (auto load-more, on by
 *   default).
 * - Load-more is on once an OnLoadMoreListener is set, and off while "no more data" is set.
 * - finishRefresh/finishLoadMore/finishLoadMoreWithNoMoreData/closeHeaderOrFooter end the running state.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int NONE = 0, REFRESHING = 1, LOADING = 2;

    private RefreshHeader mHeader;
    private View mContent;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mEnableRefresh = true, mEnableLoadMore, mEnableAutoLoadMore = true, mNoMoreData, mAutoPending;
    private int mState = NONE;
    private int mDragDir;
    private float mDownY;
    private final int mTouchSlop, mTriggerDistance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            checkEnd();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = (int) (80 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && mHeader == null) {
                mHeader = (RefreshHeader) child;
            } else if (mContent == null) {
                mContent = child;
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            if (child == mContent) {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
                h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int top = mHeader != null && child == mHeader.getView() ? -child.getMeasuredHeight() : lp.topMargin;
            child.layout(lp.leftMargin, top, lp.leftMargin + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    private static boolean canScroll(View v, int direction) {
        if (v.getVisibility() != VISIBLE) return false;
        if (v.canScrollVertically(direction)) return true;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (canScroll(g.getChildAt(i), direction)) return true;
            }
        }
        return false;
    }

    // auto load-more: the content was scrolled to its end
    private void checkEnd() {
        if (mEnableAutoLoadMore && mContent != null && isShown() && canScroll(mContent, -1) && !canScroll(mContent, 1)) {
            startLoadMore();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) checkEnd();
        return handled;
    }

    private boolean canLoadMore() {
        return mEnableLoadMore && !mNoMoreData && mState == NONE;
    }

    // 1 = pull down to refresh, -1 = pull up to load more, 0 = not ours
    private int dragDirection(float dy) {
        if (dy > mTouchSlop && mEnableRefresh && mState == NONE && (mContent == null || !canScroll(mContent, -1))) return 1;
        if (dy < -mTouchSlop && canLoadMore() && (mContent == null || !canScroll(mContent, 1))) return -1;
        return 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mDragDir = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && mDragDir == 0) {
            mDragDir = dragDirection(ev.getY() - mDownY);
        }
        return mDragDir != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mDownY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragDir = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragDir == 0) mDragDir = dragDirection(dy);
                if (mDragDir != 0) setOffset(mDragDir > 0 ? Math.max(0, dy / 2) : Math.min(0, dy / 2));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setOffset(0);
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (up && mDragDir > 0 && dy >= mTriggerDistance) {
                    startRefresh();
                } else if (up && mDragDir < 0 && -dy >= mTriggerDistance) {
                    startLoadMore();
                }
                mDragDir = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void setOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private void startRefresh() {
        if (!mEnableRefresh || mState != NONE) return;
        mState = REFRESHING;
        if (mHeader != null) setOffset(mHeader.getView().getHeight());
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
    }

    /**
     * No footer view is shown or moved here while loading; only the listener is called, whereas
     * the library displays a footer below the content.
     */
    private void startLoadMore() {
        if (!canLoadMore()) return;
        mState = LOADING;
        if (mLoadMoreListener != null) mLoadMoreListener.onLoadMore(this);
    }

    /**
     * The library animates the header or footer closed, after a short delay for a refresh; here
     * the state clears and every child's offset drops to 0 at once.
     */
    private void end(int state) {
        if (state == NONE || mState == state) {
            mState = NONE;
            setOffset(0);
        }
    }

    @Override
    public boolean autoRefresh() {
        if (!mEnableRefresh || mState != NONE || mAutoPending) return false;
        mAutoPending = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mAutoPending = false;
                startRefresh();
            }
        });
        return true;
    }

    @Override
    public RefreshHeader getRefreshHeader() {
        return mHeader;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || listener != null;
        return this;
    }

    @Override
    public RefreshLayout finishRefresh() {
        end(REFRESHING);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        end(LOADING);
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        end(LOADING);
        mNoMoreData = true;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        return this;
    }

    @Override
    public RefreshLayout closeHeaderOrFooter() {
        end(NONE);
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    // Visual options of the library: no effect here.
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterTranslationContent(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableScrollContentWhenLoaded(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenLoadFinished(boolean enabled) {
        return this;
    }
}
