/*
 * Shows a two-tab pager for one user, with a recommendation tab and either a fans tab or a follows
 * tab. The "type" extra picks both the title and the second tab's label, and it is handed to
 * FansFragment. The "userId" extra goes to AttentFragment. The "isFans" extra decides whether
 * leaving the screen also brings MainActivity back to the top.
 */
package com.solberex.q.myself.fans.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.HomeMarketPagerAdapter;
import com.solberex.q.myself.fans.fragment.AttentFragment;
import com.solberex.q.myself.fans.fragment.FansFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RecommendOrOtherActivity extends BaseActivity implements View.OnClickListener {
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<String> listTitle;
    private List<Fragment> fragmentList;
    private AttentFragment attentFragment;
    private FansFragment fansFragment;
    private LinearLayout llBack;
    private String type, userId;
    /**
     * Taken from the "isFans" extra, with -1 when the extra is absent; only the value 1 changes
     * back behaviour.
     */
    private int isFans;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_or_other);
        initTileBar();
        // Extras that are empty leave type and userId null; a null type is not "1", so the follow
        // title and label are used.
        if (TextUtils.notEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }
        if (TextUtils.notEmpty(getIntent().getStringExtra("userId"))) {
            userId = getIntent().getStringExtra("userId");
        }
        isFans = getIntent().getIntExtra("isFans", -1);
        setTitle("1".equals(type) ? "我的粉丝" : "我的关注");
        initView();
    }

    public void initView() {
        llBack = F(R.id.titlebar_img_back);
        xTabLayout = F(R.id.tabLayout);
        viewPager = F(R.id.viewpager);
        llBack.setOnClickListener(this);
        listTitle = new ArrayList<>();
        fragmentList = new ArrayList<>();
        initViewPager();
    }

    /**
     * Titles and tabs are built in the same order as fragmentList, so index 0 is the
     * recommendation page and index 1 is the fans or follows page.
     */
    public void initViewPager() {
        String[] titles;
        titles = new String[]{"推荐", "1".equals(type) ? "粉丝" : "关注"};
        // Replaces the list made in initView with a fixed-size list that is backed by titles.
        listTitle = Arrays.asList(titles);
        xTabLayout.addTab(xTabLayout.newTab().setText("推荐"));
        xTabLayout.addTab(xTabLayout.newTab().setText("1".equals(type) ? "粉丝" : "关注"));
        attentFragment = AttentFragment.newInstance(userId);
        fragmentList.add(attentFragment);
        fansFragment = FansFragment.newInstance(type);
        fragmentList.add(fansFragment);
        HomeMarketPagerAdapter adapter = new HomeMarketPagerAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        viewPager.setAdapter(adapter);
        xTabLayout.setupWithViewPager(viewPager);
        xTabLayout.setTabsFromPagerAdapter(adapter);
        // Opens on the second page, the fans or follows list, rather than on the recommendation
        // tab.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_img_back:
                // With isFans 1, MainActivity is brought forward with CLEAR_TOP; NEW_TASK is
                // needed because the start goes through the application context.
                if (isFans == 1) {
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    getApplicationContext().startActivity(intent);
                    finish();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the back-button handling for the hardware back key; the key still goes on to the
        // default handling afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && isFans == 1) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            getApplicationContext().startActivity(intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

}
