/*
 * Each tap checks the input, then posts the phone and password as request 1; the reply decides
 * everything else. On success the token and user id are written through SharedUtils, and "userid"
 * is the same key FansFragment reads when it loads lists. After that the logined flag is set and
 * the screen closes. A non-zero code or a failed request only shows a message and leaves the
 * screen open.
 */
package com.solberex.q.myself.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录：手机号和密码交给服务器校验，成功后保存登录状态、token 和用户 id 并关闭页面。
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private EditText etPhone;
    private EditText etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTileBar();
        setTitle("登录");
        etPhone = F(R.id.et_login_phone);
        etPassword = F(R.id.et_login_password);
        F(R.id.btn_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The phone is trimmed but the password is kept exactly as typed, so spaces in the
        // password are sent.
        String phone = etPhone.getText().toString().trim();
        String password = etPassword.getText().toString();
        // After the trim, a phone made only of spaces becomes empty and is rejected here.
        if (!TextUtils.notEmpty(phone) || !TextUtils.notEmpty(password)) {
            TextUtils.toast(this, "请输入手机号和密码!");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("mobile", phone);
        map.put("password", password);
        postAsyn(this, "https://api.plastics-market.example/user/login", map, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            if (!"0".equals(json.getString("code"))) {
                TextUtils.toast(this, json.optString("message"));
                return;
            }
            // The values are written in order: if user_id is missing, the token is already stored,
            // but the flag, the success toast and finish are all skipped.
            JSONObject data = json.getJSONObject("data");
            SharedUtils sharedUtils = SharedUtils.getSharedUtils();
            sharedUtils.setData(this, "token", data.getString("token"));
            sharedUtils.setData(this, "userid", data.getString("user_id"));
            sharedUtils.setBooloean(this, "logined", true);
            TextUtils.toast(this, "登录成功!");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            // An error body that is not JSON with a message field falls back to a generic network
            // text.
            TextUtils.toast(this, "网络异常,稍后重试!");
        }
    }
}
