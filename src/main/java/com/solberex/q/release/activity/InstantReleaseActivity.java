/*
 * Previews the entries the server parsed from a quick-publish text and, on confirmation, posts the
 * original content as a requirement. onCreate reads the PreViewBean, type and optional id extras,
 * adds one TextView per parsed entry and wires the release button. onClick posts the request. On
 * code "0", callBack opens SupDem_Detail_Activity for the new id and then closes both
 * PublishSupplyActivity and this screen.
 */
package com.solberex.q.release.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.appcontext.ActivityManager;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.release.bean.PreViewBean;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 快速发布预览：显示解析出的条目，确认后发布。extra preViewBean、type（"1" 求购 / "2" 供给）、id（编辑时）
 */
public class InstantReleaseActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    /**
     * Required: onCreate iterates its data list at once, so a missing extra or a null list throws
     * there.
     */
    private PreViewBean preViewBean;
    private String type;
    /**
     * Non-null only when an existing post is edited; it then goes into the request as id.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_instant_release);
        initTileBar();
        setTitle("发布预览");
        preViewBean = (PreViewBean) getIntent().getSerializableExtra("preViewBean");
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        ((TextView) F(R.id.tv_preview_type)).setText("2".equals(type) ? "供给" : "求购");
        LinearLayout llList = F(R.id.ll_preview_list);
        for (PreViewBean.DataBean bean : preViewBean.getData()) {
            TextView tv = new TextView(this);
            // setPadding takes pixels, not dp.
            tv.setPadding(0, 10, 0, 10);
            // A cargo_type of "1" is shown as spot goods; any other value is shown as futures.
            tv.setText("厂家:" + bean.getF_name() + "  牌号:" + bean.getModel() + "  价格:" + bean.getUnit_price()
                    + "  交货地:" + bean.getStore_house() + "  " + ("1".equals(bean.getCargo_type()) ? "现货" : "期货"));
            llList.addView(tv);
        }
        F(R.id.btn_instant_release).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The structured fields go out as empty strings, and content carries the original text;
        // mode, channel and is_preview are fixed values.
        Map<String, String> paramsMap = new HashMap<>(16);
        // The id key is added only when editing, so a new post's request carries no id.
        if (id != null) paramsMap.put("id", id);
        paramsMap.put("mode", "1");
        paramsMap.put("model", "");
        paramsMap.put("price", "");
        paramsMap.put("vendor", "");
        paramsMap.put("type", type);
        paramsMap.put("channel", "1");
        paramsMap.put("storehouse", "");
        paramsMap.put("content", preViewBean.getContent());
        paramsMap.put("transaction_type", "");
        paramsMap.put("is_preview", "0");
        postAsyn(this, "https://api.publisher.example/requirements", paramsMap, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            if (!"0".equals(json.getString("code"))) {
                TextUtils.toast(this, json.optString("message"));
                return;
            }
            Intent intent = new Intent(this, SupDem_Detail_Activity.class);
            // The new post's id is read from the top level of the response, not from a data
            // object.
            intent.putExtra("id", json.getString("id"));
            // The logged-in user's id from shared storage is passed as the publisher.
            intent.putExtra("userid", SharedUtils.getSharedUtils().getData(this, "userid"));
            startActivity(intent);
            // The publish form is closed through ActivityManager before this screen finishes
            // itself.
            ActivityManager.finishActivity(PublishSupplyActivity.class);
            finish();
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
}
