/*
 * Stand-in for ImmersionBar 2.3 (com.gyf.barlibrary.ImmersionBar), written here: init() only gives the
 * status-bar placeholder view (statusBarView) the height of the status bar; the window is left as it is.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class ImmersionBar {
    private Activity mActivity;
    private int mStatusBarViewId;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarView(int viewId) {
        mStatusBarViewId = viewId;
        return this;
    }

    public ImmersionBar fullScreen(boolean isFullScreen) {
        return this;
    }

    public ImmersionBar addTag(String tag) {
        return this;
    }

    public void init() {
        View view = mActivity == null || mStatusBarViewId == 0 ? null : mActivity.findViewById(mStatusBarViewId);
        if (view == null) return;
        int id = mActivity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (id > 0 && lp != null) {
            lp.height = mActivity.getResources().getDimensionPixelSize(id);
            view.setLayoutParams(lp);
        }
    }

    public void destroy() {
        mActivity = null;
    }
}
