/*
 * Withdraws to a bank account already on file. initView fetches the account (request code 1), and
 * callBack shows the card number, the balance text and the bank logo, and prefills the amount with
 * total_price. Tapping the withdraw image posts only that amount (request code 2) to the same
 * withdrawal address the form screen uses. callBack and failCallBack tell the two replies apart by
 * request code, and a success with code "0" shows the dialog that finishes the activity.
 */
package com.solberex.q.myself.partner;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.PartnerWithdDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DirectWithdrawalActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private TextView tvWithdrawalBankCard, tvWithdrawalMoney;
    private EditText edWithdAmount;
    private ImageView ivImmediateWithdrawals, ivBankCardName;
    private LinearLayout llRoot;
    private PartnerWithdDialog partnerWithdDialog;
    /**
     * Set from the account reply's total_price, then shown both in the balance text and in the
     * amount field.
     */
    private String totalPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_direct_withdrawal);
        initTileBar();
        setTitle("提现");

        initView();

    }

    private void initView() {
        tvWithdrawalBankCard = F(R.id.tv_withdrawal_bank_card);
        tvWithdrawalMoney = F(R.id.tv_withdrawal_money);
        edWithdAmount = F(R.id.ed_withd_amount);
        ivImmediateWithdrawals = F(R.id.iv_immediate_withdrawals);
        ivBankCardName = F(R.id.iv_bank_card_name);
        llRoot = F(R.id.ll_root);
        ivImmediateWithdrawals.setOnClickListener(this);

        getBankAccount();
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_immediate_withdrawals:
                getPartnerWithdrawal();
                break;
        }
    }

    public void getPartnerSaveDialog() {
        partnerWithdDialog = new PartnerWithdDialog(this, new PartnerWithdDialog.OnPopListener() {
            @Override
            public void onVersionSubmit() {
                partnerWithdDialog.dismiss();
                DirectWithdrawalActivity.this.finish();
            }
        });
        partnerWithdDialog.showAtLocation(llRoot, Gravity.CENTER_VERTICAL, 0, -100);
    }


    //    直接提现获取信息
    public void getBankAccount() {

        // No parameters are sent, so the account reply alone fills the screen.
        getAsyn(this, "https://api.example/partner/bank/account", null, this, 1, false);
    }

    //直接提现
    public void getPartnerWithdrawal() {
        // There is no local check here: whatever text the amount field holds is sent as "price".
        Map<String, String> map = new HashMap<String, String>();
        // The amount field is prefilled with total_price from the account reply.
        map.put("price", edWithdAmount.getText().toString());
        postAsyn(this, "https://api.example/partner/withdrawal", map, this, 2, false);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            if (requestCode == 1 && "0".equals(code)) {

                // "data" is read as a string and parsed again. If it is absent, optString gives an
                // empty string, the parse throws, and the catch leaves the screen unfilled.
                JSONObject jsonData = new JSONObject(jsonObject.optString("data"));
                String bankCard = jsonData.optString("bank_card");
                String mobile = jsonData.optString("mobile");
                String logo = jsonData.optString("logo");
                // getString throws if total_price is missing, which skips every screen update
                // below it.
                totalPrice = jsonData.getString("total_price");
                edWithdAmount.setText(totalPrice);
                tvWithdrawalBankCard.setText(bankCard);
                tvWithdrawalMoney.setText("可用余额 " + totalPrice + "元");
                // Glide loads the logo address into the bank image, tied to this activity.
                Glide.with(this).load(logo).into(ivBankCardName);


            }
            // The withdrawal succeeded, so the confirmation dialog opens and its submit finishes
            // the activity.
            if (requestCode == 2 && "0".equals(code)) {

                getPartnerSaveDialog();

            }

        } catch (
                Exception e) {
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {

        // Only withdrawal failures with status 412 or 403 toast a message. A failed account fetch
        // leaves the fields empty.
        if (requestCode == 2) {
            if (httpStatus == 412 || httpStatus == 403) {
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
