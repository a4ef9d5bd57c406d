/*
 * Collects bank account details and an amount, then posts a withdrawal request. The amount field
 * is prefilled from an intent extra. Tapping the withdraw image runs isInputContent, which checks
 * four text fields and stores them in fields that getPartnerWithdrawal then sends, so the check
 * must come first. A reply with code "0" opens a PartnerWithdDialog whose submit closes the
 * activity, and a 403 failure toasts the server's message.
 */
package com.solberex.q.myself.partner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.PartnerWithdDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommissionWithdActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private EditText edWithdName;
    private EditText edWithdCard;
    private EditText edWithdBankBranch;
    private EditText edWithdReservedMobile;
    private EditText edWithdAmount;
    private ImageView ivImmediateWithdrawals;
    private String totlePrice;
    /**
     * Filled by isInputContent and read by getPartnerWithdrawal. They stay stale until the next
     * check runs.
     */
    private String name, card, branch, mobile;
    private PartnerWithdDialog partnerWithdDialog;
    private LinearLayout llRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_withd);
        initTileBar();
        setTitle("提现");
        initView();


    }

    private void initView() {
        edWithdName = F(R.id.ed_withd_name);
        edWithdCard = F(R.id.ed_withd_card);
        edWithdBankBranch = F(R.id.ed_withd_bank_branch);
        edWithdReservedMobile = F(R.id.ed_withd_reserved_mobile);
        edWithdAmount = F(R.id.ed_withd_amount);
        ivImmediateWithdrawals = F(R.id.iv_immediate_withdrawals);
        llRoot = F(R.id.ll_root);
        ivImmediateWithdrawals.setOnClickListener(this);
        if (getIntent() != null) {
            // The extra key "totltPrice" must match the key the caller puts in. The value prefills
            // the amount field, which is posted as "price".
            totlePrice = getIntent().getStringExtra("totltPrice");
        }
        edWithdAmount.setText(totlePrice);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_immediate_withdrawals:
                getPartnerWithdrawal();
                break;
        }
    }

    /**
     * Reads the four account fields into the members above, then toasts and returns false if any
     * of them fails TextUtils.notEmpty. The amount field is not checked here.
     */
    public boolean isInputContent() {
        name = edWithdName.getText().toString();
        card = edWithdCard.getText().toString();
        branch = edWithdBankBranch.getText().toString();
        mobile = edWithdReservedMobile.getText().toString();


        if (!TextUtils.notEmpty(name)
                || !TextUtils.notEmpty(card)
                || !TextUtils.notEmpty(branch)
                || !TextUtils.notEmpty(mobile)) {
            TextUtils.toast(this, "请输入完整的数据！");
            return false;
        }
        return true;
    }


    /**
     * The dialog is centred vertically over llRoot, shifted up by 100 pixels. Its submit callback
     * dismisses it and finishes this activity.
     */
    public void getPartnerSaveDialog() {
        partnerWithdDialog = new PartnerWithdDialog(this, new PartnerWithdDialog.OnPopListener() {
            @Override
            public void onVersionSubmit() {
                partnerWithdDialog.dismiss();
                CommissionWithdActivity.this.finish();
            }
        });
        partnerWithdDialog.showAtLocation(llRoot, Gravity.CENTER_VERTICAL, 0, -100);
    }


    //提交信息
    public void getPartnerWithdrawal() {
        // Stops before any request is built when a field is missing. The user has already been
        // toasted.
        if (!isInputContent()) {
            return;
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("bank_card", card);
        map.put("bank_name", branch);
        map.put("mobile", mobile);
        // The amount is read from the field at send time, so any edit to the prefilled value is
        // what gets posted.
        map.put("price", edWithdAmount.getText().toString());
        postAsyn(this, "https://api.example/partner/withdrawal", map, this, 1, false);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            // A parsed reply with any other code shows nothing.
            if (requestCode == 1 && "0".equals(code)) {
                getPartnerSaveDialog();
            }

        } catch (
                Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // Only a 403 on the withdrawal request toasts the server's "message". Other statuses stay
        // silent.
        if (requestCode == 1) {
            if (httpStatus == 403) {
                try {
                    JSONObject jsonObject = new JSONObject(errorBody);
                    String message = jsonObject.getString("message");
                    TextUtils.toast(this, message);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }
            }
        }
    }

}
