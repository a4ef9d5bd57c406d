/*
 * Shows the signed-in user's partner profile: name, company, join date, avatar, commissions,
 * counts and earnings of first- and second-generation partners, and the superior partner.
 * getPartnerDetail runs on every onResume and its reply in callBack fills all views and stores
 * partnerDetailBean. onClick reads that bean for the withdrawal and share actions, and routes the
 * other taps to their screens. The share and QR-code entries are inside a bottom sheet that
 * openCommissionDialog creates, so they can only be tapped after that sheet has been built.
 */
package com.solberex.q.myself.partner;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.common.view.dialog.MyBottomSheetDialog;
import com.solberex.q.headlines.activity.HeadLinesActivity;
import com.solberex.q.homepage.activity.ActivePartnerActivity;
import com.solberex.q.myself.beans.PartnerDetailBean;

import org.json.JSONObject;

/**
 * 合伙人详情页
 */

public class PartnerDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private TextView tvPartnerDetailName;
    private TextView tvPartnerDetailCompany;
    private TextView tvPartnerDetailDate;
    private TextView tvMySuperior;
    private TextView tvReturnCommission;
    private TextView tvOneGenerationPartner;
    private TextView tvTwoGenerationPartner;
    private TextView tvOneGenerationCommission;
    private TextView tvTwoGenerationCommission;
    /**
     * Last successful detail reply; null until the first reply arrives, which the withdrawal and
     * commission buttons check before using it.
     */
    private PartnerDetailBean partnerDetailBean;
    /**
     * Replaced on each openCommissionDialog call; the share and QR-code click cases dismiss
     * whichever sheet was built last.
     */
    private MyBottomSheetDialog myBottomSheetDialog;
    private RoundCornerImageView roundCornerImageView;
    private ImageView ivWithdrawal;
    private ImageView ivEarnCommission;
    private ImageView ivRenewalFee;
    private LinearLayout llMySuperior;
    private LinearLayout llCommissionDetails;
    private LinearLayout llCommission_return;
    private LinearLayout llConsultation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_detail);
        initTileBar();
        setTitle("合伙人");
        setRightTVText("邀请记录");
        initView();
    }

    private void initView() {
        tvPartnerDetailName = (TextView) F(R.id.tv_partner_detail_name);
        tvPartnerDetailCompany = (TextView) F(R.id.tv_partner_detail_company);
        tvPartnerDetailDate = (TextView) F(R.id.tv_partner_detail_date);
        tvMySuperior = (TextView) F(R.id.tv_my_superior);
        tvReturnCommission = (TextView) F(R.id.tv_return_commission1);
        tvOneGenerationPartner = (TextView) F(R.id.tv_one_generation_partner);
        tvTwoGenerationPartner = (TextView) F(R.id.tv_two_generation_partner);
        tvOneGenerationCommission = (TextView) F(R.id.tv_one_generation_commission);
        tvTwoGenerationCommission = (TextView) F(R.id.tv_two_generation_commission);
        ivWithdrawal = (ImageView) F(R.id.iv_withdrawal);
        ivEarnCommission = (ImageView) F(R.id.btn_to_earn_commission);
        ivRenewalFee = (ImageView) F(R.id.iv_renewal_fee);
        roundCornerImageView = (RoundCornerImageView) F(R.id.rd_follow);
        llMySuperior = (LinearLayout) F(R.id.ll_my_superior);
        llCommissionDetails = (LinearLayout) F(R.id.ll_details_commission);
        llCommission_return = (LinearLayout) F(R.id.ll_commission_return);
        llConsultation = (LinearLayout) F(R.id.ll_consultation);
        ivWithdrawal.setOnClickListener(this);
        ivRenewalFee.setOnClickListener(this);
        ivEarnCommission.setOnClickListener(this);
        llCommissionDetails.setOnClickListener(this);
        llConsultation.setOnClickListener(this);
        llCommission_return.setOnClickListener(this);
        // The title bar's right text ("邀请记录") is routed through onClick under
        // R.id.titlebar_text_right.
        mTVRight.setOnClickListener(this);

    }
    @Override
    public void onResume() {
        super.onResume();
        getPartnerDetail();
    }
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_withdrawal:
                if (partnerDetailBean != null) {
                    // An account_show value of 1 opens the commission withdrawal screen with the
                    // withdrawable total under the key "totltPrice"; any other value opens direct
                    // withdrawal without extras.
                    if (partnerDetailBean.getData().getAccount_show() == 1) {
                        intent = new Intent(PartnerDetailActivity.this, CommissionWithdActivity.class);
                        intent.putExtra("totltPrice", "" + partnerDetailBean.getData().getTotal_price());
                        startActivity(intent);
                    } else {
                        intent = new Intent(PartnerDetailActivity.this, DirectWithdrawalActivity.class);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.btn_to_earn_commission:
                if (partnerDetailBean != null) {
                    openCommissionDialog();
                }
                break;
            case R.id.iv_renewal_fee:
                intent = new Intent(PartnerDetailActivity.this, HeadLineVipPartnerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_details_commission:
                intent = new Intent(PartnerDetailActivity.this, CommissionDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_commission_return:
                intent = new Intent(PartnerDetailActivity.this, ActivePartnerActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_consultation:
                intent = new Intent(PartnerDetailActivity.this, HeadLinesActivity.class);
                startActivity(intent);
                break;
            // This id and ll_partner_code belong to the bottom-sheet layout; they reach this
            // listener because openCommissionDialog registers this activity on them.
            case R.id.ll_partner_weixin:
                myBottomSheetDialog.dismiss();
                intent = new Intent(PartnerDetailActivity.this, ShareActivity.class);
                intent.putExtra("title", "加入合伙人赚佣金");
                intent.putExtra("type", "11");
                // The invite code travels with the share intent, and type "11" picks the share
                // kind in ShareActivity.
                intent.putExtra("invite_code", partnerDetailBean.getData().getInvite_code());
                intent.putExtra("des", "成为头条会员，升级为合伙人，头条资讯随便看，塑料行业信息一网打尽，最高返佣无上限。");
                startActivity(intent);
                break;
            case R.id.ll_partner_code:
                //二维码
                intent = new Intent(PartnerDetailActivity.this, PartnerQrCodeActivity.class);
                startActivity(intent);
                myBottomSheetDialog.dismiss();
                break;
            case R.id.titlebar_text_right:
                intent = new Intent(PartnerDetailActivity.this, PartnerOneRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void openCommissionDialog() {
        // The sheet layout is inflated fresh on each tap, so its two entries are bound to this
        // activity again every time.
        View dialogView = View.inflate(this, R.layout.partner_button_dialog_layout, null);
        LinearLayout llWeixin = (LinearLayout) dialogView.findViewById(R.id.ll_partner_weixin);
        LinearLayout llCode = (LinearLayout) dialogView.findViewById(R.id.ll_partner_code);
        llWeixin.setOnClickListener(this);
        llCode.setOnClickListener(this);
        myBottomSheetDialog = new MyBottomSheetDialog(this);
        myBottomSheetDialog.setContentView(dialogView);
        myBottomSheetDialog.show();
    }

    public void getPartnerDetail() {
        // Request code 1 is the only code callBack handles; the reply is ignored unless its "code"
        // field is "0".
        getAsyn(PartnerDetailActivity.this, "https://api.shop.example/partner/detail", null, this, 1, false);
    }
    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(result.toString());
            if (requestCode == 1 && "0".equals(json.getString("code"))) {
                partnerDetailBean = gson.fromJson(result.toString(), PartnerDetailBean.class);
                tvPartnerDetailName.setText(partnerDetailBean.getData().getName());
                tvPartnerDetailCompany.setText(partnerDetailBean.getData().getC_name());
                tvPartnerDetailDate.setText(partnerDetailBean.getData().getPartner_time());
                roundCornerImageView.setShapeType(1);
                Glide.with(PartnerDetailActivity.this).load(partnerDetailBean.getData().getThumb()).into(roundCornerImageView);
                // When the withdrawable total is "0", a commission of "0" shows "--"; otherwise
                // the commission is shown and the withdrawal button is hidden. A non-zero total
                // shows the button and both values, e.g. commission "120" and total "80" give "120
                // (可提现：80元)".
                if ("0".equals(partnerDetailBean.getData().getTotal_price())) {
                    if ("0".equals(partnerDetailBean.getData().getCommission_price())) {
                        tvReturnCommission.setText("--");
                    } else if ("0".equals(partnerDetailBean.getData().getTotal_price()) && "0".equals(partnerDetailBean.getData().getCommission_price())) {
                        tvReturnCommission.setText("--");
                    } else {
                        ivWithdrawal.setVisibility(View.GONE);
                        tvReturnCommission.setText(partnerDetailBean.getData().getCommission_price() + "");
                    }
                } else {
                    ivWithdrawal.setVisibility(View.VISIBLE);
                    tvReturnCommission.setText(partnerDetailBean.getData().getCommission_price() + " (可提现：" + partnerDetailBean.getData().getTotal_price() + "元)");
                }
                // Each count or amount equal to the string "0" is shown as "--"; any other value
                // goes through TextUtils.replace before display.
                if ("0".equals(partnerDetailBean.getData().getFirst_partner_num())) {
                    tvOneGenerationPartner.setText("--");
                } else {
                    tvOneGenerationPartner.setText(TextUtils.replace(partnerDetailBean.getData().getFirst_partner_num()));
                }
                if ("0".equals(partnerDetailBean.getData().getSecond_partner_num())) {
                    tvTwoGenerationPartner.setText("--");
                } else {
                    tvTwoGenerationPartner.setText(TextUtils.replace(partnerDetailBean.getData().getSecond_partner_num()));
                }
                if ("0".equals(partnerDetailBean.getData().getFirst_partner_price())) {
                    tvOneGenerationCommission.setText("--");
                } else {
                    tvOneGenerationCommission.setText(TextUtils.replace(partnerDetailBean.getData().getFirst_partner_price()));
                }
                if ("0".equals(partnerDetailBean.getData().getSecond_partner_price())) {
                    tvTwoGenerationCommission.setText("--");
                } else {
                    tvTwoGenerationCommission.setText(TextUtils.replace(partnerDetailBean.getData().getSecond_partner_price()));
                }
                // The superior row is hidden only when both name and mobile are empty strings;
                // otherwise both are shown, separated by two spaces.
                if ("".equals(partnerDetailBean.getData().getLast_partner_name()) && "".equals(partnerDetailBean.getData().getLast_partner_mobile())) {
                    llMySuperior.setVisibility(View.GONE);
                } else {
                    llMySuperior.setVisibility(View.VISIBLE);
                    tvMySuperior.setText(partnerDetailBean.getData().getLast_partner_name() + "  " + partnerDetailBean.getData().getLast_partner_mobile());
                }
                // The renewal button, which opens HeadLineVipPartnerActivity, is shown only for a
                // partner_status of 1.
                if (partnerDetailBean.getData().getPartner_status() == 1) {
                    ivRenewalFee.setVisibility(View.VISIBLE);
                } else {
                    ivRenewalFee.setVisibility(View.GONE);

                }
            }
        } catch (Exception e) {
            // Any exception while parsing or filling views stops the update, and the views that
            // were not yet set keep their previous values.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {

    }
}
