/*
 * Opens a contact's detail page only for a logged-in user whom the server lets view that contact.
 * checkPremissions sends the check and stores the contact for later. callBack opens the page or
 * shows the server's message. failCallBack shows the error and, on 401, clears the stored login.
 * dialogClick handles the login prompt when the context does not handle it itself.
 */
package com.solberex.q.common.utils;

import android.content.Context;
import android.content.Intent;

import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.activity.ContactDetailActivity;
import com.solberex.q.myself.login.LoginActivity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据权限：先登录，再由服务器检查能否查看该联系人，通过后打开联系人详情
 */
public class ContactAccessUtils implements ResultCallBack, CommonDialog.DialogShowInterface {
    private Context context;
    private SharedUtils sharedUtils;
    /**
     * Kept between checkPremissions and callBack, so a second check started before the first
     * answer replaces the contact that gets opened.
     */
    private String userId;
    private String isShop;

    public ContactAccessUtils(Context context) {
        this(context, SharedUtils.getSharedUtils());
    }

    public ContactAccessUtils(Context context, SharedUtils sharedUtils) {
        this.context = context;
        this.sharedUtils = sharedUtils;
    }

    /**
     * 未登录时弹出登录提示（上下文自己处理选择时交给它，否则选 4 打开登录页）
     */
    public void checkPremissions(String userId, String isShop) {
        // A context that handles dialog choices receives the login prompt's result; otherwise this
        // object does, and dialogClick opens the login page.
        CommonDialog.DialogShowInterface listener = context instanceof CommonDialog.DialogShowInterface
                ? (CommonDialog.DialogShowInterface) context : this;
        // When not logged in nothing is sent; the prompt shown through the listener is the only
        // result.
        if (!TextUtils.isLogin(context, listener)) {
            return;
        }
        this.userId = userId;
        this.isShop = isShop;
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        BaseActivity.getAsyn(context, "https://api.app.example/contacts/permissions", map, this, 1, true);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // Only code "0" grants access; any other code shows the server's message. A body that
            // is not JSON or lacks these fields is ignored silently.
            if ("0".equals(json.getString("code"))) {
                Intent intent = new Intent(context, ContactDetailActivity.class);
                intent.putExtra("userid", userId);
                intent.putExtra("is_shop", isShop);
                context.startActivity(intent);
            } else {
                TextUtils.toast(context, json.getString("message"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            // 401：登录已失效，清除登录状态
            if (httpStatus == 401) {
                sharedUtils.setData(context, "token", "");
                sharedUtils.setData(context, "userid", "");
                sharedUtils.setBooloean(context, "logined", false);
            }
            // Network failures also reach here with HttpUtils' generated JSON, so its message is
            // shown too; a body that is not JSON shows nothing.
            TextUtils.toast(context, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void dialogClick(int which) {
        // Choice 4 on the login prompt opens the login page; other choices do nothing.
        if (which == 4) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }
}
