/*
 * Base screen that wires a shared title bar, opens the dialer and soft keyboard, and turns request
 * helpers into calls to HttpUtils.request with a fixed HTTP method. Each screen registers with
 * ActivityManager in onCreate and leaves it in onDestroy. initTileBar must run after the subclass
 * has set a layout containing the title-bar views, because the setters below read the fields it
 * fills.
 */
package com.solberex.q.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.appcontext.ActivityManager;
import com.solberex.q.common.net.HttpUtils;
import com.solberex.q.common.net.ResultCallBack;

import java.util.Map;

/**
 * 页面基类：标题栏、拨号、软键盘和网络请求。
 * 网络请求的 requestCode 原样回传；布尔参数表示是否显示加载框（不带时显示）。
 */
public class BaseActivity extends FragmentActivity {
    /**
     * These fields stay null until initTileBar runs, and they also stay null if the layout lacks
     * the matching id.
     */
    protected TextView mTVTitle;
    protected TextView mTVRight;
    protected ImageView mIVRight;
    protected ImageView mIVRight1;
    protected TextView mTVLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes right after super.onCreate, so ActivityManager.finishActivity can
        // reach this screen for its whole life.
        ActivityManager.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityManager.removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T F(int id) {
        return (T) findViewById(id);
    }

    /**
     * 绑定标题栏（layout_title_bar），返回键关闭页面
     */
    public void initTileBar() {
        // Only the back button is null-checked, so a layout without it still works; the right-side
        // setters assume their views exist.
        LinearLayout back = F(R.id.titlebar_img_back);
        mTVTitle = F(R.id.titlebar_text_title);
        mTVRight = F(R.id.titlebar_text_right);
        mIVRight = F(R.id.titlebar_img_right);
        mIVRight1 = F(R.id.titlebar_img_right1);
        mTVLocation = F(R.id.tv_location);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setTitle(String title) {
        // Null-safe unlike the other setters, so it can be called even when the layout has no
        // title bar.
        if (mTVTitle != null) mTVTitle.setText(title);
    }

    public void setRightTVText(String text) {
        // Requires initTileBar to have run and the layout to contain the right text view;
        // otherwise this throws NullPointerException.
        mTVRight.setText(text);
        mTVRight.setVisibility(View.VISIBLE);
    }

    public void setRightTVVisibility(int visibility) {
        mTVRight.setVisibility(visibility);
    }

    public void setRightIVResId1(int resId) {
        mIVRight1.setImageResource(resId);
        mIVRight1.setVisibility(View.VISIBLE);
    }

    public void setRightIVResId(int resId) {
        mIVRight.setImageResource(resId);
        mIVRight.setVisibility(View.VISIBLE);
    }

    public void setRightLocation(String location) {
        mTVLocation.setText(location);
        mTVLocation.setVisibility(View.VISIBLE);
    }

    /**
     * 打开拨号界面
     */
    public void call(String phone) {
        // ACTION_DIAL only fills the number into the dialer for the user to confirm, so no call
        // permission is needed.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets the dialer start as its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void showInPutKeybord(EditText editText) {
        // The view must be focusable and hold focus before showSoftInput, or the keyboard is not
        // shown for it.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Short form that always shows the loading dialog.
     */
    public static void getAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode) {
        getAsyn(context, url, params, callBack, requestCode, true);
    }

    /**
     * Static so that BaseFragment and non-activity helpers such as ContactAccessUtils can send
     * requests with any Context.
     */
    public static void getAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        HttpUtils.request(context, "GET", url, params, callBack, requestCode, isShowLoading);
    }

    public static void postAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode) {
        postAsyn(context, url, params, callBack, requestCode, true);
    }

    public static void postAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        HttpUtils.request(context, "POST", url, params, callBack, requestCode, isShowLoading);
    }

    /**
     * Unlike GET and POST these are instance methods and have no overload without the loading
     * flag.
     */
    public void putAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        HttpUtils.request(context, "PUT", url, params, callBack, requestCode, isShowLoading);
    }

    public void deleteAsyn(Context context, String url, Map<String, String> params, ResultCallBack callBack, int requestCode, boolean isShowLoading) {
        HttpUtils.request(context, "DELETE", url, params, callBack, requestCode, isShowLoading);
    }
}
