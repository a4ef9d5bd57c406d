/*
 * Base for AppCompat screens with a Toolbar and immersive status bar, driven by a fixed template
 * in onCreate. Subclasses supply the layout through setLayoutId and override initImmersionBar,
 * initView and initData, which run in that order after the content view is set. The ImmersionBar
 * is released and the screen unregistered in onDestroy.
 */
package com.solberex.q.app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.solberex.q.common.appcontext.ActivityManager;

/**
 * 带 Toolbar 和沉浸式状态栏的页面基类：setContentView(setLayoutId()) 后依次 initImmersionBar、initView、initData。
 */
public abstract class BaseActivity1 extends AppCompatActivity {
    protected ImmersionBar mImmersionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this);
        // The layout is inflated before the hooks run, so initView can find its views.
        setContentView(setLayoutId());
        initImmersionBar();
        initView();
        initData();
    }

    protected abstract int setLayoutId();

    protected void initImmersionBar() {
        // Subclasses that override this should keep assigning mImmersionBar so onDestroy can
        // release it.
        mImmersionBar = ImmersionBar.with(this);
    }

    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * Not called from onCreate; subclasses must call it themselves.
     */
    public void setListener() {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T F(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onDestroy() {
        if (mImmersionBar != null) mImmersionBar.destroy();
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }
}
