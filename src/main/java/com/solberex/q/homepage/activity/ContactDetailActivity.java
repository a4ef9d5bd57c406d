/*
 * Contact profile page for the "userid" extra. getDetail loads the profile as request 1, the
 * follow button posts a follow toggle as request 2, and the call button dials the mobile number
 * from the profile. callBack branches on the request code, and both branches set the follow
 * button's text from is_follow. The opening screen can set the static imageView, followView and
 * listener to see follow changes. onDestroy clears the two views but leaves the listener set.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 联系人详情：资料、关注/取消关注、拨号。extra userid
 */
public class ContactDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    /**
     * 打开本页的列表行的关注图标/视图，关注状态变化时同步（可为空）
     */
    public static ImageView imageView;
    /**
     * Set selected when the contact is followed, after each follow response.
     */
    public static View followView;
    /**
     * Static, so it stays set after this activity ends until something replaces it.
     */
    private static OnFollowClickListener onFollowClickListener;

    private TextView tvCompany, tvName, tvPhone, tvAddress, tvProduct, tvNeed, tvFollow;
    private String userId;
    /**
     * Stays null until the detail response arrives, so the call button does nothing before then.
     */
    private String mobile;

    public interface OnFollowClickListener {
        void followClickListener();
    }

    public static void setOnFollowClickListener(OnFollowClickListener listener) {
        onFollowClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_detail);
        initTileBar();
        setTitle("详情");
        tvCompany = F(R.id.tv_contact_company);
        tvName = F(R.id.tv_contact_name);
        tvPhone = F(R.id.tv_contact_phone);
        tvAddress = F(R.id.tv_contact_address);
        tvProduct = F(R.id.tv_contact_product);
        tvNeed = F(R.id.tv_contact_need);
        tvFollow = F(R.id.tv_contact_follow);
        tvFollow.setOnClickListener(this);
        F(R.id.tv_contact_call).setOnClickListener(this);
        userId = getIntent().getStringExtra("userid");
        getDetail();
    }

    public void getDetail() {
        Map<String, String> map = new HashMap<>();
        map.put("user_id", userId);
        // Sent under request code 1, which callBack treats as the profile load.
        getAsyn(this, "https://api.app.example/contacts/detail", map, this, 1, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_follow:
                Map<String, String> map = new HashMap<>();
                map.put("focused_id", userId);
                // One endpoint both follows and unfollows; the response's is_follow gives the new
                // state.
                postAsyn(this, "https://api.app.example/contacts/follow", map, this, 2, false);
                break;
            case R.id.tv_contact_call:
                // Dials only once a non-empty number has been loaded.
                if (TextUtils.notEmpty(mobile)) call(mobile);
                break;
        }
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // For both request codes, a non-"0" code only toasts and returns, so no view changes.
            if (!"0".equals(json.getString("code"))) {
                TextUtils.toast(this, json.optString("message"));
                return;
            }
            JSONObject data = json.getJSONObject("data");
            if (requestCode == 1) {
                setTitle(data.optString("name"));
                mobile = data.optString("mobile");
                tvCompany.setText(data.optString("c_name"));
                tvName.setText(data.optString("name") + "  " + data.optString("sex"));
                tvPhone.setText("电话:" + mobile);
                tvAddress.setText("地址:" + data.optString("address"));
                tvProduct.setText("主营:" + data.optString("main_product"));
                tvNeed.setText("需求:" + data.optString("need_product"));
            } else {
                TextUtils.toast(this, json.optString("message"));
                // After a follow change, the list icon accepts taps only while the contact is not
                // followed (is_follow 0). The follow view is selected only when is_follow is 1.
                if (imageView != null) imageView.setClickable(data.optInt("is_follow") == 0);
                if (followView != null) followView.setSelected(data.optInt("is_follow") == 1);
                if (onFollowClickListener != null) onFollowClickListener.followClickListener();
            }
            // Shared by both branches. A value of 1 shows "取消关注"; anything else, including a
            // missing key (optInt gives 0), shows "+关注".
            tvFollow.setText(data.optInt("is_follow") == 1 ? "取消关注" : "+关注");
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static views so a finished list screen's views are not kept alive. The
        // listener is not cleared here.
        imageView = null;
        followView = null;
    }
}
