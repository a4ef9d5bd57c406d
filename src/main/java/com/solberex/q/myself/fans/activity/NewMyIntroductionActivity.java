/*
 * Shows the user's invitation rewards screen: it loads prize data, fills the summary counters and
 * a scrolling feed, and opens sharing, QR-code and invitation-record screens from its buttons.
 * initView finds the views, registers a finish broadcast receiver, reads the stored user id and
 * then starts the prize request. Both network requests report to callBack, which tells them apart
 * by request code: 1 fills the screen, and 2 opens the QR-code screen. The feed strings collected
 * in list are turned into views only after the prize response arrives, and those views are then
 * handed to the rolling text view.
 */
package com.solberex.q.myself.fans.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.rollTextView.UpView;
import com.solberex.q.myself.beans.PrizeBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewMyIntroductionActivity extends BaseActivity1 implements ResultCallBack,View.OnClickListener {
    private TextView tvInvitingFriends, tvPlasticBean, tvCurrentRank;
    private ImageView ivMakePlastic,ivWeixinShare,ivCode,ivInvitationRecord;
    private Toolbar toolbar;
    private RelativeLayout rlVisibleCode;
    private UpView tvBonusDynamics;
    /**
     * Share description; onClick trims it before it is sent to ShareActivity.
     */
    private String content = "塑料供求信息、行业通讯录、及时的行业信息、你想要的塑料行业信息应有尽有!", userId;
    private SharedUtils sharedUtils;
    /**
     * Broadcast action that closes this screen; finishReceiver listens for it from initView until
     * onDestroy.
     */
    public static final String BACK_FlITER = "action_on_backs";
    /**
     * Points strings from the prize response, in response order; setView turns each one into a
     * feed row.
     */
    private ArrayList<String> list = new ArrayList<>();
    private List<View> views = new ArrayList<>();
    /**
     * True while the code panel is hidden; each tap on the make-plastic button flips it.
     */
    private boolean isCode = true;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_new_my_introductions;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.top_view)
                .fullScreen(true).addTag("NewMyIntroductionActivity").init();
    }

    /**
     * Views must be found before initViews runs, because initViews fires the prize request whose
     * callback writes into the text views.
     */
    @Override
    public void initView() {
        super.initView();
        sharedUtils=SharedUtils.getSharedUtils();
        registerReceiver(finishReceiver, new IntentFilter(BACK_FlITER));
        toolbar = F(R.id.toolbar_1);
        rlVisibleCode=F(R.id.rl_visible_code);
        tvBonusDynamics=F(R.id.tv_bonus_dynamics);
        ivMakePlastic=F(R.id.iv_make_plastic);
        ivWeixinShare=F(R.id.iv_weixin_share);
        ivCode=F(R.id.iv_code);
        tvInvitingFriends=F(R.id.tv_inviting_friends);
        tvPlasticBean=F(R.id.tv_plastic_bean);
        tvCurrentRank=F(R.id.tv_current_ranking);
        ivInvitationRecord=F(R.id.iv_invitation_record);
        ivMakePlastic.setOnClickListener(this);
        ivWeixinShare.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        ivInvitationRecord.setOnClickListener(this);
        userId = sharedUtils.getData(this,"userid");
        initViews();
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        getPrize();
    }

    /**
     * Request code 1 is what callBack matches to treat the reply as prize data.
     */
    public void getPrize() {
        BaseActivity.getAsyn(this, "https://api.shop.example/prize",null, this, 1,false);
    }

    /**
     * A reply counts only when its "code" field is the string "0"; any parse or mapping exception
     * is caught here and leaves the screen unchanged.
     */
    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            if (requestCode == 1 && "0".equals(jsonObject.getString("code"))) {
                PrizeBean prizeBean = gson.fromJson(result.toString(), PrizeBean.class);
                // Collects every entry's points text before setIntroMess builds the feed from
                // list.
                for (int i = 0; i < prizeBean.getData().size(); i++) {
                    PrizeBean.DataBean dataBean = prizeBean.getData().get(i);
                    list.add(dataBean.getPoints());
                }
                setIntroMess(prizeBean);
            }
            // Reply to getQrCode: the "image" value is passed on as the qrCode extra, and
            // optString yields an empty string when it is missing.
            if (requestCode == 2 && "0".equals(jsonObject.getString("code"))) {
                String qrCode = jsonObject.optString("image");
                Intent intent = new Intent();
                intent.setClass(this, FaceScanCodeActivity.class);
                intent.putExtra("qrCode",qrCode);
                startActivity(intent);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {

    }

    /**
     * Request code 2 routes the reply to the QR-code branch of callBack.
     */
    public void getQrCode() {
        BaseActivity.getAsyn(this, "https://api.shop.example/qrCode",null, this, 2, false);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_make_plastic:
                // Starting from isCode true, the first tap shows the panel and the second hides it
                // again.
                if (isCode){
                    rlVisibleCode.setVisibility(View.VISIBLE);
                    isCode=false;
                }else {
                    isCode=true;
                    rlVisibleCode.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_weixin_share:
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("type", "7");
                intent.putExtra("id",userId);
                intent.putExtra("title","塑料圈通讯录-注册享好礼");
                // Descriptions longer than 25 characters are cut to their first 24 plus "..."; a
                // 40-character text becomes 24 characters followed by "...".
                intent.putExtra("des", content.length()>25?(content.substring(0,24)+"..."):content);
                startActivity(intent);
                break;
            case R.id.iv_code:
                getQrCode();
                break;
            case R.id.iv_invitation_record:
               startActivity(new Intent(this,IntroductionRewardActivity.class));
                break;

        }
    }

    /**
     * Fills the three counters from introMess and then installs the feed views; setView must run
     * first so views is filled.
     */
    public void setIntroMess(PrizeBean prizeBean) {
        tvInvitingFriends.setText(prizeBean.getIntroMess().getId());
        tvPlasticBean.setText(prizeBean.getIntroMess().getPoints());
        tvCurrentRank.setText(prizeBean.getIntroMess().getRank());
        setView();
        tvBonusDynamics.setViews(views);
    }

    private void setView() {
        for (int i = 0; i < list.size(); i++) {
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.item_record_view, null);
            TextView textView = view.findViewById(R.id.tv1);
            // Rewrites the server's strong tags into font tags that Html.fromHtml can colour, for
            // example `<strong style="color: red;">5</strong>` becomes `<font
            // color='red;">5</strong>`, then `<font color='red;'>5</strong>`, then `<font
            // color='red'>5</strong>`, then `<font color='red'>5</b></font>`.
            textView.setText(Html.fromHtml(list.get(i).replace("<strong style=\"color: ","<font color='").replace("\">","'>").replace(";'>","'>").replace("</strong>","</b></font>")));
            views.add(view);
        }
    }

    protected BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NewMyIntroductionActivity.this.finish();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // unregisterReceiver throws if the receiver is not registered, so the call is guarded
            // and the error is only printed.
            unregisterReceiver(finishReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
