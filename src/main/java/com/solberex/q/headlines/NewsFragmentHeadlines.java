/*
 * Builds a four-tab plastics news screen whose view is inflated once in onCreate and returned
 * unchanged by onCreateView. Every lookup through F depends on initView having run first.
 * initViewPager creates one list fragment per tab, hands them to an adapter and picks the starting
 * page from a flag on HeadLinesActivity. setupTabIcons then swaps each tab for a custom label view
 * and restyles it as tabs are selected. currentItem is kept up to date by the pager listener, and
 * onPause and callBack use it to reach the visible page's refresh popup.
 */
package com.solberex.q.headlines;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidkun.xtablayout.XTabLayout;
import com.solberex.q.R;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.viewPager.MyOnPageChangeListener;
import com.solberex.q.headlines.activity.HeadLineSearchActivity;
import com.solberex.q.headlines.activity.HeadLinesActivity;
import com.solberex.q.headlines.adapter.NewHeadLineViewPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * function 头条新闻，含会员专线
 *
 */
public class NewsFragmentHeadlines extends Fragment implements View.OnClickListener, NewsHeadLineListFragment.Myinterface,
        MyOnPageChangeListener.OnPageChangeListener{


    /**
     * Holds the inflated layout; F searches only inside it, so it must be set before any F call.
     */
    private View view;
    private SharedUtils sharedUtils;
    private ImageView ivSearch;
    private TextView tvTitle;
    private boolean logined;
    private LinearLayout mBack;
    private ViewPager mViewPager;
    private XTabLayout mTabLayout;
    private List<String> typeNames, titles,positions;
    private List<NewsHeadLineListFragment> mFragments;
    private NewHeadLineViewPagerAdapter mViewPagerAdapter;
    /**
     * Index into mFragments of the page on screen; starts at 0 and is set to 3 at startup only
     * when the activity flag is "3".
     */
    private int currentItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Building the view here means onCreateView hands back this same view object on every
        // call.
        initView();
    }

    private void initView() {
        // Inflated with a null parent, so the view is not attached here; the fragment framework
        // attaches the view that onCreateView returns.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_layout_new_headlins, null, false);
        sharedUtils = SharedUtils.getSharedUtils();
        logined = sharedUtils.getBoolean(getActivity(), "logined");
        mBack = (LinearLayout) F(R.id.titlebar_img_back);
        ivSearch = (ImageView) F(R.id.iv_headline_search);
        tvTitle = (TextView) F(R.id.titlebar_text_title);
        mViewPager = (ViewPager) F(R.id.headline_viewpager);
        mTabLayout = (XTabLayout) F(R.id.headline_tablayout);
        tvTitle.setText("塑料头条");
        mBack.setOnClickListener(this);
        ivSearch.setOnClickListener(this);
        // Page changes, including swipes, are forwarded to onPageSelected, which keeps currentItem
        // in step.
        mViewPager.addOnPageChangeListener(new MyOnPageChangeListener(this));
        initViewPager();
    }

    private void initViewPager() {
        // Guard so a repeated call does not add a second set of tabs and fragments.
        if (mFragments == null) {
            mFragments = new ArrayList<>();
            // The three lists are parallel by index: typeNames is the key passed to each page
            // fragment, titles is the tab title, and positions is the page number as a string. They
            // must stay the same length, and index 3 is the VIP page that is matched by the
            // literal 3 elsewhere.
            typeNames = Arrays.asList("pp", "pe", "pvc", "vip");
            titles = Arrays.asList("PP", "PE", "PVC", "VIP");
            positions=Arrays.asList("0","1","2","3");
            for(int i = 0; i < typeNames.size(); i++){
                mTabLayout.addTab(mTabLayout.newTab().setText(titles.get(i)));//添加标签
                NewsHeadLineListFragment tabFragment = NewsHeadLineListFragment.newInstance(typeNames.get(i),positions.get(i));
                // Registering this fragment lets each page call callBack to show its refresh
                // popup.
                tabFragment.setMyinterface(this);//设置接口
                mFragments.add(tabFragment);
            }
            mViewPagerAdapter = new NewHeadLineViewPagerAdapter(getFragmentManager(), mFragments, titles, getActivity());
            mViewPager.setAdapter(mViewPagerAdapter);
            // "3".equals(flag) is false for null, so a missing flag opens on the first page just
            // like any value other than "3".
            String flag=HeadLinesActivity.getHeadLinesFlag();
            if("3".equals(flag)){
                // Set alongside the pager so onPause and callBack reach the VIP fragment from the
                // start.
                currentItem = 3;
                mViewPager.setCurrentItem(3);
            }else{
                mViewPager.setCurrentItem(0);
            }
            // With four pages, a limit of 4 keeps every other page alive from any position, so no
            // page fragment is torn down while swiping.
            mViewPager.setOffscreenPageLimit(4);//设置缓存
            mTabLayout.setupWithViewPager(mViewPager);//绑定在一起
            mTabLayout.setTabsFromPagerAdapter(mViewPagerAdapter);
            // Runs after the tabs are linked to the pager and adapter, so the custom views go onto
            // the tabs as they stand after that linking.
            setupTabIcons();//设置table图标
        }
    }

    /**
     * 在当前页面的布局中查找控件
     *
     * @param <T>
     * @param id
     * @return
     */
    public <T extends View> T F(int id) {
        // Unchecked cast: the caller's declared type decides T, so a mismatched type fails with
        // ClassCastException at the assignment, and an id missing from view yields null.
        return (T) view.findViewById(id);
    }

    /**
     * function 设置标签的自定义视图
     */
    public void setupTabIcons() {
        // Every tab gets the same custom layout; only index 3 keeps the image visible, and the
        // other tabs set it to GONE so the label alone fills the tab.
        for (int i = 0; i < mTabLayout.getTabCount(); i++) {
            XTabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.icon_headline_view);//设置自定义布局
            TextView tvVip= tab.getCustomView().findViewById(R.id.tv_is_vip);
            ImageView ivImg= tab.getCustomView().findViewById(R.id.iv_headline_img);
            ivImg.setImageResource(R.mipmap.icon_headline_unvip);
            if(i==0){
                tvVip.setTextColor(getActivity().getResources().getColor(R.color.white));

            }else{
                tvVip.setTextColor(getActivity().getResources().getColor(R.color.white));

            }
            if(1==sharedUtils.getInt(getActivity(),"headline_line")){
                ivImg.setImageResource(R.mipmap.icon_headline_unvip);
            }
            else{
                ivImg.setImageResource(R.mipmap.icon_headline_unvip);
            }
            if(i==3){
                tvVip.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.VISIBLE);
                // Marking both views selected puts the VIP tab's label and image into the selected
                // state, so state-based drawables or colours in the layout render that way.
                tab.getCustomView().findViewById(R.id.tv_is_vip).setSelected(true);
                tab.getCustomView().findViewById(R.id.iv_headline_img).setSelected(true);
            }else{
                tvVip.setVisibility(View.VISIBLE);
                ivImg.setVisibility(View.GONE);
            }

            // The label comes from the adapter title, which was built from titles.
            tvVip.setText(mViewPagerAdapter.getPageTitle(i));
        }
        mTabLayout.setOnTabSelectedListener(new XTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(XTabLayout.Tab tab) {
                // Keeps the pager in step when a tab is tapped rather than swiped.
                mViewPager.setCurrentItem(tab.getPosition());
                View view = tab.getCustomView();
                TextView tv = view.findViewById(R.id.tv_is_vip);
                ImageView iv= view.findViewById(R.id.iv_headline_img);
                if(tab.getPosition()==3){
                    //会员专线变为白色，粗体
                    NewsHeadLineListFragment.setHeadlieVipFlag("3");
                    tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//Typeface为android.graphics
                    if(1==sharedUtils.getInt(getActivity(),"headline_line")){
                        iv.setImageResource(R.mipmap.icon_headline_unvip);
                    }
                    else{
                        iv.setImageResource(R.mipmap.icon_headline_unvip);
                    }

                }
                else{
                    // Position 0 gives "0", which is the same value positions holds for that page.
                    NewsHeadLineListFragment.setHeadlieVipFlag(tab.getPosition()+"");
                    tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//Typeface为android.graphics
                }

            }

            @Override
            public void onTabUnselected(XTabLayout.Tab tab) {
                // Reverts the label to normal weight, so only the selected tab stays bold.
                View view = tab.getCustomView();
                TextView tv = view.findViewById(R.id.tv_is_vip);
                ImageView iv= view.findViewById(R.id.iv_headline_img);
                tv.setTextColor(getActivity().getResources().getColor(R.color.white));
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));//Typeface为android.graphics
                if(1==sharedUtils.getInt(getActivity(),"headline_line")){
                    iv.setImageResource(R.mipmap.icon_headline_unvip);
                }
                else{
                    iv.setImageResource(R.mipmap.icon_headline_unvip);
                }
            }

            @Override
            public void onTabReselected(XTabLayout.Tab tab) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; the inflater and container arguments are not used.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //友盟数据统计:页面进入
        MobclickAgent.onPageStart("MainScreen");

    }


    @Override
    public void onPause() {
        super.onPause();
        //友盟数据统计:页面跳出
        MobclickAgent.onPageEnd("MainScreen");
        if (mFragments != null) {
            // Only the current page's popup is dismissed; the null check covers pages whose popup
            // was never created.
            if (mFragments.get(currentItem).mRefreshPopou != null) {
                mFragments.get(currentItem).mRefreshPopou.dismiss();
            }
        }
    }


    //@function 当ViewPager选中某个页面后调用的方法
    @Override
    public void onPageSelected(int position) {
        // Set first on both branches, so currentItem always matches the page shown; the VIP page
        // also sets the static flag, mirroring onTabSelected.
        currentItem = position;
        if(position==3){
            NewsHeadLineListFragment.setHeadlieVipFlag("3");
        }
       else{
            currentItem = position;
        }

    }

    @Override
    public void onClick(View v) {
        // Dispatch by view id; clicks from any other id are ignored.
        switch (v.getId()) {
            case R.id.iv_headline_search:
                Intent search = new Intent(getActivity(), HeadLineSearchActivity.class);
                startActivity(search);
                break;
            case R.id.titlebar_img_back:
                // Back closes the whole hosting activity, not just this fragment.
                getActivity().finish();
                break;
        }
    }

    /**
     * Called by a page fragment through Myinterface; message is not used, and the current page's
     * mRefreshPopou must be non-null here or this throws NullPointerException.
     */
    @Override
    public void callBack(String message, String popupText) {
        // Shows the refresh popup of the fragment at currentItem, anchored to the tab bar.
        mFragments.get(currentItem).mRefreshPopou.show(mTabLayout, popupText);
    }
}
