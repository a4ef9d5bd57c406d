/*
 * Shows a company's profile and four risk counts, all fetched by one request keyed on the
 * companyId extra. showInfo fills the text fields and logo from the response's data object. For
 * each category it then sets a badge, an icon colour and whether that row can be tapped. The
 * categories are dishonest records, administrative sanctions, court notices and serious
 * violations. A tapped row opens the matching list screen and forwards companyId under the same
 * extra key, so that screen repeats the lookup for its own category.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.DragView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EnterpriseInfoActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private TextView tvEnterpriseTitle;
    private TextView tvLegalRepresentative;
    private TextView tvDateEstablishment;
    private TextView tvRegistrationStatus;
    private TextView tvRegisteredCapital;
    private TextView tvPaidCapital;
    private TextView tvEnterprisesType;
    private ImageView ivCompanyHaed;
    private LinearLayout llDishonestInfo;
    private LinearLayout llAdministrativeSanction;
    private LinearLayout llNoticeHearing;
    private LinearLayout llSeriousViolation;
    private String companyId;
    private DragView dvFaithNum;
    private DragView dvPunishNum;
    private DragView dvCourtNum;
    private DragView dvIllegalNum;
    private ImageView ivFaith;
    private ImageView ivPunish;
    private ImageView ivCourt;
    private ImageView ivIllegal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enterprise_info);
        initTileBar();
        setTitle("企业信息");
        initView();
    }

    private void initView() {
        tvEnterpriseTitle = F(R.id.tv_enterprise_title);
        tvLegalRepresentative = F(R.id.tv_legal_representative);
        tvDateEstablishment = F(R.id.tv_date_establishment);
        tvRegistrationStatus = F(R.id.tv_registration_status);
        tvRegisteredCapital = F(R.id.tv_registered_capital);
        tvPaidCapital = F(R.id.tv_paid_capital);
        tvEnterprisesType = F(R.id.tv_enterprises_type);
        ivCompanyHaed = F(R.id.iv_company_haed);
        ivFaith = F(R.id.iv_faith);
        ivPunish = F(R.id.iv_punish);
        ivCourt = F(R.id.iv_court);
        ivIllegal = F(R.id.iv_illegal);
        llDishonestInfo = F(R.id.ll_dishonest_information);
        llAdministrativeSanction = F(R.id.ll_administrative_sanction);
        llNoticeHearing = F(R.id.ll_notice_hearing);
        llSeriousViolation = F(R.id.ll_serious_violation);
        dvFaithNum = F(R.id.dragview_faith_num);
        dvPunishNum = F(R.id.dragview_punish_num);
        dvCourtNum = F(R.id.dragview_court_num);
        dvIllegalNum = F(R.id.dragview_illegal_num);

        // Registering a listener makes each row clickable; showInfo later turns clicking off again
        // for categories whose count is zero.
        llDishonestInfo.setOnClickListener(this);
        llAdministrativeSanction.setOnClickListener(this);
        llNoticeHearing.setOnClickListener(this);
        llSeriousViolation.setOnClickListener(this);

        // When the extra is absent or empty, companyId stays null, and that null is both sent as
        // c_id and forwarded to the detail screens.
        if (TextUtils.notEmpty(getIntent().getStringExtra("companyId"))) {
            companyId = getIntent().getStringExtra("companyId");
        }
        // The request goes out only after every view field is bound, because the response handler
        // writes straight into them.
        getEnterpriseInfo();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Each case starts a different list activity with the same companyId extra; clicks from
        // other views fall to default and do nothing.
        switch (v.getId()) {
            case R.id.ll_dishonest_information:
                intent = new Intent(this, DishonestInfoActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.ll_administrative_sanction:
                intent = new Intent(this, PenaltyInfoActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.ll_notice_hearing:
                intent = new Intent(this, CourtNoticeActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            case R.id.ll_serious_violation:
                intent = new Intent(this, SeriousActivity.class);
                intent.putExtra("companyId", companyId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void getEnterpriseInfo() {
        Map<String, String> params = new HashMap<>(8);
        params.put("c_id", companyId);
        getAsyn(this, "https://api2.trade-platform.example/users/enterprise", params, this, 1, false);
    }

    @Override
    public void callBack(Object result, int callBackType) {
        try {
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            if (callBackType == 1 && "0".equals(code)) {
                // If the response has no data object, optJSONObject returns null and showInfo
                // throws. The catch below absorbs this and leaves the screen unfilled.
                JSONObject jobEnterpriseInfo = new JSONObject(result.toString()).optJSONObject("data");
                showInfo(jobEnterpriseInfo);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Failures change nothing here, so the text fields keep their layout defaults and all four
     * rows stay clickable.
     */
    @Override
    public void failCallBack(int type, String erroInfo, int err_code) {

    }

    public void showInfo(JSONObject jsonObjectInfo) {
        // Glide loads the logo URL into the header image asynchronously; a missing logo key yields
        // an empty string.
        Glide.with(this).load(jsonObjectInfo.optString("logo")).into(ivCompanyHaed);
        tvEnterpriseTitle.setText(jsonObjectInfo.optString("c_name"));
        tvLegalRepresentative.setText(jsonObjectInfo.optString("legal_person"));
        tvDateEstablishment.setText(jsonObjectInfo.optString("start_date"));
        tvRegistrationStatus.setText(jsonObjectInfo.optString("status"));
        tvRegisteredCapital.setText(jsonObjectInfo.optString("registered_capital"));
        tvPaidCapital.setText(jsonObjectInfo.optString("subscribed_capital"));
        tvEnterprisesType.setText(jsonObjectInfo.optString("type"));
        // Counts arrive as strings and are parsed with Integer.parseInt. A missing key gives an
        // empty string, and that or any non-numeric value throws NumberFormatException. The
        // exception ends showInfo early and is caught in callBack, so categories after the failing
        // one keep their previous state.
        String faithCount = jsonObjectInfo.optString("dishonest_info_count");
        String punishCount = jsonObjectInfo.optString("administrative_sanction_count");
        String courtCount = jsonObjectInfo.optString("court_notice_count");
        String illegalCount = jsonObjectInfo.optString("serious_violation_count");
        // With a count of "150", the badge shows "..." because the count exceeds 99; "42" shows
        // "42", and "0" hides the badge. Any non-zero count, including a negative one, gets the
        // red icon and a tappable row, while zero gets the gray icon and an inert row.
        dvFaithNum.setText(Integer.parseInt(faithCount) > 99 ? "..." : faithCount);
        dvFaithNum.setVisibility(Integer.parseInt(faithCount) == 0 ? View.GONE : View.VISIBLE);
        ivFaith.setImageResource(Integer.parseInt(faithCount) == 0 ? R.mipmap.icon_break_gray_faith : R.mipmap.icon_break_red_faith);
        llDishonestInfo.setClickable(Integer.parseInt(faithCount) == 0 ? false : true);

        dvPunishNum.setText(Integer.parseInt(punishCount) > 99 ? "..." : punishCount);
        dvPunishNum.setVisibility(Integer.parseInt(punishCount) == 0 ? View.GONE : View.VISIBLE);
        ivPunish.setImageResource(Integer.parseInt(punishCount) == 0 ? R.mipmap.icon_gray_punish : R.mipmap.icon_red_punish);
        llAdministrativeSanction.setClickable(Integer.parseInt(punishCount) == 0 ? false : true);

        // Court notices follow the same rules; a clickable row here opens CourtNoticeActivity.
        dvCourtNum.setText(Integer.parseInt(courtCount) > 99 ? "..." : courtCount);
        dvCourtNum.setVisibility(Integer.parseInt(courtCount) == 0 ? View.GONE : View.VISIBLE);
        ivCourt.setImageResource(Integer.parseInt(courtCount) == 0 ? R.mipmap.icon_gray_court : R.mipmap.icon_red_court);
        llNoticeHearing.setClickable(Integer.parseInt(courtCount) == 0 ? false : true);

        // Serious violations come last, so a parse failure in any earlier count leaves this
        // category untouched.
        dvIllegalNum.setText(Integer.parseInt(illegalCount) > 99 ? "..." : illegalCount);
        dvIllegalNum.setVisibility(Integer.parseInt(illegalCount) == 0 ? View.GONE : View.VISIBLE);
        ivIllegal.setImageResource(Integer.parseInt(illegalCount) == 0 ? R.mipmap.icon_gray_illegal : R.mipmap.icon_red_illegal);
        llSeriousViolation.setClickable(Integer.parseInt(illegalCount) == 0 ? false : true);
    }
}
