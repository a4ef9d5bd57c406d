/*
 * Shows the user's point balance with two lists, ways to earn and benefits, all filled from one
 * network request. onCreate sets the layout and title bar, then initView binds the views, creates
 * both adapters, sends the request and wires item taps through setListener. The adapters are
 * attached to their RecyclerViews only in callBack, once a reply with code "0" carries non-empty
 * lists. A tapped row is routed by its position alone, so the order of items in the reply decides
 * which screen each row opens.
 */
package com.solberex.q.myself.integral.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.view.EmptyView;
import com.solberex.q.headlines.activity.HeadLinesActivity;
import com.solberex.q.homepage.activity.MailActivity;
import com.solberex.q.myself.beans.NewIntergralBean;
import com.solberex.q.myself.fans.activity.NewMyIntroductionActivity;
import com.solberex.q.myself.integral.adapter.MarkPlasticBeanAdapter;
import com.solberex.q.myself.integral.adapter.PlasticBeanIterestsAdapter;
import com.solberex.q.supdem.activity.SupdemListActivity;

import org.json.JSONObject;

/**
 * des:我的-塑化豆详情
 */
public class NewIntegralActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {

    /**
     * Shared by both routing methods; each branch overwrites it just before starting the screen,
     * so it only ever holds the last intent launched.
     */
    private Intent intent;
    private RecyclerView rvMakePlastic, rvPlasticInterests;
    private TextView tvPoints;
    private ImageView ivIntegralMore;
    private MarkPlasticBeanAdapter markPlasticBeanAdapter;
    private PlasticBeanIterestsAdapter plasticBeanIterestsAdapter;
    private EmptyView mEmptyView;
    /**
     * Holds the last parsed reply; it stays null until callBack receives a reply with code "0".
     */
    private NewIntergralBean newIntergralBean;
    private LinearLayout llIntegralMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_activity_intergral_layout);
        initTileBar();
        setTitle("赚塑豆");
        setRightTVText("规则说明");
        initView();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        tvPoints = F(R.id.detail_points);
        ivIntegralMore = F(R.id.iv_integral_more);
        llIntegralMore = F(R.id.ll_integral_more);
        rvMakePlastic = F(R.id.rv_make_plastic);
        rvPlasticInterests = F(R.id.rv_plastic_interests);
        // Each RecyclerView gets its own LinearLayoutManager because one layout manager can be
        // attached to only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMakePlastic.setLayoutManager(linearLayoutManager);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        rvPlasticInterests.setLayoutManager(linearLayoutManager2);
        // Both adapters are built here but attached only in callBack, so the lists stay blank
        // until the reply arrives.
        markPlasticBeanAdapter = new MarkPlasticBeanAdapter(this);
        plasticBeanIterestsAdapter = new PlasticBeanIterestsAdapter(this);

        mTVRight.setOnClickListener(this);
        llIntegralMore.setOnClickListener(this);
        // The reply is delivered to callBack under request code 1.
        getIllustrated();

        setListener();
    }

    /**
     * 点击事件
     */
    public void setListener() {
        // Only the row position is passed on for routing; the bound item is handed over but does
        // not affect which screen opens.
        markPlasticBeanAdapter.setOnItemClickListener(new OnItemClickListener<NewIntergralBean.DataBean.ErnBean>() {
            @Override
            public void onItemClick(int postion, NewIntergralBean.DataBean.ErnBean data, View view) {
                goToShareContent(postion, data);
            }
        });

        plasticBeanIterestsAdapter.setOnItemClickListener(new OnItemClickListener<NewIntergralBean.DataBean.EquityBean>() {
            @Override
            public void onItemClick(int postion, NewIntergralBean.DataBean.EquityBean data, View view) {
                goToSeeContent(postion, data);
            }
        });

    }

    /**
     * 跳转分享内容
     * @param postion
     * @param data
     */
    public void goToShareContent(int postion, NewIntergralBean.DataBean.ErnBean  data) {
        // Routing depends on position only: 0 opens SupdemListActivity, 1 HeadLinesActivity, 2
        // MailActivity with C_TYPE "7", and 3 NewMyIntroductionActivity. Any position above 3
        // matches no case and the tap does nothing. For example, tapping the third row (position
        // 2) opens MailActivity with C_TYPE "7".
        switch (postion) {
            case 0:
                intent = new Intent(this, SupdemListActivity.class);
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, HeadLinesActivity.class);
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "7");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, NewMyIntroductionActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 跳转查看内容详情
     * @param postion
     * @param data
     */
    public void goToSeeContent(int postion, NewIntergralBean.DataBean.EquityBean  data) {
        // Positions 0 to 4 all open MailActivity with mailFlag "1" and differ only in C_TYPE, for
        // example position 1 sends "1" and position 3 sends "4". Position 5 opens
        // HeadLinesActivity, and any other position does nothing.
        switch (postion) {
            case 0:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "7");
                intent.putExtra("mailFlag", "1");
                startActivity(intent);
                break;
            case 1:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "1");
                intent.putExtra("mailFlag", "1");
                startActivity(intent);
                break;
            case 2:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "2");
                intent.putExtra("mailFlag", "1");
                startActivity(intent);
                break;
            case 3:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "4");
                intent.putExtra("mailFlag", "1");
                startActivity(intent);
                break;
            case 4:
                intent = new Intent(this, MailActivity.class);
                intent.putExtra("C_TYPE", "5");
                intent.putExtra("mailFlag", "1");
                startActivity(intent);
                break;
            case 5:
                intent = new Intent(this, HeadLinesActivity.class);
                // The flag is passed through a static setter on HeadLinesActivity rather than as
                // an intent extra, so it is set before the screen starts.
                HeadLinesActivity.setHeadLinesFlag("3");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Only the title bar's right text and the "more" row register this listener in initView,
        // so any other view ID falls through unhandled.
        switch (v.getId()) {
            case R.id.titlebar_text_right:
                startActivity(new Intent(this, IntegralRuleActivtity.class));
                break;
            case R.id.ll_integral_more:
                startActivity(new Intent(this, IntegralDetialActivtity.class));
                break;
        }
    }

    /**
     * 获取解读
     */
    private void getIllustrated() {
        // The final argument, 1, is the request code that callBack switches on to handle this
        // reply.
        getAsyn(this, "https://api.shop.example/points/illustrated", null, this, 1);
    }

    /**
     * 充值
     *
     * @param view
     */
    public void recharge(View view) {
        // The public method with a single View parameter matches the signature Android expects for
        // an onClick handler declared in a layout.
        startActivity(new Intent(this, IntegralPayActivtity.class));
    }

    @Override
    public void callBack(Object result, int requestCode) {
        // The reply is parsed twice: once as a JSONObject to read "code", then with Gson into the
        // bean. Only code "0" updates the screen. Any parse error is caught, which leaves the
        // views as they were.
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            switch (requestCode) {
                case 1:
                    if ("0".equals(jsonObject.optString("code"))) {
                        newIntergralBean = gson.fromJson(result.toString(), NewIntergralBean.class);
                        int points = newIntergralBean.getData().getPoints();
                        // The int is turned into a String before setText, because setText with an
                        // int would treat the number as a string resource ID.
                        tvPoints.setText(points + "");
                        // Each list is attached only when it has items; an empty list leaves its
                        // RecyclerView with no adapter, so nothing is shown for it.
                        if (newIntergralBean.getData().getErn().size() > 0) {
                            markPlasticBeanAdapter.setErnList(newIntergralBean.getData().getErn());
                            rvMakePlastic.setAdapter(markPlasticBeanAdapter);
                            // Calling notifyDataSetChanged redraws rows when the adapter was
                            // already attached by an earlier reply and has now received a new
                            // list.
                            markPlasticBeanAdapter.notifyDataSetChanged();
                        }
                        if (newIntergralBean.getData().getEquity().size() > 0) {
                            plasticBeanIterestsAdapter.setEquityList(newIntergralBean.getData().getEquity());
                            rvPlasticInterests.setAdapter(plasticBeanIterestsAdapter);
                            plasticBeanIterestsAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void failCallBack(int requestCode, String message, int errorType) {

    }
}
