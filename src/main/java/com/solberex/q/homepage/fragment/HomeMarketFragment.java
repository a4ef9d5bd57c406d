/*
 * Hosts a two-tab screen, a market page and a collection page, as child fragments in a ViewPager
 * linked to an XTabLayout. The whole view is inflated once in onCreate through initView and
 * initViewPager, and onCreateView hands back that cached view. The launching intent's marketFlag
 * extra picks the starting page and whether the title bar shows. Clicks on search, offer and back
 * open activities or close the host. The offer button and the collection tab run a login check
 * that receives this fragment, and dialogClick handles the dialog types it knows.
 */
package com.solberex.q.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.androidkun.xtablayout.XTabLayout;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.viewPager.MyOnPageChangeListener;
import com.solberex.q.homepage.activity.MailSearchActivity;
import com.solberex.q.homepage.adapter.HomeMarketPagerAdapter;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.release.activity.PublishQuotationActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeMarketFragment extends BaseFragment implements View.OnClickListener, MyOnPageChangeListener.OnPageChangeListener, CommonDialog.DialogShowInterface {

    /**
     * Pages in tab order: index 0 is the market page and index 1 the collection page. The titles,
     * the adapter and the marketFlag handling all rely on this order.
     */
    private List<Fragment> fragmentList;
    private List<String> listTitle;
    private ViewPager viewPager;
    private XTabLayout xTabLayout;
    private View view;
    private ImageView ivSearch;
    private ImageView ivOffer;
    private LinearLayout llBack;
    private View view_titlebar;
    private MarketFragment marketFragment;
    /**
     * Kept so that dialogClick can call setEmptyPage on the collection page the pager actually
     * holds.
     */
    private CollectionFragment collectionFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, before onCreateView runs, so onCreateView can return it already
        // inflated.
        initView();
    }

    public void initView() {
        // The view is inflated without a parent, and the fragment machinery attaches it when
        // onCreateView returns it.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.activity_home_market_fragment, null, false);
        llBack = (LinearLayout) F(view, R.id.ll_back);
        xTabLayout = (XTabLayout) F(view, R.id.tv_market);
        view_titlebar = F(view, R.id.view_titlebar);
        ivSearch = (ImageView) F(view, R.id.iv_search_market);
        ivOffer = (ImageView) F(view, R.id.iv_offer);
        viewPager = (ViewPager) F(view, R.id.vp_market);
        ivSearch.setOnClickListener(this);
        llBack.setOnClickListener(this);
        ivOffer.setOnClickListener(this);
        listTitle = new ArrayList<>();
        fragmentList = new ArrayList<>();
        initViewPager();
    }

    /**初始化 市场+收藏页面  **/
    public void initViewPager() {
        // There are two fixed titles. The tabs below and the adapter read them by index, so they
        // must stay parallel to fragmentList.
        listTitle = Arrays.asList("行情", "收藏");
        xTabLayout.addTab(xTabLayout.newTab().setText(listTitle.get(0)));
        xTabLayout.addTab(xTabLayout.newTab().setText(listTitle.get(1)));
        marketFragment = new MarketFragment();
        fragmentList.add(marketFragment);
        // The pages are this fragment's children; after a restore the pager shows the restored
        // collection page, so dialogClick must reach that one.
        collectionFragment = (CollectionFragment) getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_market + ":1");
        if (collectionFragment == null) collectionFragment = new CollectionFragment();
        fragmentList.add(collectionFragment);
        HomeMarketPagerAdapter pagerAdapter = new HomeMarketPagerAdapter(getChildFragmentManager(), fragmentList, listTitle);
        viewPager.setAdapter(pagerAdapter);
        xTabLayout.setupWithViewPager(viewPager);
        //设置缓存2个界面
        viewPager.setOffscreenPageLimit(2);
        xTabLayout.setTabsFromPagerAdapter(pagerAdapter);
        //设置监听页面滚动事件
        viewPager.addOnPageChangeListener(new MyOnPageChangeListener(this));
        //获取跳转页面传递的默认显示页面的变量  判断是否显示标题栏
        if (getActivity().getIntent() != null) {
            String marketFlag = getActivity().getIntent().getStringExtra("marketFlag");
            // For example, marketFlag "1" opens on the collection page and "2" opens on the market
            // page, both with the title bar hidden. Any other value, including a missing extra
            // (null), opens the market page with the title bar shown.
            if ("1".equals(marketFlag)) {
                viewPager.setCurrentItem(1);
                view_titlebar.setVisibility(View.GONE);
            } else if ("2".equals(marketFlag)) {
                viewPager.setCurrentItem(0);
                view_titlebar.setVisibility(View.GONE);
            } else {
                viewPager.setCurrentItem(0);
                view_titlebar.setVisibility(View.VISIBLE);
                // INVISIBLE, not GONE, hides the back button but keeps its space in the title bar.
                llBack.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the same view built in onCreate instead of inflating a new one. This depends on
        // initView having already run.
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_market:
                Intent searchIntent = new Intent(getActivity(), MailSearchActivity.class);
                startActivity(searchIntent);
                break;
            case R.id.iv_offer:
                // Leaves without opening the publish screen when the login check fails. This
                // fragment is passed along as the CommonDialog.DialogShowInterface.
                if (!TextUtils.isLogin(getActivity(), this)) return;
                Intent intent = new Intent(getActivity(), PublishQuotationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_back:
                // Back closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only selecting the collection page (index 1) triggers the login check, and only while
        // NetUtils reports a network connection.
        if (position == 1 && NetUtils.isNetworkStateed(getActivity())) {
            //若未登录  gotoLogin
            if (!TextUtils.isLogin(getActivity(), this)) {
                return;
            }
        }
    }

    @Override
    public void dialogClick(int type) {
        // Type -2 resets the collection page to its empty state, type 4 opens the login screen,
        // and any other type is ignored.
        switch (type) {
            case -2:
                collectionFragment.setEmptyPage();
                break;
            case 4:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

        }
    }
}
