/*
 * Fragment base that finds views under a given root and passes requests to BaseActivity's static
 * helpers. The loading-dialog default is the same, and the caller must supply the Context.
 */
package com.solberex.q.app.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;

import java.util.Map;

/**
 * Fragment 基类：查找控件和网络请求（同 BaseActivity）
 */
public class BaseFragment extends Fragment {

    @SuppressWarnings("unchecked")
    public <T extends View> T F(View root, int id) {
        return (T) root.findViewById(id);
    }

    public void getAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode) {
        // Shows the loading dialog only when the given context is an unfinished Activity, because
        // HttpUtils.request checks that.
        BaseActivity.getAsyn(context, url, params, callBack, requestCode);
    }

    public void getAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        BaseActivity.getAsyn(context, url, params, callBack, requestCode, isShowLoading);
    }

    public void postAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode) {
        BaseActivity.postAsyn(context, url, params, callBack, requestCode);
    }

    public void postAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        BaseActivity.postAsyn(context, url, params, callBack, requestCode, isShowLoading);
    }
}
