/*
 * Hosts two tabs about another user, read from the "type" and "userid" extras, with "1" meaning
 * fans and any other value meaning follows. onCreate picks the title from type, then initView and
 * initViewPager build the tabs. The first tab, titled 推荐, holds an AttentFragment made from
 * userId, and the second, titled by type, holds a TheirFansFragment made from type and userId. The
 * screen opens on the second tab.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.HomeMarketPagerAdapter;
import com.solberex.q.homepage.fragment.TheirFansFragment;
import com.solberex.q.myself.fans.fragment.AttentFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TheirRdOrOtherActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout llBack;
    private XTabLayout xTabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragmentList;
    private List<String> listTitle;
    private String type;
    private String userId;
    private TheirFansFragment fansFragment;
    private AttentFragment attentFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_their_rd_or_other);
        initTileBar();
        // A missing or empty extra leaves type or userId null. A null type falls to the follow
        // wording, since only "1" selects fans.
        if (TextUtils.notEmpty(getIntent().getStringExtra("type"))) {
            type = getIntent().getStringExtra("type");
        }

        if (TextUtils.notEmpty(getIntent().getStringExtra("userid"))) {
            userId = getIntent().getStringExtra("userid");
        }
        setTitle("1".equals(type) ? "Ta的粉丝" : "Ta的关注");

        initView();
    }

    public void initView() {
        llBack = (LinearLayout) F(R.id.titlebar_img_back);//返回
        xTabLayout = (XTabLayout) F(R.id.tabLayout);
        viewPager = (ViewPager) F(R.id.viewpager);

        llBack.setOnClickListener(this);

        listTitle = new ArrayList<>();
        fragmentList = new ArrayList<>();

        initViewPager();
    }

    public void initViewPager() {
        // This replaces the ArrayList made in initView with a fixed-size list. Its order must
        // match fragmentList: index 0 is the 推荐 tab, index 1 the fans or follows tab.
        listTitle = Arrays.asList("推荐", "1".equals(type) ? "粉丝" : "关注");
        xTabLayout.addTab(xTabLayout.newTab().setText("推荐"));
        xTabLayout.addTab(xTabLayout.newTab().setText("1".equals(type) ? "粉丝" : "关注"));

        attentFragment = AttentFragment.newInstance(userId);
        fragmentList.add(attentFragment);
        fansFragment = TheirFansFragment.newInstance(type,userId);
        fragmentList.add(fansFragment);

        HomeMarketPagerAdapter adapter = new HomeMarketPagerAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        viewPager.setAdapter(adapter);
        xTabLayout.setupWithViewPager(viewPager);
        xTabLayout.setTabsFromPagerAdapter(adapter);
        // Opens on index 1, the fans or follows page, instead of 推荐.
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View view) {
        // Only the title-bar back view is given this listener, so the single case finishes the
        // activity.
        switch (view.getId()) {
            case R.id.titlebar_img_back://返回
                finish();
                break;
        }
    }
}
