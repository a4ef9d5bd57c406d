/*
 * Builds and runs a home screen with a banner carousel, a paged grid of menu icons with a line
 * indicator, five quotation pages switched by radio buttons, and a paged market list with
 * load-more. The layout is inflated once in onCreate and handed back by onCreateView. Home content
 * is first drawn from JSON cached in SharedUtils and then fetched again; a successful reply is
 * cached and drawn again through loadCacheData. Market pages are requested with a page counter and
 * an isLoading flag, which callBack and failCallBack reset. A scroll listener shows or hides a
 * back-to-top button.
 */
package com.solberex.q.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.huangbryant.hbanner.HBanner;
import com.huangbryant.hbanner.Transformer;
import com.huangbryant.hbanner.listener.OnHBannerClickListener;
import com.huangbryant.hbanner.loader.ImageLoader;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.AndroidUtil;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.ScreenUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.StatusUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.ClassicsHeader;
import com.solberex.q.common.view.DragView;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.MyNestedScrollView;
import com.solberex.q.common.view.MyViewPager;
import com.solberex.q.common.view.NavegationBar;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.activity.HomeSearchActivity;
import com.solberex.q.homepage.activity.JumpWebviewActivtity;
import com.solberex.q.homepage.activity.MarketActivity;
import com.solberex.q.homepage.activity.RDFriendsActivity;
import com.solberex.q.homepage.adapter.HomeNavigationAdapter;
import com.solberex.q.homepage.adapter.HomeNavigationViewpagerAdapter;
import com.solberex.q.homepage.adapter.HomeQuotationViewPagerAdapter;
import com.solberex.q.homepage.adapter.NewHomeOfferAdapter;
import com.solberex.q.homepage.beans.MarketDetailBean;
import com.solberex.q.homepage.beans.NewHomeBean;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.myself.message.activity.MessageActivity;
import com.solberex.q.myself.message.activity.MessageDetailActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

import org.json.JSONObject;

/**
 * Serves as its own click, network result, dialog, detail-page refresh and scroll listener, so
 * each of these callbacks runs on this one instance.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, ResultCallBack,
        CommonDialog.DialogShowInterface, MessageDetailActivity.homeListListener,
        NestedScrollView.OnScrollChangeListener {
    /**
     * Root view inflated in initView and returned unchanged from onCreateView.
     */
    private View view;
    //标题栏
    private EditText editTextSearch;
    private ImageView ivNotice;
    private ImageView ivContent;

    //轮播图
    private HBanner mBanner;
    /**
     * Image URLs copied from banners in the same order, so one click position indexes both lists.
     */
    private List<String> mListImg;
    private List<NewHomeBean.DataBean.BannerBean> banners;

    //导航栏
    private ViewPager mViewPager;

    private MagicIndicator magicIndicator;
    /**
     * Holds one inner list per navigation page, and each inner list fills one RecyclerView grid.
     */
    private List<List<NewHomeBean.DataBean.MenuBean>> menuBeans;
    private HomeNavigationAdapter homeNavigationAdapter;

    // 行情
    private MyViewPager vp_quotation;
    private RadioButton rbQuotesPP;
    private RadioButton rbQuotesPE;
    private RadioButton rbQuotesPVC;
    private RadioButton rbQuotesFutures;
    private RadioButton rbQuotesOil;

    private HomeQuotationViewPagerAdapter homeQuotationViewPagerAdapter;

    // 市场
    private MyListview myListview;
    private NewHomeOfferAdapter newHomeOfferAdapter;
    /**
     * Holds only the most recent market response; onLoadMore checks the size of its list to decide
     * whether another page may exist.
     */
    private MarketDetailBean marketDetailBean;
    private RefreshLayout refreshLayout;
    /**
     * True while a next-page request is in flight; it stops page from being incremented again
     * until callBack or failCallBack clears it.
     */
    private boolean isLoading;
    /**
     * Number of the last requested market page, starting at 1; it is incremented before a
     * next-page request and decremented when that request fails.
     */
    private int page = 1;
    /**
     * Market rows gathered across every loaded page; the adapter shows this list from page 2
     * onward.
     */
    private List<MarketDetailBean.DataBean.ListBean> dataBeans;
    private TextView tvUpateTime;

    private SharedUtils sharedUtils;
    /**
     * Static so that setDeleteNum can update the badge without an instance; it refers to the view
     * from the fragment that was built most recently.
     */
    private static DragView dragNoticeView;

    private Intent intent;
    private ClassicsHeader classicsHeader;

    private MyNestedScrollView mScrollView;
    private ImageButton ivBackup;
    private TextView tvMarketMore;

    private Handler mHandler;


    private NewHomeBean newHomeBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole view is built here rather than in onCreateView, so it exists once per fragment
        // instance and its requests start before the view is attached.
        initView();
    }

    public void initView() {
        // Inflated with a null parent, so the root's XML layout parameters are not applied at this
        // point.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_new_home, null, false);
        editTextSearch = (EditText) F(view, R.id.home_et_search);
        ivNotice = (ImageView) F(view, R.id.iv_notice);
        dragNoticeView = (DragView) F(view, R.id.dv_home_notice);
        ivContent = (ImageView) F(view, R.id.iv_home_content);
        mBanner = (HBanner) F(view, R.id.home_banner);

        mViewPager = (ViewPager) F(view, R.id.viewpager);
        magicIndicator = (MagicIndicator) F(view, R.id.tab_layout);

        vp_quotation = (MyViewPager) F(view, R.id.vp_quotation);
        rbQuotesPP = (RadioButton) F(view, R.id.rb_quotes_pp);
        rbQuotesPE = (RadioButton) F(view, R.id.rb_quotes_pe);
        rbQuotesPVC = (RadioButton) F(view, R.id.rb_quotes_pvc);
        rbQuotesFutures = (RadioButton) F(view, R.id.rb_quotes_futures);
        rbQuotesOil = (RadioButton) F(view, R.id.rb_quotes_oil);

        myListview = (MyListview) F(view, R.id.listview);
        tvUpateTime = (TextView) F(view, R.id.tv_upate_time);
        refreshLayout = (RefreshLayout) F(view, R.id.refreshLayout);
        mScrollView = (MyNestedScrollView) F(view, R.id.home_scrollview);
        ivBackup = (ImageButton) F(view, R.id.image_backup);
        tvMarketMore = (TextView) F(view, R.id.tv_market_more);

        editTextSearch.setOnClickListener(this);
        ivNotice.setOnClickListener(this);
        ivContent.setOnClickListener(this);

        rbQuotesPP.setOnClickListener(this);
        rbQuotesPE.setOnClickListener(this);
        rbQuotesPVC.setOnClickListener(this);
        rbQuotesFutures.setOnClickListener(this);
        rbQuotesOil.setOnClickListener(this);

        ivBackup.setOnClickListener(this);
        tvMarketMore.setOnClickListener(this);
        mScrollView.setOnScrollChangeListener(this);

        // 监听详情页刷新消息
        MessageDetailActivity.setHomeListener(this);

        sharedUtils = SharedUtils.getSharedUtils();
        // Writes a default login prompt under the pointsInfo key each time the fragment is
        // created.
        sharedUtils.setData(getActivity(), "pointsInfo", "请您先登录塑料圈!");

        mHandler = new Handler();

        banners = new ArrayList<>();
        menuBeans = new ArrayList<>();
        dataBeans = new ArrayList<>();
        mListImg = new ArrayList<>();
        // 设置默认显示第一个viewpaager
        vp_quotation.setCurrentItem(0);
        // 设置预加载的个数
        vp_quotation.setOffscreenPageLimit(5);
        // 禁止刷新
        refreshLayout.setEnableNestedScroll(false);
        // Pull-to-refresh is switched off, so the refresh layout only serves load-more for the
        // market list.
        refreshLayout.setEnableRefresh(false);

        // Cached home JSON from an earlier successful reply; if nothing usable is cached,
        // loadCacheData fails inside its try block and the views stay as they were inflated.
        String homeListJson = sharedUtils.getData(getActivity(), "homeListBean");
        Gson gson = new Gson();
        loadCacheData(gson, homeListJson, false);
        // Fetches fresh home data right after the cache is shown; the reply draws the same
        // sections again through callBack.
        getHomeList(true);

        // Requests market page 1, which matches page's starting value, so callBack takes the
        // first-page branch.
        getMarketList("1", false);
        // Sets up load-more after the first request is sent; onLoadMore does nothing but close the
        // footer until marketDetailBean is set.
        initHomeMarket();
    }

    /**
     * 初始化vewpager数据
     */
    private void setNavigationData(int rowCount, int maxCount) {
        // 数据数量
        menuBeans = newHomeBean.getData().getMenu();
        // 准备自定义PagerAdapter的数据源,pagerViews
        ArrayList<RecyclerView> pagerViews = new ArrayList<>();
        // Builds one grid RecyclerView per menu page; only the adapter created last stays in
        // homeNavigationAdapter.
        for (int i = 0; i < menuBeans.size(); i++) {
            RecyclerView recyclerView = new RecyclerView(getActivity());
            // 使网格布局，每行maxCount列
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), maxCount));
            // 每页的数据源
            List<NewHomeBean.DataBean.MenuBean> pageMenus = menuBeans.get(i);
            // 构建自定义的homeNavigationAdapter对象
            homeNavigationAdapter = new HomeNavigationAdapter(getActivity());
            // 把数据集合设置给adapter
            homeNavigationAdapter.setList(pageMenus);
            recyclerView.setAdapter(homeNavigationAdapter);
            pagerViews.add(recyclerView);
        }

        HomeNavigationViewpagerAdapter adapter = new HomeNavigationViewpagerAdapter(pagerViews);
        mViewPager.setAdapter(adapter);
        int height = ScreenUtils.dp2px(getActivity(), 180);
        // Sets the pager height to 180 dp when there are up to maxCount pages, and to rowCount
        // times that otherwise; with rowCount 2 and maxCount 4, five pages give 360 dp and three
        // pages give 180 dp.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, menuBeans.size() > maxCount ? height * rowCount : height);
        mViewPager.setLayoutParams(params);
        // Keeps one neighbouring page on each side built while the user swipes.
        mViewPager.setOffscreenPageLimit(1);

        //初始化Magicindicator
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // Adjust mode spreads the indicator slots across the full width instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        //综合Magicindicator与viewpager
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return menuBeans.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                // Dummy titles draw nothing, so only the line indicator shows for each page.
                DummyPagerTitleView simplePagerTitleView = new DummyPagerTitleView(context);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                linePagerIndicator.setLineHeight(UIUtil.dip2px(context, 4));
                // Integer division splits 60 dp across the pages before conversion: 2 pages give
                // 30 each, 4 give 15 and 7 give 8.
                linePagerIndicator.setLineWidth(UIUtil.dip2px(context, 60 / menuBeans.size()));
                linePagerIndicator.setRoundRadius(UIUtil.dip2px(context, 8));
                linePagerIndicator.setStartInterpolator(new AccelerateInterpolator());
                linePagerIndicator.setEndInterpolator(new DecelerateInterpolator(3.0f));
                linePagerIndicator.setColors(ContextCompat.getColor(context, R.color.colorPrimary1));
                return linePagerIndicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding makes the indicator follow the ViewPager's scrolling and page changes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returns the view built in onCreate; inflater and container are not used, so each call
        // returns the same View.
        return view;
    }

    @Override
    public void onClick(View v) {
        // Every click goes first through the switch that needs no login, which passes unknown ids
        // on to isLoginList.
        noLoginList(v);
    }

    public void noLoginList(View v) {
        switch (v.getId()) {
            // 行情按钮(不需要登录)
            case R.id.rb_quotes_pp:
                // Each quotation button selects the page at its index, from 0 to 4, and checks
                // itself, which keeps the button and the page in step.
                vp_quotation.setCurrentItem(0);
                rbQuotesPP.setChecked(true);
                break;
            case R.id.rb_quotes_pe:
                vp_quotation.setCurrentItem(1);
                rbQuotesPE.setChecked(true);
                break;
            case R.id.rb_quotes_pvc:
                vp_quotation.setCurrentItem(2);
                rbQuotesPVC.setChecked(true);
                break;
            case R.id.rb_quotes_futures:
                vp_quotation.setCurrentItem(3);
                rbQuotesFutures.setChecked(true);
                break;
            case R.id.rb_quotes_oil:
                vp_quotation.setCurrentItem(4);
                rbQuotesOil.setChecked(true);
                break;
            // 市场更多
            case R.id.tv_market_more:
                intent = new Intent(getActivity(), MarketActivity.class);
                intent.putExtra("marketFlag", "2");
                startActivity(intent);
                break;
            case R.id.image_backup:
                setBackUp();
                break;
            case R.id.home_et_search:
                intent = new Intent(getActivity(), HomeSearchActivity.class);
                startActivity(intent);
                break;
            default:
                // Any other id, such as the notice and content images, goes to the switch that
                // requires login.
                isLoginList(v);
                break;
        }
    }

    /**
     * 需要登录才可使用的功能
     */
    public void isLoginList(View v) {
        // Clicks made while offline end here, before any login check.
        if (!NetUtils.isNetworkStateed(getActivity())) return;
        // Stops unless the user is logged in, but lets an img_reload id through; isLogin receives
        // this fragment, whose dialogClick opens LoginActivity for type 4.
        if (!TextUtils.isLogin(getContext(), this) && v.getId() != R.id.img_reload)
            return;
        switch (v.getId()) {
            case R.id.iv_notice:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;
            case R.id.iv_home_content:
                startActivity(new Intent(getActivity(), RDFriendsActivity.class));
                break;
            case R.id.image_backup:
                setBackUp();
                break;
            default:
                break;
        }
    }

    /**
     * 获取首页列表
     */
    public void getHomeList(boolean isShow) {
        String url = "https://api.plastics-market.example/market/init";
        // Tagged 1, so callBack handles the reply in its home-data branch; no query map is sent.
        getAsyn(getActivity(), url, null, this, 1, isShow);
    }

    /**
     * 获取市场列表
     */
    public void getMarketList(String page, boolean isShow) {
        // Fixed filters with a page size of 15; onLoadMore uses the same 15 as the full-page count
        // when it decides whether to ask for more.
        Map<String, String> map = new HashMap<>(16);
        map.put("area", "0");
        map.put("status", "0");
        map.put("page", page);
        map.put("size", "15");
        map.put("keywords", "");
        String url = "https://api.plastics-market.example/market";
        getAsyn(getActivity(), url, map, this, 2, isShow);

    }

    /**
     * Parses the JSON into newHomeBean and then draws the banner, navigation grid, badges and
     * quotations in that order; an exception at any step skips all later steps.
     */
    private void loadCacheData(Gson gson, String json, boolean isRefresher) {
        try {
            // Replaces newHomeBean, which every render method below reads.
            newHomeBean = gson.fromJson(json, NewHomeBean.class);
            // 轮播图的加载
            initBannerView();

            // 导航栏的加载
            setNavigationData(2, 4);

            // 背景，信息红点
            setOtherContent();

            // 行情内容的加载
            setViewPagerQuotation();
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void callBack(Object result, int type) {
        try {
            Gson gson = new Gson();
            // The raw reply must be a JSON object with a code field; otherwise the catch ends
            // handling without any visible effect.
            JSONObject json = new JSONObject(result.toString());
            String code = json.getString("code");
            if (type == 1) {
                if ("0".equals(code)) {
                    // 校验data字段为合法JSON,否则不缓存
                    new JSONObject(json.optString("data"));
                    // Reached only when code is 0 and data is a JSON object; if data is missing or
                    // is not an object, the line above throws, so nothing is cached or drawn.
                    sharedUtils.setData(getActivity(), "homeListBean", result.toString());

                    // Draws from the same string that was just cached, so later launches start
                    // from this reply.
                    loadCacheData(gson, result.toString(), true);

                }
            }
            if (type == 2) {
                if ("0".equals(code)) {
                    // Replaces the previous page's response; onLoadMore reads the size of its list
                    // next.
                    marketDetailBean = gson.fromJson(result.toString(), MarketDetailBean.class);
                    // Page 1 rebuilds the adapter and resets dataBeans; later pages are appended
                    // to dataBeans and refresh the existing adapter.
                    if (page == 1) {
                        // A new first page hides back-to-top and closes any open footer.
                        ivBackup.setVisibility(View.GONE);
                        refreshLayout.closeHeaderOrFooter();
                        newHomeOfferAdapter = new NewHomeOfferAdapter(getActivity());
                        newHomeOfferAdapter.setList(marketDetailBean.getData().getList());
                        myListview.setAdapter(newHomeOfferAdapter);

                        dataBeans.clear();
                        dataBeans.addAll(marketDetailBean.getData().getList());
                    } else {
                        // Clears the in-flight flag so the next load-more can request the
                        // following page.
                        isLoading = false;
                        dataBeans.addAll(marketDetailBean.getData().getList());
                        newHomeOfferAdapter.setList(dataBeans);
                        newHomeOfferAdapter.notifyDataSetChanged();
                    }
                } else if (isLoading) {
                    // 下一页失败时退回页码，上拉可再次加载
                    isLoading = false;
                    // If page 3 fails, page drops back to 2, so the next load-more asks for page 3
                    // again.
                    page--;
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    public void initBannerView() {
        // Empties the previous list object before the field is pointed at the new banner list.
        banners.clear();
        banners = newHomeBean.getData().getBanner();
        setBanner(banners);
    }

    public void setBanner(final List<NewHomeBean.DataBean.BannerBean> banners) {
        // An empty banner list hides the carousel instead of starting it.
        if (banners.size() > 0) {
            mBanner.setVisibility(View.VISIBLE);
            // Rebuilds the URL list so it stays aligned by index with banners for click handling.
            mListImg.clear();

            for (int i = 0; i < banners.size(); i++) {
                mListImg.add(banners.get(i).getUrl());
            }

            // 轮播图
            mBanner.setBannerStyle(1);//设置指示器样式
            mBanner.setBannerAnimation(Transformer.Default);//设置轮播图的样式，默认样式
            mBanner.isAutoPlay(true);//设置轮播图自动播放
            mBanner.setDelayTime(5000);//设置延迟时间
            mBanner.setIndicatorGravity(1);//设置指示器位置
            mBanner.setImages(mListImg);//设置图片集合
            mBanner.setImageLoader(new GlideImageLoader());//设置图片加载器
            mBanner.start();
            mBanner.setOnBannerListener(new OnHBannerClickListener() {
                @Override
                public void OnBannerClick(int position) {
                    // A jump_native value of "0" opens a web page after network and login checks;
                    // any other value is passed to setNativeBanner.
                    if ("0".equals(banners.get(position).getJump_native())) {
                        if (!NetUtils.isNetworkStateed(getActivity())) {
                            return;
                        }
                        if (!TextUtils.isLogin(getActivity(), HomeFragment.this)) {
                            return;
                        }
                        Intent intent = new Intent(getActivity(), JumpWebviewActivtity.class);
                        intent.putExtra("jump_title", banners.get(position).getJump_url_title());
                        intent.putExtra("jump_url", banners.get(position).getJump_url());
                        startActivity(intent);
                    } else {
                        setNativeBanner(banners.get(position).getJump_native_address());
                    }

                }
            });
        } else {
            mBanner.setVisibility(View.GONE);
        }
    }

    /**
     * NestedScrollView中滚动到某个坐标的时候会回调
     */
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Back-to-top appears once scrollY reaches the screen height minus the status bar and 150
        // dp; for example, with 1920, 72 and 450 px it appears from scrollY 1398.
        if (v.getScrollY() >= (ScreenUtils.getScreenHeight(getActivity())
                - StatusUtils.getStatusBarHeight(getActivity()) - AndroidUtil.dp2px(getActivity(), 150))) {
            ivBackup.setVisibility(View.VISIBLE);
        } else {
            ivBackup.setVisibility(View.GONE);
        }
    }

    public void setNativeBanner(NewHomeBean.DataBean.BannerBean.JumpAddress jumpAddress) {
        if (jumpAddress != null) {
            try {
                // Looks up the target activity by the class name sent in the banner data; an
                // unknown name throws ClassNotFoundException and nothing opens.
                Class<?> push = Class.forName(jumpAddress.getPush());
                // 这些页面在有网络时需要先登录
                if (("com.solberex.q.myself.vip.OpenMemberVipActivity".equals(jumpAddress.getPush())
                        || "com.solberex.q.myself.invoices.activity.OrderActivity".equals(jumpAddress.getPush())
                        || "com.solberex.q.homepage.activity.PlasticShopActivity".equals(jumpAddress.getPush()))
                        && NetUtils.isNetworkStateed(getActivity()) && !TextUtils.isLogin(getActivity(), this)) {
                    // These three targets require login only while online; offline, and for any
                    // other target, the activity opens without a login check.
                    return;
                }
                intent = new Intent(getActivity(), push);
                // Each key and value pair in the jump parameters becomes an intent extra.
                for (NewHomeBean.DataBean.BannerBean.JumpAddress.Param param : jumpAddress.getParam()) {
                    intent.putExtra(param.getKey(), param.getValue());
                }
                startActivity(intent);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 设置除轮播图和导航栏以外的内容
     */
    public void setOtherContent() {
        // 塑料圈背景
        if (newHomeBean.getData().getPosition().getIs_show() == 1) {
            ivContent.setVisibility(View.VISIBLE);
            // Loads the background image with Glide and keeps it in the disk cache.
            Glide.with(getActivity())
                    .load(newHomeBean.getData().getPosition().getUrl())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivContent);
        } else {
            ivContent.setVisibility(View.GONE);
        }

        // 消息
        dragNoticeView.setVisibility(newHomeBean.getData().getMsg_total() == 0 ? View.GONE : View.VISIBLE);
        // 数字大于等于100显示省略号
        dragNoticeView.setText(newHomeBean.getData().getMsg_total() > 99
                ? "..." : newHomeBean.getData().getMsg_total() + "");

        // 同步首页底部消息通知数量
        NavegationBar.setDragviewNum(newHomeBean.getData().getMsg_total());
    }

    /**
     * Updates the shared badge from a count: 0 hides it, 1 to 99 show the number, and 100 or more
     * show an ellipsis, so 120 gives "...". A fragment must have set dragNoticeView before this is
     * called.
     */
    public static void setDeleteNum(int deleteNum) {
        if (TextUtils.notEmpty(String.valueOf(deleteNum)) && deleteNum != 0) {
            dragNoticeView.setVisibility(View.VISIBLE);
            dragNoticeView.setText(deleteNum > 99 ? "..." : deleteNum + "");
        } else {
            dragNoticeView.setVisibility(View.GONE);
        }

    }

    /**
     * 设置行情数据
     */
    public void setViewPagerQuotation() {
        // 构建自定义的homeQuotationViewPagerAdapter对象
        homeQuotationViewPagerAdapter = new HomeQuotationViewPagerAdapter(getActivity());
        // 把数据集合设置给adapter
        homeQuotationViewPagerAdapter.setTrendList(newHomeBean.getData().getTrend());
        // 设置自定义的adapter
        vp_quotation.setAdapter(homeQuotationViewPagerAdapter);
        // A new adapter is created every time this section is drawn, from cached or fresh data.
        homeQuotationViewPagerAdapter.notifyDataSetChanged();
    }

    /**
     * Sets up load-more only; each trigger waits 1000 ms and then either requests the next page or
     * reports that there are no more.
     */
    public void initHomeMarket() {

        // 设置listview的加载
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(final RefreshLayout refreshLayout) {
                        // The 1000 ms delay keeps the footer visible before it is checked and
                        // closed.
                        refreshLayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 第一页尚未加载成功时没有下一页
                                if (marketDetailBean == null) {
                                    // No first page has arrived yet, so the footer just closes.
                                    refreshLayout.finishLoadMore();
                                    return;
                                }
                                // 本页数据满15条时继续加载下一页
                                if (marketDetailBean.getData().getList().size() == 15) {
                                    // A full page of 15 rows means more may exist: after page 1
                                    // returns 15 rows, page becomes 2 and is requested, and
                                    // isLoading blocks a second request meanwhile.
                                    if (!isLoading) {
                                        ++page;
                                        isLoading = true;
                                        getMarketList(String.valueOf(page), false);
                                    }
                                    // The footer closes right away; new rows appear when callBack
                                    // appends them.
                                    refreshLayout.finishLoadMore();

                                } else {
                                    // A short last page: when online, the footer shows
                                    // no-more-data and a second 1000 ms delay closes it with a
                                    // toast; when offline, only an error toast appears and page is
                                    // left as it is.
                                    if (NetUtils.isNetworkStateed(getActivity())) {
                                        refreshLayout.finishLoadMoreWithNoMoreData();
                                        refreshLayout.getLayout().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                                refreshLayout.closeHeaderOrFooter();
                                                TextUtils.toast(getActivity(), "没有更多数据了!");
                                            }
                                        }, 1000);
                                    } else {
                                        TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                                    }
                                }
                            }
                        }, 1000);
                    }
                });

    }

    /**
     * Image loader for the banner; it creates rounded image views and loads each URL into them
     * with Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView, int position) {
            // The cast holds because createImageView below supplies RoundCornerImageView
            // instances.
            RoundCornerImageView roundCornerImageView = (RoundCornerImageView) imageView;
            roundCornerImageView.setShapeType(2); // 设置形状
            // Glide 加载图片简单用法
            Glide.with(context).load(path).asBitmap().fitCenter().into(roundCornerImageView);
        }

        //提供createImageView 方法，方便自定义ImageView的创建
        @Override
        public ImageView createImageView(Context context) {
            RoundCornerImageView roundCornerImageView = new RoundCornerImageView(context);
            return roundCornerImageView;
        }
    }

    // 详情页回调，刷新首页数据
    @Override
    public void OnHomeListListener() {
        // Called by MessageDetailActivity through the listener registered in initView; it reloads
        // home data with isShow false, which also refreshes the message badge.
        getHomeList(false);
    }

    public void setBackUp() {
        // Posted to the handler so the scroll runs on a later main-loop pass; fling(0) comes
        // first, and smoothScrollTo then moves to the top.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.fling(0); // 主防止惯性导致返回起失败
                mScrollView.smoothScrollTo(0, 0);
            }
        });
        // Hidden at once; onScrollChange shows it again when the user scrolls back past the
        // threshold.
        ivBackup.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Auto-play runs only while the fragment is started and stops in onStop.
        if (mBanner != null) mBanner.startAutoPlay();//开始自动翻页,会重新开始计时
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mBanner != null) mBanner.stopAutoPlay();//停止自动翻页
    }

    @Override
    public void dialogClick(int type) {
        // Dialog type 4 leads to the login screen; other types do nothing here.
        if (type == 4) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

    @Override
    public void failCallBack(int type, String result, int code) {
        // Rolls back a failed next-page request of type 2, the same way callBack does for a
        // non-zero code; failures of type 1 leave the state unchanged.
        if (type == 2 && isLoading) {
            isLoading = false;
            page--;
        }
    }
}
