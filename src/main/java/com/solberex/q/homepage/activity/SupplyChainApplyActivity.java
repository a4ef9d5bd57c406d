/*
 * Collects a name, a phone number and a company name for a quick credit application on one
 * product, and posts them with the product id passed in the intent. When the stored "logined" flag
 * is set, it fetches the user's profile and pre-fills the three fields, which the user can still
 * edit. Submission is checked locally first, and only a reply with code "0" closes the screen.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.myself.beans.MyZone;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SupplyChainApplyActivity extends BaseActivity {

    private SharedUtils sharedUtils;
    private EditText mEtName;
    private EditText mEtPhone;
    private EditText mEtCompany;
    private TextView mBtn;
    /**
     * Product id from the launching intent; it is null if the extra was absent, and it is sent as
     * product_id on submit.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_chain_apply);
        id = getIntent().getStringExtra("id");
        initTileBar();
        setTitle("快速申请");
        // initView must run before the check below because initView is what assigns sharedUtils;
        // swapping the order would dereference a null field.
        initView();
        if (sharedUtils.getBoolean(this, "logined")) {
            getLoginInfo();
        }
    }

    private void initView() {
        sharedUtils = SharedUtils.getSharedUtils();
        mEtName = findViewById(R.id.et_name);
        mEtPhone = findViewById(R.id.et_phone);
        mEtCompany = findViewById(R.id.et_company);
        mBtn = findViewById(R.id.btn);
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    //获取MyZone数据
    public void getLoginInfo() {
        // Unlike the list screen, this shows the fetched profile only in the form and does not
        // write it back to SharedUtils. A parse error, a non-zero code or a failed request leaves
        // the fields for manual entry.
        Map<String, String> map = new HashMap<>(16);
        map.put("user_id", "0");
        getAsyn(this, "https://api2.supply.example/MyZone", map, new ResultCallBack() {
            @Override
            public void callBack(Object o, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("code");
                    Gson gson = new Gson();
                    if ("0".equals(code)) {
                        MyZone myZone = gson.fromJson(o.toString(), MyZone.class);
                        showInfo(myZone);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void failCallBack(int requestCode, String errorMsg, int httpStatus) {
            }
        }, 2, false);
    }

    private void showInfo(MyZone myZone) {
        // A null data block throws here; because showInfo runs inside the try in getLoginInfo, the
        // exception is swallowed and the fields stay unchanged.
        mEtCompany.setText(myZone.getData().getC_name());
        mEtName.setText(myZone.getData().getName());
        mEtPhone.setText(myZone.getData().getMobile());
    }

    private void submit() {
        String mobile = mEtPhone.getText().toString();
        String name = mEtName.getText().toString();
        String cname = mEtCompany.getText().toString();

        // The phone check requires only a non-empty value of at least six characters: "12345" is
        // rejected and "123456" passes, and the characters are not checked to be digits.
        if (TextUtils.isEmpty(mobile) || mobile.length() < 6) {
            Toast.makeText(this, "联系电话不正确，请重新编辑", Toast.LENGTH_LONG).show();
            return;
        }
        // Name and company are both required but are only checked for emptiness, so a value of
        // spaces passes.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(cname)) {
            Toast.makeText(this, "请补充您的资料后提交，谢谢", Toast.LENGTH_LONG).show();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("c_name", cname);
        map.put("name", name);
        map.put("mobile", mobile);
        map.put("product_id", id);
        // user_id comes from the cache written by the list screen, not from the form.
        map.put("user_id", sharedUtils.getData(this, "userid"));
        map.put("input_time", "" + System.currentTimeMillis() / 1000);
        postAsyn(this, "https://api2.supply.example/supply/creditEstimate", map, new ResultCallBack() {
            @Override
            public void callBack(Object o, int requestCode) {
                LoadingDialog.getInstance(SupplyChainApplyActivity.this).dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("code");
                    // Any code other than "0" keeps the screen open so the user can resubmit; only
                    // success finishes it.
                    if (!"0".equals(code)) {
                        Toast.makeText(SupplyChainApplyActivity.this, "系统异常，请稍后提交", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(SupplyChainApplyActivity.this, "提交成功", Toast.LENGTH_LONG).show();
                        finish();
                    }
                } catch (Exception e) {
                    Toast.makeText(SupplyChainApplyActivity.this, "系统异常，请稍后提交", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallBack(int requestCode, String errorMsg, int httpStatus) {
                // On a failed request the error message is appended to the toast.
                LoadingDialog.getInstance(SupplyChainApplyActivity.this).dismiss();
                Toast.makeText(SupplyChainApplyActivity.this, "系统异常 " + errorMsg, Toast.LENGTH_LONG).show();
            }
        }, 1);
    }

}
