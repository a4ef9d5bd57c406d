/*
 * Shows the member center in one of two layouts, chosen by the "membership" extra: "1" uses the
 * VIP views, and any other value or none uses the non-VIP views. onCreate reads the extras,
 * initView binds the chosen views, and initData reveals that container and requests membership
 * data with tag 1. callBack sends the reply to setVipsInfo or setUnVipsInfo, which parse it into
 * member and fill the header through isVip, storing headingVip and customerVip. onClick then reads
 * those fields to open the partner screen, open the store screen with a status extra, show a store
 * prompt, or show a dialog that closes this screen.
 */
package com.solberex.q.myself.vip;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.StoreVipDialog;
import com.solberex.q.myself.beans.Member;
import com.solberex.q.myself.partner.HeadLineVipPartnerActivity;
import com.solberex.q.myself.store.MyStoreActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请VIP用户
 */
public class OpenMemberVipActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, CommonDialog.DialogShowInterface {
    RelativeLayout rlCommonProblems;
    private LinearLayout mLayoutBack1;
    private LinearLayout llVipsMember;
    private RoundCornerImageView ivHead;
    private TextView tvRank, tvName, tvC_Name;
    private SharedUtils sharedUtils;
    private ImageView ivVipNews, ivVipStore, ivTag, ivPromotionPartner;
    /**
     * Raw "membership" extra. Only the exact string "1" selects the VIP branch in initView,
     * initData, setListener, callBack and onClick, so null falls to the non-VIP branch.
     */
    private String memberShip;

    /**
     * Holds the launching intent at first, then is overwritten by each navigation intent the click
     * handlers build.
     */
    private Intent intent;
    /**
     * isMember comes from the extra of that name and is -1 when absent; only 1 changes back
     * navigation. isHeadImgVip is the parsed response type read by getResIdByVipType.
     */
    private int isMember, isHeadImgVip;
    /**
     * Last successful membership response. It is null until one arrives, and while it is null the
     * store clicks do nothing.
     */
    private Member member;

    private RelativeLayout rlUnCommonProblems;
    private LinearLayout llUnVipsmember;
    private ImageView ivUnVipNews, ivUnVipStore, ivUnPromotionPartner;
    /**
     * Response flags copied in isVip. Both stay null until a reply is parsed, so a news click
     * before then opens the partner screen, because null never equals "2".
     */
    private String headingVip, customerVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_open_member);
        initTileBar();
        setTitle("会员中心");
        setRightTVText("开通记录");
        sharedUtils = SharedUtils.getSharedUtils();
        mLayoutBack1 = (LinearLayout) F(R.id.titlebar_img_back);
        mLayoutBack1.setOnClickListener(this);
        // Read straight from getIntent() before the null check below; the default -1 means back
        // navigation only finishes this screen.
        isMember = getIntent().getIntExtra("isMember", -1);
        intent = getIntent();
        if (intent != null) {
            memberShip = intent.getStringExtra("membership");
        }
        // The branch choice depends on memberShip, which is why the extra is read before this
        // call.
        initView(memberShip);
    }

    /**
     * Only the views of the chosen layout get listeners. The non-VIP branch also looks up the VIP
     * views that isVip fills; the non-VIP fields stay null on the VIP path.
     */
    private void initView(String isVip) {
        if ("1".equals(isVip)) {//VIP
            llVipsMember = (LinearLayout) F(R.id.il_vips_member);
            ivTag = (ImageView) F(R.id.xq_rz);
            ivHead = (RoundCornerImageView) F(R.id.xq_tx);
            tvRank = (TextView) F(R.id.wd_title_pm);
            tvC_Name = (TextView) F(R.id.wd_title_gs);
            tvName = (TextView) F(R.id.wd_title_name);
            ivVipNews = (ImageView) F(R.id.img_vip_news);
            ivVipStore = (ImageView) F(R.id.img_vip_store);
            rlCommonProblems = (RelativeLayout) F(R.id.rl_common_problems);
            ivPromotionPartner = (ImageView) F(R.id.iv_promotion_partner);
            ivVipNews.setOnClickListener(this);
            ivVipStore.setOnClickListener(this);
            // This listener and the one on the right title text are replaced in setListener, since
            // a view keeps only its latest click listener.
            rlCommonProblems.setOnClickListener(this);
            mTVRight.setOnClickListener(this);
        } else {//非VIP
            llUnVipsmember = (LinearLayout) F(R.id.il_un_vips_member);
            ivTag = F(R.id.xq_rz); ivHead = F(R.id.xq_tx); tvRank = F(R.id.wd_title_pm); tvC_Name = F(R.id.wd_title_gs);
            tvName = F(R.id.wd_title_name); ivVipNews = F(R.id.img_vip_news); ivVipStore = F(R.id.img_vip_store);
            ivUnVipNews = (ImageView) F(R.id.img_un_vip_news);
            ivUnVipStore = (ImageView) F(R.id.img_un_vip_store);
            rlUnCommonProblems = (RelativeLayout) F(R.id.rl_common_un_problems);
            ivUnPromotionPartner = (ImageView) F(R.id.iv_un_promotion_partner);
            ivUnVipNews.setOnClickListener(this);
            ivUnVipStore.setOnClickListener(this);
            rlUnCommonProblems.setOnClickListener(this);
            mTVRight.setOnClickListener(this);
        }
        // initData must follow the view lookup, since it makes the container found above visible
        // and starts the request whose reply fills those views.
        initData();
        setListener();
    }

    /**
     * Closes this screen on any broadcast delivered to it; the intent's content is not read.
     */
    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the call is wrapped and the error is only printed before super.onDestroy
        // runs.
        try {
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    private void initData() {
        // Both branches request the same data; only the container made visible differs.
        if ("1".equals(memberShip)) {
            llVipsMember.setVisibility(View.VISIBLE);
            memberStatus();
        } else {
            llUnVipsmember.setVisibility(View.VISIBLE);
            memberStatus();
        }
    }

    /** 监听事件处理 */
    public void setListener() {
        // The problems row of the active layout gets a listener that opens CommonProblemsActivity.
        // The other layout's row field is null on this path, so it must not be touched.
        if ("1".equals(memberShip)) {
            rlCommonProblems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(OpenMemberVipActivity.this, CommonProblemsActivity.class);
                    startActivity(intent);
                }
            });
        } else {
            rlUnCommonProblems.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    intent = new Intent();
                    intent.setClass(OpenMemberVipActivity.this, CommonProblemsActivity.class);
                    startActivity(intent);
                }
            });
        }
        // Replaces the earlier listener on the right title text, so the record link is handled
        // here rather than in onClick.
        mTVRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent = new Intent();
                intent.setClass(OpenMemberVipActivity.this, OpenRecordActivity.class);
                startActivity(intent);
            }
        });
    }

    /** 请求会员信息 */
    public void memberStatus() {
        // Tag 1 is the value setVipsInfo and setUnVipsInfo require before parsing; no parameter
        // map is passed.
        getAsyn(this, "https://api.app.example/membership", null, this, 1, false);
    }

    /**
     * 请求会员信息结果回调函数
     */
    @Override public void callBack(Object response, int tag) {
        // Routes by the layout chosen at start, not by anything in the response.
        if ("1".equals(memberShip)) {
            setVipsInfo(response, tag);
        } else {
            setUnVipsInfo(response, tag);
        }
    }

    /**
     * 填充数据
     */
    public void setVipsInfo(Object response, int tag) {
        try {
            // A reply without a "code" field makes getString throw JSONException, which is printed
            // and leaves the views unchanged.
            JSONObject jsonObject = new JSONObject(response.toString());
            String status = jsonObject.getString("code");
            // Only tag 1 with code "0" is parsed; any other code is dropped with no message.
            if (tag == 1 && "0".equals(status)) {
                Gson gson = new Gson();
                member = gson.fromJson(response.toString(), Member.class);
                // showVipsInfo returns early when data is null, leaving the header empty and the
                // flags unchanged.
                showVipsInfo(member.getData());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void setUnVipsInfo(Object response, int tag) {
        try {
            JSONObject jsonObject = new JSONObject(response.toString());
            String status = jsonObject.getString("code");
            Gson gson = new Gson();
            if (tag == 1 && "0".equals(status)) {
                Gson gson2 = new Gson();
                member = gson2.fromJson(response.toString(), Member.class);
                isVip(member.getData());
                // Only a headingVip of exactly "0" makes the promotion-partner image visible; no
                // branch here hides it again.
                if ("0".equals(member.getData().getHeadingVip())) {
                    ivUnPromotionPartner.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充VIP信息
     */
    public void showVipsInfo(Member.DataBean vipInfo) {
        if (vipInfo == null) {
            return;
        }
        isVip(vipInfo);
    }

    /**
     * 填充用户数据
     */
    private void isVip(Member.DataBean vipInfo) {
        if (vipInfo == null) {
            return;
        }
        // Glide loads the thumb URL asynchronously into the round head view.
        Glide.with(this).load(vipInfo.getThumb()).into(ivHead);
        tvC_Name.setText(vipInfo.getC_name());
        // Name and mobile are joined with two spaces; a null field appears as the text "null"
        // through string concatenation.
        String name = vipInfo.getName() + "  " + vipInfo.getMobile();
        tvName.setText(name);
        tvRank.setText(vipInfo.getEnd_time() + "  到期");
        //对开通状态进行判别
        isHeadImgVip = Integer.parseInt(vipInfo.getType());
        headingVip = vipInfo.getHeadingVip();
        customerVip = vipInfo.getCustomerVip();
        ivTag.setImageResource(getResIdByVipType());
        // headingVip "2" swaps the news buttons to the disabled image. ivUnVipNews is null on the
        // VIP path, hence the check.
        if ("2".equals(headingVip)) {
            ivVipNews.setImageResource(R.drawable.btn_open_disabled);
            if (ivUnVipNews != null) {
                ivUnVipNews.setImageResource(R.drawable.btn_open_disabled);
            }
        }
        // customerVip "1" disables only ivVipStore; the non-VIP store button keeps its image.
        if ("1".equals(customerVip)) {
            ivVipStore.setImageResource(R.drawable.btn_open_disabled);
        }
    }

    /**
     * Type 1 maps to the store icon and type 2 to the news icon; any other type shows no icon.
     */
    private int getResIdByVipType() {
        return isHeadImgVip == 1 ? R.drawable.icon_member_store : isHeadImgVip == 2 ? R.drawable.icon_member_news
            : 0;
    }

    @Override
    public void dialogClick(int flag) {
        // onClick shows each CommonDialog with flag 8 and this as its callback, so a click
        // reported with 8 closes this screen; other flags are ignored.
        if (flag == 8) {
            finish();
        }
    }

    /**
     * 弹出对话框
     */
    public void showStorePromptDiaolg() {
        // Any fragment found under the looked-up tag is removed in the same transaction that shows
        // the new dialog, and the transaction is put on the back stack.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("prompDialog");
        if (fragment != null) {
            transaction.remove(fragment);
        }
        transaction.addToBackStack(null);
        StoreVipDialog promptDialog = StoreVipDialog.newInstance(OpenMemberVipActivity.this);
        // setCancelable(false) keeps back presses and outside touches from dismissing the dialog,
        // so one of its two buttons must be used.
        promptDialog.setCancelable(false);
        promptDialog.show(transaction, "storeDialog");
        // Cancel leaves this screen open and does nothing else.
        promptDialog.setOnCancleClickListener(new StoreVipDialog.onDialogCancleClickListener() {
            @Override
            public void cancleButtonClick() {
            }
        });
        promptDialog.setOnButtonClickListener(new StoreVipDialog.onDialogButtonClickListener() {
            @Override
            public void confrimButtonClick() {
                // Confirm opens the store screen with "stauts" "1" and closes this one.
                Intent intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                intent.putExtra("stauts", "1");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void failCallBack(int tag, String msg, int code) {
    }

    @Override
    public void onClick(View v) {
        // Both branches follow the same rules except for the status "4" and "5" cases.
        if ("1".equals(memberShip)) {
            switch (v.getId()) {
                case R.id.img_vip_news:
                    if (!"2".equals(headingVip)) {
                        intent = new Intent();
                        intent.setClass(OpenMemberVipActivity.this, HeadLineVipPartnerActivity.class);
                        startActivity(intent);
                    } else {
                        new CommonDialog().showDialog(this, "您已是会员，暂时无法开通!", 8, this);
                    }
                    break;
                case R.id.img_vip_store:
                    // With no response yet, or only failed ones, the store click is ignored.
                    if (member == null) {
                        break;
                    }
                    // customerVip is the copy saved by isVip; "1" shows the closing dialog
                    // instead.
                    if (!"1".equals(customerVip)) {
                        // Status maps to the "stauts" extra: "0" shows the store prompt, "2" sends
                        // "2", and "1" with customerVip "0" sends "3". Statuses not listed do
                        // nothing.
                        if (TextUtils.equals(member.getData().getStatus(), "0")) {
                            showStorePromptDiaolg();
                        } else if (TextUtils.equals(member.getData().getStatus(), "2")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "2");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "1")
                            && TextUtils.equals(member.getData().getCustomerVip(), "0")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "3");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "4")
                            && !TextUtils.equals(member.getData().getCustomerVip(), "1")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "4");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "5")
                            && !TextUtils.equals(member.getData().getCustomerVip(), "1")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "3");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        new CommonDialog().showDialog(this, "您已是会员，暂时无法开通!", 8, this);
                    }
                    break;
                // The back layout was given this class as its listener in onCreate, so a title-bar
                // back click arrives here.
                case R.id.titlebar_img_back:
                    onBack(v);
                    break;
            }
        } else {
            switch (v.getId()) {
                case R.id.img_un_vip_news:
                    if (!"2".equals(headingVip)) {
                        intent = new Intent();
                        intent.setClass(OpenMemberVipActivity.this, HeadLineVipPartnerActivity.class);
                        startActivity(intent);
                    } else {
                        new CommonDialog().showDialog(this, "您已是会员，暂时无法开通!", 8, this);
                    }
                    break;
                case R.id.img_un_vip_store:
                    if (member == null) {
                        break;
                    }
                    if (!"1".equals(customerVip)) {
                        if (TextUtils.equals(member.getData().getStatus(), "0")) {
                            showStorePromptDiaolg();
                        } else if (TextUtils.equals(member.getData().getStatus(), "2")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "2");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "1")
                            && TextUtils.equals(member.getData().getCustomerVip(), "0")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "3");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "4")
                            && TextUtils.equals(member.getData().getCustomerVip(), "0")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "4");
                            startActivity(intent);
                            finish();
                        } else if (TextUtils.equals(member.getData().getStatus(), "5")
                            && TextUtils.equals(member.getData().getCustomerVip(), "0")) {
                            intent = new Intent(OpenMemberVipActivity.this, MyStoreActivity.class);
                            intent.putExtra("stauts", "3");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        new CommonDialog().showDialog(this, "您已是会员，暂时无法开通!", 8, this);
                    }
                    break;
                case R.id.titlebar_img_back:
                    onBack(v);
                    break;
            }
        }
    }

    public void onBack(View view) {
        if (view.getId() == R.id.titlebar_img_back) {
            // isMember 1 returns to MainActivity. NEW_TASK is needed because it is started from
            // the application context, and CLEAR_TOP drops activities above an existing
            // MainActivity.
            if (isMember == 1) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getApplicationContext().startActivity(intent);
                finish();
            } else {
                finish();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats onBack's isMember 1 path; every key, back included, still goes on
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isMember == 1) {
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getApplicationContext().startActivity(intent);
                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
