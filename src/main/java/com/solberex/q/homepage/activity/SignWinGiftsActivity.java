/*
 * Shows a seven-day check-in screen: each time it resumes it fetches the sign-in state, and
 * callBack draws the counters, the seven day tiles and the reminder switch from the reply. Three
 * requests share one callback and are told apart by request code: 1 loads the home data, 2 saves
 * the reminder setting, and 3 signs the next day and then reloads the home data. Drawing runs in a
 * fixed order. getCircular fills circular1..circular7, getDay reads them to style the tiles, and
 * isDisPlays uses the consecutive count to wire the one tile that can be tapped. The isSignWin
 * extra decides whether leaving the screen returns to MainActivity.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.SwitchButton;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignWinGiftsActivity extends BaseActivity1 implements ResultCallBack {
    private Toolbar toolbar;
    private ImageView ivSignRecord,ivSignShare;
    private TextView tvContinuousCheck,tvAccumulativeAcquisition,tvAccumulativeExpired;
    private LinearLayout llOneSign,llTwoSign,llThreeSign,llFourSign,llFiveSign,llSixSign,llSevenSign;
    private LinearLayout llNoOneSign,llNoTwoSign,llNoThreeSign,llNoFourSign,llNoFiveSign,llNoSixSign,llNoSevenSign;
    private TextView tvOneDay,tvTwoDay,tvThreeDay,tvFourDay,tvFiveDay,tvSixDay,tvSevenDay;
    private TextView tvOneDayNum,tvTwoDayNum,tvThreeDayNum,tvFourDayNum,tvFiveDayNum,tvSixDayNum,tvSevenDayNum;
    private TextView tvOne_have_sign,tvTwo_have_sign,tvThree_have_sign,tvFour_have_sign,tvFive_have_sign,tvSix_have_sign,tvSeven_have_sign;
    /**
     * Hold the seven parsed entries of the server's "circular" list in tile order. They keep their
     * values between refreshes and are overwritten only when a home response gets far enough
     * through parsing.
     */
    private int circular1,circular2,circular3,circular4,circular5,circular6,circular7;
    /**
     * Hold the reward amounts read from the "day" object under keys "1" to "7", in tile order.
     */
    private int intDay1,intDay2,intDay3,intDay4,intDay5,intDay6,intDay7;
    private SwitchButton switchButton;
    /**
     * isSign holds the reminder state last asked for by the switch and is read back when the
     * request-code-2 reply arrives. isSignWin comes from the launching intent.
     */
    private int isSign,isSignWin;
    private TextView tvSignTime;
    @Override
    protected int setLayoutId() {
        return R.layout.activity_sign_win_gifts;
    }
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.top_view)
                .fullScreen(true)
                .addTag("SignWinGifts")
                .init();
    }
    @Override
    public void initView() {
        // The base setup runs first, then the views are bound, and only then are listeners
        // attached. initViews dereferences the bound fields, so swapping these two calls would
        // fail.
        super.initView();
        findViewById();
        initViews();

    }


    private void findViewById() {
        toolbar=F(R.id.toolbar);
        ivSignRecord=F(R.id.iv_sign_record);
        ivSignShare=F(R.id.iv_sign_share);
        tvContinuousCheck=F(R.id.tv_continuous_check);
        tvAccumulativeAcquisition=F(R.id.tv_accumulative_acquisition);
        tvAccumulativeExpired=F(R.id.tv_accumulative_expired);
        // The default is -1, so only a caller that passes exactly 1 gets the
        // return-to-MainActivity behaviour on back.
        isSignWin=getIntent().getIntExtra("isSignWin",-1);
        llOneSign=F(R.id.ll_one_sign);
        llTwoSign=F(R.id.ll_two_sign);
        llThreeSign=F(R.id.ll_three_sign);
        llFourSign=F(R.id.ll_four_sign);
        llFiveSign=F(R.id.ll_five_sign);
        llSixSign=F(R.id.ll_six_sign);
        llSevenSign=F(R.id.ll_seven_sign);
        llNoOneSign=F(R.id.ll_no_one_sign);
        llNoTwoSign=F(R.id.ll_no_two_sign);
        llNoThreeSign=F(R.id.ll_no_three_sign);
        llNoFourSign=F(R.id.ll_no_four_sign);
        llNoFiveSign=F(R.id.ll_no_five_sign);
        llNoSixSign=F(R.id.ll_no_six_sign);
        llNoSevenSign=F(R.id.ll_no_seven_sign);

        tvOneDay=F(R.id.tv_one_day);
        tvTwoDay=F(R.id.tv_two_day);
        tvThreeDay=F(R.id.tv_three_day);
        tvFourDay=F(R.id.tv_four_day);
        tvFiveDay=F(R.id.tv_five_day);
        tvSixDay=F(R.id.tv_six_day);
        tvSevenDay=F(R.id.tv_seven_day);

        tvOneDayNum=F(R.id.tv_one_day_num);
        tvTwoDayNum=F(R.id.tv_two_day_num);
        tvThreeDayNum=F(R.id.tv_three_day_num);
        tvFourDayNum=F(R.id.tv_four_day_num);
        tvFiveDayNum=F(R.id.tv_five_day_num);
        tvSixDayNum=F(R.id.tv_six_day_num);
        tvSevenDayNum=F(R.id.tv_seven_day_num);

        tvOne_have_sign=F(R.id.tv_one_have_sign);
        tvTwo_have_sign=F(R.id.tv_two_have_sign);
        tvThree_have_sign=F(R.id.tv_three_have_sign);
        tvFour_have_sign=F(R.id.tv_four_have_sign);
        tvFive_have_sign=F(R.id.tv_five_have_sign);
        tvSix_have_sign=F(R.id.tv_six_have_sign);
        tvSeven_have_sign=F(R.id.tv_seven_have_sign);

        switchButton=F(R.id.sign_switch);
        tvSignTime=F(R.id.tv_sign_time);
    }

    private void initViews() {
        toolbar.setTitle("");
        // The title is cleared before the toolbar becomes the action bar, so the activity label
        // does not show over the custom header.
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.mipmap.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same branch appears in onKeyDown, so the toolbar arrow and the hardware back
                // key behave alike.
                if (isSignWin==1){
                    Intent intent=new Intent(getApplicationContext(),MainActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the
                    // application context, not an activity. CLEAR_TOP brings an existing
                    // MainActivity forward rather than stacking a new one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(intent);
                    finish();
                }else {
                    finish();
                }
            }
        });
        ivSignRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent();
                intent.setClass(SignWinGiftsActivity.this,SignRecordActivity.class);
                startActivity(intent);
            }
        });
        ivSignShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SignWinGiftsActivity.this, ShareActivity.class);
                // ShareActivity receives a type code plus the title and description text to share;
                // this screen does not interpret these values itself.
                intent.putExtra("type", "8");
                intent.putExtra("title","【塑料圈通讯录】可以签到免费查看塑料行业资讯");
                intent.putExtra("des", "塑料供求信息、行业通讯录、及时的行业资讯、你想要的塑料行业信息应有尽有!");
                startActivity(intent);
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Both calls run on every resume, so coming back from the record or share screen refreshes
        // the tiles. The switch listener is attached again each time as well.
        getSignHome();
        setSignRemind();
    }

    public void setSignRemind(){
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Both branches store the new state in isSign before posting it as "1" or "0". The
                // request-code-2 reply then uses isSign to set the switch to match.
                if (isChecked) {
                    isSign=1;
                    setSignRemids(isSign+"");
                } else {
                    isSign=0;
                    setSignRemids(isSign+"");
                }
            }
        });

    }

    public void getSignHome() {
        // Request code 1 marks this as the home-data load in callBack. No parameters are sent.
        BaseActivity.getAsyn(this,"https://api2.signapp.example/sign",null,this,1,false);

    }
    public void setSignRemids(String type){
        // The map holds the single "type" field, set to "1" or "0" from the switch.
        Map<String,String> map=new HashMap<>(16);
        map.put("type",type);
        // Request code 2 sends the reply to the reminder branch of callBack.
        BaseActivity.postAsyn(this,"https://api2.signapp.example/sign/remind",map,this,2,false);
    }
    @Override
    public void callBack(Object response, int requestCode) {
        try {
            // Every successful reply is parsed as JSON first. A body that is not JSON throws and
            // is only logged by the catch below.
            JSONObject jsonObject = new JSONObject(response.toString());
            if (requestCode == 1) {
                // A "code" of "0" is treated as success. Any other value, or a missing code,
                // leaves the screen as it was.
                if ("0".equals(jsonObject.optString("code"))) {
                    // Reading "data" as a string and parsing it again works whether the server
                    // sends a nested object or a string holding JSON.
                    JSONObject json = new JSONObject(jsonObject.optString("data"));
                    String continuations = json.optString("continuations");
                    String accumulativeTotal = json.optString("accumulativeTotal");
                    String expired = json.optString("expired");
                    String endTime=json.optString("end_time");
                    String sign=json.optString("sign");
                    // Parsed before showSignInfo, so a non-numeric "continuations" throws here and
                    // none of the counters, switch or tiles are updated for this reply.
                    int continuousCheck =Integer.parseInt(continuations);
                    showSignInfo(continuations, accumulativeTotal, expired,endTime);
                    String circular = json.optString("circular");
                    JSONObject day = json.optJSONObject("day");
                    // Only "0" turns the reminder off. Any other value, including a missing field,
                    // shows it as on.
                    if ("0".equals(sign)){
                        switchButton.setChecked(false);
                    }else {
                        switchButton.setChecked(true);
                    }
                    // getCircular must run before getDay, because getDay chooses each tile's style
                    // from circular1..circular7 set here.
                    getCircular(circular);
                    getDay(day);
                    // This runs last, after the tiles have their visibility and text. If
                    // getCircular throws, or "day" is missing so getDay hits a null, the exception
                    // skips this call and no tile gets a new click handler.
                    isDisPlays(continuousCheck);

                }
            }
             // This is a separate if, not an else-if. Since requestCode has one value per reply,
             // at most one of the three blocks still runs.
             if (requestCode == 2){
                // getString throws when "code" is missing, which falls to the catch and leaves the
                // switch unchanged.
                if ("0".equals(jsonObject.getString("code")))
                    if (isSign==1){
                        switchButton.setChecked(true);
                    }else if (isSign==0){
                        switchButton.setChecked(false);
                    }
            }
            if (requestCode==3){
                if ("0".equals(jsonObject.getString("code"))){
                    // After a successful sign the home data is reloaded, so the tiles, counters
                    // and tap target move forward one day through the code-1 branch.
                    getSignHome();
                    TextUtils.toast(this,"签到成功!");
                }
            }
        } catch (Exception ex) {
            // Any failure while parsing or drawing stops at that step and is only logged. Views
            // already updated keep their new values.
            ex.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String msg, int httpStatus) {
        try {
            // The failure message is expected to be a JSON body with a "message" field. A
            // plain-text or empty message throws, and no toast is shown.
            JSONObject jsonObject = new JSONObject(msg);
            TextUtils.toast(this, jsonObject.getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void showSignInfo(String continuations, String accumulativeTotal, String expired,String endTime) {
        tvContinuousCheck.setText(continuations);
        tvAccumulativeAcquisition.setText(accumulativeTotal);
        tvAccumulativeExpired.setText(expired);
        // TextView.setTextSize(float) uses scaled pixels, so this follows the user's font scale.
        tvSignTime.setTextSize(14.f);
        // endTime is pasted directly into the HTML string and the whole line is rendered in gray
        // #666666. Markup inside endTime would be interpreted by Html.fromHtml.
        tvSignTime.setText(Html.fromHtml("<font color='#666666'>1、\t活动时间:即日起至"+endTime+"</font>"));
    }

    // A value of -1 in "circular" marks a day that has not been signed yet
    public void getCircular(String circular){
        // Expects a bracketed list of integers with no spaces. For example "[3,5,-1,-1,-1,-1,-1]"
        // gives circular1 = 3, circular2 = 5 and circular3..circular7 = -1. A space after a comma,
        // or an empty string, makes parseInt throw.
        String remAllComand=circular.replace("[","");
        // Once both brackets are removed, splitting on commas leaves one numeric string per day.
        String removeTwo=remAllComand.replace("]","");
        String[] arry=removeTwo.split(",");
        int[] result=new int[arry.length];
        for (int i=0;i<arry.length;i++){
            result[i]=Integer.parseInt(arry[i]);
            // These seven assignments repeat on every loop pass, reading result[0..6] each time. A
            // list with fewer than seven entries throws an index exception, which is caught in
            // callBack. Entries after the seventh are parsed but not stored.
            circular1=result[0];
            circular2=result[1];
            circular3=result[2];
            circular4=result[3];
            circular5=result[4];
            circular6=result[5];
            circular7=result[6];
        }
        // Each day has two alternative layouts, a signed one and an unsigned one. Exactly one of
        // each pair is left visible.
        if (circular1!=-1){
            llOneSign.setVisibility(View.VISIBLE);
            llNoOneSign.setVisibility(View.GONE);
        }else {
            llNoOneSign.setVisibility(View.VISIBLE);
            llOneSign.setVisibility(View.GONE);
        }
        if (circular2!=-1){
            llTwoSign.setVisibility(View.VISIBLE);
            llNoTwoSign.setVisibility(View.GONE);
        }else {
            llNoTwoSign.setVisibility(View.VISIBLE);
            llTwoSign.setVisibility(View.GONE);
        }
        if (circular3!=-1){
            llThreeSign.setVisibility(View.VISIBLE);
            llNoThreeSign.setVisibility(View.GONE);
        }else {
            llNoThreeSign.setVisibility(View.VISIBLE);
            llThreeSign.setVisibility(View.GONE);
        }
        if (circular4!=-1){
            llFourSign.setVisibility(View.VISIBLE);
            llNoFourSign.setVisibility(View.GONE);
        }else {
            llNoFourSign.setVisibility(View.VISIBLE);
            llFourSign.setVisibility(View.GONE);
        }
        if (circular5!=-1){
            llFiveSign.setVisibility(View.VISIBLE);
            llNoFiveSign.setVisibility(View.GONE);
        }else {
            llNoFiveSign.setVisibility(View.VISIBLE);
            llFiveSign.setVisibility(View.GONE);
        }
        if (circular6!=-1){
            llSixSign.setVisibility(View.VISIBLE);
            llNoSixSign.setVisibility(View.GONE);
        }else {
            llNoSixSign.setVisibility(View.VISIBLE);
            llSixSign.setVisibility(View.GONE);
        }
        if (circular7!=-1){
            llSevenSign.setVisibility(View.VISIBLE);
            llNoSevenSign.setVisibility(View.GONE);
        }else {
            llNoSevenSign.setVisibility(View.VISIBLE);
            llSevenSign.setVisibility(View.GONE);
        }
    }
    public void getDay(JSONObject day){
        try {
            // Exactly seven rewards are read, one per tile, whatever the length of the circular
            // list.
            int[] result=new int[7];
            for (int i=0;i<7;i++){
                // The keys are the strings "1" to "7". A missing or non-integer value throws
                // JSONException before any tile text changes, and the catch below only logs it.
                result[i]=day.getInt(""+(i+1));
                intDay1=result[0];
                intDay2=result[1];
                intDay3=result[2];
                intDay4=result[3];
                intDay5=result[4];
                intDay6=result[5];
                intDay7=result[6];
            }
            // Signed tiles put the amount in the DayNum view in white and turn the label views
            // yellow. Unsigned tiles put the amount in the Day view and turn both labels gray. For
            // example, with circular1 = 3 and day {"1":2}, tile one shows the signed label and an
            // amount text built from 2.
            if (circular1!=-1){
                tvOne_have_sign.setText("已签到");
                tvOneDayNum.setText("免费"+intDay1+"天");
                tvOneDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvOneDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvOne_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                // result[0] is the same value as intDay1. The unsigned layout shows the amount in
                // the tvOneDay view rather than the num view.
                tvOneDay.setText("免费"+result[0]);
                tvOne_have_sign.setText("天待领取");
                tvOneDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvOne_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular2!=-1){
                tvTwo_have_sign.setText("已签到");
                tvTwoDayNum.setText("免费"+intDay2+"天");
                tvTwoDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvTwoDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvTwo_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvTwoDay.setText("免费"+result[1]);
                tvTwo_have_sign.setText("天待领取");
                tvTwoDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvTwo_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular3!=-1){
                tvThree_have_sign.setText("已签到");
                tvThreeDayNum.setText("免费"+intDay3+"天");
                tvThreeDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvThreeDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvThree_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvThreeDay.setText("免费"+result[2]);
                tvThree_have_sign.setText("天待领取");
                tvThreeDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvThree_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular4!=-1){
                tvFour_have_sign.setText("已签到");
                tvFourDayNum.setText("免费"+intDay4+"天");
                tvFourDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvFourDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvFour_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvFourDay.setText("免费"+result[3]);
                tvFour_have_sign.setText("天待领取");
                tvFourDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvFour_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular5!=-1){
                tvFive_have_sign.setText("已签到");
                tvFiveDayNum.setText("免费"+intDay5+"天");
                tvFiveDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvFiveDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvFive_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvFiveDay.setText("免费"+result[4]);
                tvFive_have_sign.setText("天待领取");
                tvFiveDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvFive_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular6!=-1){
                tvSix_have_sign.setText("已签到");
                tvSixDayNum.setText("免费"+intDay6+"天");
                tvSixDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvSixDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvSix_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvSixDay.setText("免费"+result[5]);
                tvSix_have_sign.setText("天待领取");
                tvSixDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvSix_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
            if (circular7!=-1){
                tvSeven_have_sign.setText("已签到");
                tvSevenDayNum.setText("免费"+intDay7+"天");
                tvSevenDayNum.setTextColor(getResources().getColor(R.color.color_white));
                tvSevenDay.setTextColor(getResources().getColor(R.color.color_yellow));
                tvSeven_have_sign.setTextColor(getResources().getColor(R.color.color_yellow));
            }else {
                tvSevenDay.setText("免费"+result[6]);
                tvSeven_have_sign.setText("天待领取");
                tvSevenDay.setTextColor(getResources().getColor(R.color.color_gray));
                tvSeven_have_sign.setTextColor(getResources().getColor(R.color.color_gray));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    public void isDisPlays(int continuousCheck){
        // continuousCheck n makes the unsigned layout of tile n+1 the tap target and switches off
        // clicks on some other tiles. Values outside 0 to 6 match no branch and attach no
        // listener.
        if (continuousCheck==0){
            llNoTwoSign.setClickable(false);
            llNoThreeSign.setClickable(false);
            llNoFourSign.setClickable(false);
            llNoFiveSign.setClickable(false);
            llNoSixSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            // Listeners from earlier refreshes stay on their views. Each refresh only adds the
            // handler for the tile that matches the current count.
            llNoOneSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // continuousCheck is the method parameter captured by the listener. With
                    // continuousCheck 0 this posts day "1".
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==1){
            llOneSign.setClickable(false);
            llNoThreeSign.setClickable(false);
            llNoFourSign.setClickable(false);
            llNoFiveSign.setClickable(false);
            llNoSixSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            llNoTwoSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==2){
            llOneSign.setClickable(false);
            llTwoSign.setClickable(false);
            llNoFiveSign.setClickable(false);
            llNoFiveSign.setClickable(false);
            llNoSixSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            llNoThreeSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==3){
            llOneSign.setClickable(false);
            llTwoSign.setClickable(false);
            llThreeSign.setClickable(false);
            llNoFiveSign.setClickable(false);
            llNoSixSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            llNoFourSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==4){
            llOneSign.setClickable(false);
            llTwoSign.setClickable(false);
            llThreeSign.setClickable(false);
            llFourSign.setClickable(false);
            llNoSixSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            llNoFiveSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==5){
            llOneSign.setClickable(false);
            llTwoSign.setClickable(false);
            llThreeSign.setClickable(false);
            llFourSign.setClickable(false);
            llFiveSign.setClickable(false);
            llNoSevenSign.setClickable(false);
            llNoSixSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });
        }else if (continuousCheck==6){
            llOneSign.setClickable(false);
            llTwoSign.setClickable(false);
            llThreeSign.setClickable(false);
            llFourSign.setClickable(false);
            llFiveSign.setClickable(false);
            llSixSign.setClickable(false);
            // With six consecutive days already signed, the seventh tile posts day "7".
            llNoSevenSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setSign(continuousCheck+1);
                }
            });

        }
    }
    /**
     * The requested day is sent as a decimal string under the key "day".
     */
    public void  setSign(int day){
        Map<String,String> map=new HashMap<>(16);
        map.put("day",day+"");
        // Request code 3 routes the reply to the branch that reloads the home data and shows a
        // toast on success.
        BaseActivity.postAsyn(this,"https://api2.signapp.example/sign",map,this,3,false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key, and only when the screen was opened with isSignWin 1, restarts
        // MainActivity. Every other key goes straight to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && isSignWin==1) {
            Intent intent=new Intent(getApplicationContext(),MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(intent);
            finish();
        }
        // The super call runs in both cases, so the default back handling also runs after the
        // MainActivity start.
        return super.onKeyDown(keyCode, event);
    }
}
