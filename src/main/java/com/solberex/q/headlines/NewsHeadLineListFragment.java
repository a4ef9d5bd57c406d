/*
 * Shows one category of headline news as a list under an auto-playing banner, with
 * pull-to-refresh, load-more and a back-to-top button, and opens an article only after a server
 * permission check. Requests go out through the inherited getAsyn with an integer flag. callBack
 * and failCallBack branch on that flag: 4 is a list page, 6 a permission check and 7 a
 * purchase-backed detail request. Each list page is saved per type in shared preferences and
 * parsed by loadCacheSubcrible, which also replays the saved page when the fragment starts. page,
 * isLoading and clickId are shared across these callbacks, and two static flags are shared by
 * every instance: headlieVipFlag here and SystemUtils.isActive.
 */
package com.solberex.q.headlines;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.huangbryant.hbanner.HBanner;
import com.huangbryant.hbanner.Transformer;
import com.huangbryant.hbanner.listener.OnHBannerClickListener;
import com.huangbryant.hbanner.loader.ImageLoader;
import com.huangbryant.hbanner.view.TagImageView;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.AndroidUtil;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.ScreenUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.StatusUtils;
import com.solberex.q.common.utils.SystemUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EmptyView;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.MyNestedScrollView;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.ConsumePlasticDialog;
import com.solberex.q.common.view.dialog.RefreshPopou;
import com.solberex.q.headlines.activity.HeadLinesDetailActivity;
import com.solberex.q.headlines.adapter.NewsSubcribleAdapter;
import com.solberex.q.headlines.bean.NewSubcribleBean;
import com.solberex.q.myself.integral.activity.IntegralPayActivtity;
import com.solberex.q.myself.login.LoginActivity;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 头条新闻-------
 * 头条的LIstview----------
 */

public class NewsHeadLineListFragment extends BaseFragment implements ResultCallBack, View.OnClickListener,CommonDialog.DialogShowInterface,ConsumePlasticDialog.DialogShowInterface {
    /**
     * Inflated once in intiView during onCreate; onCreateView hands back this same tree instead of
     * inflating a new one.
     */
    private View view;
    private ImageButton imageButton;//null刷新按钮
    private ImageButton imagebuttonBackup;//返回顶部的按钮

    private MyListview listView;

    public String typeName;
    public String keywords;
    private String currentItem;
    private String code;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private Vibrator vibrator;
    /**
     * 1-based number of the list page last asked for. Load-more increments it before the request,
     * and a failed request or a non-zero page answer decrements it again, so the next load-more
     * asks for the same page.
     */
    public int page;
    private boolean isRefreshing;
    /**
     * Set when a load-more request goes out and cleared by loadCacheSubcrible or failCallBack flag
     * 4. While it is set, a further load-more shows the no-more-data footer instead of sending a
     * second request.
     */
    private boolean isLoading;

    //头布局的控件
    private View mHeadView;
    private HBanner mBanner;
    private MyNestedScrollView mScrollView;
    private ImageView mBannerImg;

    private SharedUtils sharedUtils;
    private NewsSubcribleAdapter newsSubcribleAdapter;
    private NewSubcribleBean subcribleBean;

    private List<NewSubcribleBean.NewsBean> mCateList;    //存放列表请求回来的数据
    private List<NewSubcribleBean.BannerBean> mBannerList;
    /**
     * mListId, mListTitle, mListImg and mListTag are parallel lists indexed by banner position.
     * initBanner(List) rebuilds them together; the banner click reads mListId and GlideImageLoader
     * reads mListTag at that same index.
     */
    private List<String> mListId, mListTitle;
    private List<String> mListImg;
    private List<Boolean> mListTag;

    private EmptyView emptyView;
    private Handler mHandler;
    //popou.
    public RefreshPopou mRefreshPopou;

    /**
     * "position" becomes currentItem, and only the values "0" to "3" let a page-one answer build
     * the banner.
     */
    public static NewsHeadLineListFragment newInstance(String typeName, String position) {
        NewsHeadLineListFragment newsHeadLineListFragment = new NewsHeadLineListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("typeName", typeName);
        bundle.putString("position", position);
        newsHeadLineListFragment.setArguments(bundle);
        return newsHeadLineListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All views, listeners and the first request are set up here, before onCreateView, so the
        // fragment's arguments and activity must already be available at this point.
        intiView();
    }

    public void intiView() {
        page = 1;
        mHandler = new Handler();
        mListId = new ArrayList<>();
        mListImg = new ArrayList<>();
        mListTag = new ArrayList<>();
        mListTitle = new ArrayList<>();
        mCateList = new ArrayList<>();
        mBannerList = new ArrayList<>();
        emptyView = new EmptyView(getActivity());
        sharedUtils = SharedUtils.getSharedUtils();
        mRefreshPopou = new RefreshPopou(getActivity(), 1);

        Bundle bundle = getArguments();
        typeName = bundle.getString("typeName");
        currentItem = bundle.getString("position");

        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_news_head_line_list, null, false);
        imageButton = (ImageButton) view.findViewById(R.id.img_reload);
        imagebuttonBackup = (ImageButton) view.findViewById(R.id.image_backup);
        listView = (MyListview) view.findViewById(R.id.fragment_headline_list_lv);
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        mScrollView = (MyNestedScrollView) view.findViewById(R.id.headline_nestedsceollview);
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // After these listeners, the first page is requested under flag 4 with the loading
        // indicator, then the refresh header is configured and the adapter created. The adapter
        // has to exist before initBanner, because initBanner's cache replay and setListener() both
        // call into it.
        imageButton.setOnClickListener(this);
        imagebuttonBackup.setOnClickListener(this);
        // 先初始化
        getHeadlinelist(page, 4, true);
        //这是头部的刷新，以及
        initNewHeadView();
        //头条的适配器
        newsSubcribleAdapter = new NewsSubcribleAdapter(getActivity());
        newsSubcribleAdapter.notifyDataSetChanged();

        //banner,
        initBanner();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void initBanner() {
        mHeadView = LayoutInflater.from(getActivity()).inflate(R.layout.header_layout_deadline_banner, null, false);
        mBanner = (HBanner) mHeadView.findViewById(R.id.headline_banner);
        mBannerImg = (ImageView) mHeadView.findViewById(R.id.headline_banner_img);
        ViewGroup.LayoutParams params = mBanner.getLayoutParams();
        // The banner is sized to a fixed aspect ratio of the screen width, e.g. a 1080 px wide
        // screen gives (int)(1080 / 2.1) = 514 px.
        params.height =  (int) (ScreenUtils.getScreenWidth(getActivity())/2.1);
        mBanner.setLayoutParams(params);

        listView.addHeaderView(mHeadView);
        //banner.点击接口,
        mBanner.setOnBannerListener(new OnHBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                // Unlike a list item tap, a banner tap needs only a network connection, not the
                // VIP login check, before the permission request for the banner's id.
                if (NetUtils.isNetworkStateed(getActivity())) {
                    clickId = mListId.get(position);
                    isPaidSubscription(clickId);
                }
            }
        });

        // Both branches replay the cache; the only difference is that a cleared isActive flag is
        // set back to true.
        if(!SystemUtils.isActive){
            SystemUtils.isActive=true;

            loadCache();//加载的缓存
        }else{
            loadCache();
        }
        setListener();
    }

    public String clickId;

       /**
         * 检查权限,付费
         */
    public void isPaidSubscription(String id) {
        // Permission check under flag 6 with the loading indicator. A "0" answer opens the detail
        // screen, any other code shows a purchase dialog, and a failed request is handled as an
        // expired login in failCallBack.
        Map<String, String> params = new HashMap<>(8);
        params.put("id", id);
        getAsyn(getActivity(), "https://api2.headline-app.example/headline/access/permissions", params, this, 6, true);
    }

    private void loadCache() {
        // The key is suffixed with typeName so each category tab keeps its own cached page.
        // callBack writes the same key for every flag-4 answer.
        String data = sharedUtils.getData(getActivity(), "subcrible_cache" + typeName);
        if (TextUtils.notEmpty(data)) {
            loadCacheSubcrible(data);
        }
    }

    /**
     * The page size is fixed at 10; onLoadMore treats a page with exactly 10 items as a sign that
     * more may follow.
     */
    public void getHeadlinelist(int mpage, int flag, boolean isShowLoad) {
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("page", "" + mpage);
        params.put("size", "10");
        params.put("type", typeName);
        getAsyn(getActivity(), "https://api2.headline-app.example/headline", params, this, flag, isShowLoad);
    }

    /**
     * Item taps and the scroll listener are attached once, from initBanner; the touch-blocking
     * overload below is a separate method that is set again on each parsed answer.
     */
    public void setListener() {
        newsSubcribleAdapter.setOnItemClickListener(new OnItemClickListener<NewSubcribleBean.NewsBean>() {
            @Override
            public void onItemClick(int position, NewSubcribleBean.NewsBean newsBean, View view) {
                clickId = newsBean.getId();
                // When the shared VIP flag is "3", a tap also needs a network connection and a
                // logged-in user (isLogin gets this fragment as its callback) before the
                // permission request; otherwise the request is sent straight away.
                if ("3".equals(getHeadlieVipFlag())) {
                    if (NetUtils.isNetworkStateed(getActivity())) {
                        if (TextUtils.isLogin(getActivity(), NewsHeadLineListFragment.this)) { // 判断是否登录
                            isPaidSubscription(clickId);
                        }
                    }
                } else {
                    isPaidSubscription(clickId);
                }
            }
        });

        //nestedscrollview的位置变化
        mScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The back-to-top button shows once the scroll passes roughly a screen, e.g.
                // screen height 1920, status bar 72 and dp2px(150) = 450 give a threshold of 1398;
                // below 1398 the button is hidden.
                if (v.getScrollY() < ScreenUtils.getScreenHeight(getActivity()) - StatusUtils.getStatusBarHeight(getActivity()) - AndroidUtil.dp2px(getActivity(), 150)) {
                    imagebuttonBackup.setVisibility(View.GONE);
                } else {
                    imagebuttonBackup.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Parses one list answer, either fresh from callBack or replayed from the cache. Code "0" with
     * page 1 replaces the list and banner, code "0" with a later page appends, and any other code
     * shows the empty view on page 1 or undoes the page step on later pages. A malformed string is
     * caught as JSONException and changes nothing.
     */
    private void loadCacheSubcrible(String result) {
        try {
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                // A good answer lets the scroll view take touches again; a bad one blocks them in
                // the else branch.
                setListener(false);
                subcribleBean = gson.fromJson(result, NewSubcribleBean.class);
                isLoading = false;
                if (page == 1) {
                    imageButton.setVisibility(View.GONE);
                    imagebuttonBackup.setVisibility(View.GONE);
                    // The adapter and list view are bound to mCateList before it is cleared and
                    // refilled, and notifyDataSetChanged runs only after the refill, so the list
                    // draws the new page.
                    newsSubcribleAdapter.setList(mCateList);
                    listView.setAdapter(newsSubcribleAdapter);
                    refreshLayout.closeHeaderOrFooter();
                    mCateList.clear();
                    mCateList.addAll(subcribleBean.getData());
                    newsSubcribleAdapter.notifyDataSetChanged();
                    //回调接口
                    if (mMyInterface != null) {
                        mMyInterface.callBack("已是最新头条信息!", "已是最新头条信息!");
                    }

                    //初始化banner-图片
                    if ("0".equals(currentItem)) {
                        initBannerView();
                    } else if ("1".equals(currentItem)) {
                        initBannerView();
                    } else if ("2".equals(currentItem)) {
                        initBannerView();
                    } else if ("3".equals(currentItem)) {
                        initBannerView();
                    }
                    // The VIP value from the answer is stored under "headline_line" in shared
                    // preferences.
                    sharedUtils.setInt(getActivity(), "headline_line", subcribleBean.getVip());
                } else {
                    // A later page is appended to the rows already shown, and the refresh popup is
                    // switched off.
                    mRefreshPopou.setCanShowPopou(false);
                    mCateList.addAll(subcribleBean.getData());
                    newsSubcribleAdapter.setList(mCateList);
                    newsSubcribleAdapter.notifyDataSetChanged();
                }
            } else {
                // A non-zero code makes the scroll view consume every touch until a later answer
                // has code "0".
                setListener(true);
                mRefreshPopou.setCanShowPopou(false);
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();
                    imagebuttonBackup.setVisibility(View.GONE);
                    emptyView.mustCallInitWay(listView);
                    emptyView.setMyManager(R.drawable.headline_icon_null);
                    // The empty view shows the server's own message from the answer.
                    emptyView.setNoMessageText(new JSONObject(result).getString("message"));
                    listView.setEmptyView(emptyView);
                } else {
                    isLoading = false;
                    // Stepping page back means the next load-more asks for this same page again.
                    page--;
                    TextUtils.toast(getActivity(), "没有更多数据了！");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void initBannerView() {
        // The old banner list is emptied and then replaced by the list from the newest answer,
        // which initBanner(List) then turns into the four parallel lists.
        mBannerList.clear();
        mBannerList = subcribleBean.getBanners();
        initBanner(mBannerList);
        newsSubcribleAdapter.notifyDataSetChanged();
    }

    //listener.
    private void setListener(final boolean consumeTouches) {
        // Returning true from onTouch consumes the event, so true stops the scroll view from
        // scrolling and false lets it scroll normally.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return consumeTouches;
            }
        });
    }

    //初始化header.
    public void initBanner(List<NewSubcribleBean.BannerBean> bannerList) {
        // An empty banner list changes nothing, so the banner keeps whatever images and visibility
        // it had before.
        if (bannerList.size() != 0) {
            mListId.clear();
            mListImg.clear();
            mListTag.clear();
            mListTitle.clear();
            // A banner counts as free, and gets the free badge, only when its is_free value equals
            // "1".
            for (int i = 0; i < bannerList.size(); i++) {
                //图片的id
                mListId.add(bannerList.get(i).getId());
                //图片的集合
                mListImg.add(bannerList.get(i).getImg());
                //是否免费,设置是否显示图标
                mListTag.add(bannerList.get(i).getIs_free().equals("1"));
                //bannertitle
                mListTitle.add(bannerList.get(i).getTitle());
            }

            mBanner.setVisibility(View.VISIBLE);
            //1. 设置banner的样式-->点,
            mBanner.setBannerStyle(5);
            mBanner.setImageLoader(new GlideImageLoader());
            mBanner.setImages(mListImg);
            //动画效果
            mBanner.setBannerAnimation(Transformer.Accordion);
            mBanner.setBannerTitles(mListTitle);

            //自动轮播
            mBanner.isAutoPlay(true);

            // Each banner page stays for 3000 ms before auto-play moves on.
            mBanner.setDelayTime(3000);
            mBanner.setIndicatorGravity(7);

            //banner,start.
            mBanner.start();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        //开始轮播
        if (mBanner != null) {
            // Auto-play runs only while the fragment is started; onStop pauses it.
            mBanner.startAutoPlay();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isActive is static on SystemUtils, so after the app returns to the foreground only the
        // first instance to resume reloads its cache; instances that resume after it see the flag
        // already set.
        if(!SystemUtils.isActive){
            SystemUtils.isActive=true;
            loadCache();//加载的缓存
        }
    }


    //banner加载view.
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(final Context context, Object path, final ImageView imageView, final int position) {
            try {
                // The cast holds because createImageView below supplies TagImageView instances.
                // The badge comes from mListTag at the same index, and any exception in this block
                // is caught and ignored, so that page just shows no image.
                TagImageView mTagImageview = (TagImageView) imageView;
                mTagImageview.setCenterImgShow(mListTag.get(position), R.drawable.icon_red_free);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(context).load(path).into(imageView);
            } catch (Exception e) {
            }
        }

        @Override
        public ImageView createImageView(Context context) {
            return new TagImageView(context);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        //停止轮播
        if (mBanner != null) {
            // Auto-play is paused here and restarted in onStart.
            mBanner.stopAutoPlay();
        }

        // When the whole app has left the foreground, page 1 is fetched silently under flag 4,
        // which replaces the list and rewrites the cache. The cleared isActive flag then makes
        // onResume reload that cache.
        if(!SystemUtils.isForeground(getActivity())){
            SystemUtils.isActive=false;
            // 第一个页面,
            page = 1;
            getHeadlinelist(1, 4, false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes a back-to-top scroll that is still queued, so it cannot run after the fragment
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void callBack(Object result, int flag) {
        try {
            // The code is read before the flag is checked, so an answer without a "code" field
            // throws JSONException and no branch runs.
            String code = new JSONObject(result.toString()).getString("code");
            if (flag == 4) {
                // The raw list response is saved as this tab's cache before it is parsed. loadCache
                // replays this same string through loadCacheSubcrible on later starts.
                sharedUtils.setData(getActivity(), "subcrible_cache" + typeName, result.toString());
                loadCacheSubcrible(result.toString());
            }
            if (flag == 6) {
                // Kept on the fragment and passed to the detail screen along with the tapped id.
                this.code = code;
                if ("0".equals(code)) {
                    Intent intent = new Intent(getActivity(), HeadLinesDetailActivity.class);
                    intent.putExtra("id", clickId);
                    intent.putExtra("code", this.code);
                    startActivity(intent);
                } else {
                    // The dialog is opened with type 1 and this fragment as its callback; choosing
                    // to buy returns through dialogPlasticClick(1), which sends the flag-7
                    // purchase request.
                    String message = new JSONObject(result.toString()).getString("message");
                    ConsumePlasticDialog dialog = new ConsumePlasticDialog();
                    dialog.showDialog(getActivity(), message, 1, 1,this);
                }
            }
            if(flag==7){
                // After a successful purchase-backed request, the detail screen opens with clickId
                // but without the permission code.
                if("0".equals(code)){
                    Intent  intent=new Intent(getActivity(),HeadLinesDetailActivity.class);
                    intent.putExtra("id",clickId);
                    startActivity(intent);
                }
            }

            if (flag == 8) {
                Intent intent = new Intent();
                intent.putExtra("", clickId);
                startActivity(intent);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void failCallBack(int flag, String errorMsg, int code) {
        // A failed permission check clears the stored login flag, token and user id, then asks the
        // user to log in again.
        if (flag == 6) {
            sharedUtils.setBooloean(getActivity(), "logined", false);
            sharedUtils.setData(getActivity(), "token", "");
            sharedUtils.setData(getActivity(), "userid", "");
            //已经过期，请重新登录
            TextUtils.isLogin(getActivity(), this);
        }
        if (flag == 4) {
            // a failed page is asked again by the next load-more
            isLoading = false;
            if (page > 1) {
                page--;
            }
        }
        //判断是不是无网络状态
        if (mCateList.size() == 0) {
            imageButton.setVisibility(View.VISIBLE);
        }
        //全部购买
        if(flag==7){

            // An HTTP 412 on the purchase request carries a JSON body; an inner code "100" opens a
            // dialog of type 10, whose choice leads to the recharge screen through
            // dialogClick(10).
            if(code==412){

                try {
                    JSONObject object=new JSONObject(errorMsg);
                    String codes=object.getString("code");
                    if("100".equals(codes)){
                        String message=object.getString("message");
                        CommonDialog commonDialog=new CommonDialog();
                        commonDialog.showDialog(getActivity(),message,10,this);
                    }

                } catch (JSONException e) {
                    e.fillInStackTrace();
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_reload:
                // Reload starts again from page 1 and shows the loading indicator, unlike
                // pull-to-refresh.
                this.page = 1;
                getHeadlinelist(1, 4, true);
                break;
            case R.id.image_backup:
                // The scroll runs from the handler's queue instead of inside the click, and
                // onDestroy clears anything still queued.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        mScrollView.fullScroll(NestedScrollView.FOCUS_UP);
                    }
                });
                imagebuttonBackup.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    //回调接口
    public Myinterface mMyInterface;

    /**
     * Lets the hosting screen react to a successful first page; set through setMyinterface and
     * called from loadCacheSubcrible.
     */
    interface Myinterface {
        void callBack(String message, String popupText);
    }

    public void setMyinterface(Myinterface myinterface) {
        this.mMyInterface = myinterface;
    }

    //上拉刷新
    public void initNewHeadView() {
        // The refresh header's colours and listeners are set right after auto-refresh is
        // triggered.
        refreshLayout.autoRefresh();
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        //主要的颜色
        classicsHeader.setPrimaryColor(getActivity().getResources().getColor(R.color.color_gray5));
        //辅助的颜色
        classicsHeader.setAccentColor(getActivity().getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        //支持滑动到底部自动加载
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // The request starts 100 ms after the pull is released.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //请求网络--
                        page = 1;
                        isRefreshing = true;
                        // The popup flag is turned on for a pull-to-refresh, and
                        // loadCacheSubcrible turns it off for later pages and error answers.
                        mRefreshPopou.setCanShowPopou(true);
                        if (mRefreshPopou.isCanShowPopou()) {
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    vibrator.vibrate(100);
                                }
                            };
                            // A new Timer schedules a 100 ms vibration one second after each
                            // pull-to-refresh.
                            Timer timer = new Timer();
                            timer.schedule(task, 1000);
                        }
                        getHeadlinelist(page, 4, false);
                        // The refresh header is closed as soon as the request is sent, without
                        // waiting for the answer. setNoMoreData(false) then lets load-more work
                        // again after an earlier end of list.
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Nothing is loaded yet (the first page failed or is still on its way), so
                        // there is no next page to ask for.
                        if (subcribleBean == null) {
                            refreshLayout.finishLoadMore();
                            return;
                        }
                        // A full page of 10 items means more may follow; a shorter page is treated
                        // as the end of the list. The isLoading guard is cleared when the page's
                        // answer or failure arrives, so a second load-more while one is still
                        // pending ends loading with the no-more-data footer.
                        if (subcribleBean.getData().size() == 10) {
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getHeadlinelist(page, 4, false);
                            } else {
                                refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                                refreshLayout.closeHeaderOrFooter();
                                refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                            }
                            // finishLoadMore runs after both the new request and the no-more-data
                            // case.
                            refreshLayout.finishLoadMore();
                        } else if (NetUtils.isNetworkStateed(getActivity())) {
                            refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
                            refreshLayout.getLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                    refreshLayout.closeHeaderOrFooter();
                                    TextUtils.toast(getActivity(), "没有更多数据了!");
                                }
                            }, 100);
                        } else {
                            // Without a network only a toast is shown and page stays unchanged.
                            TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                        }
                    }
                }, 100);
            }
        });
    }

    /**
     * Static, so one value is shared by every instance of this fragment; setListener() reads it on
     * each item tap.
     */
    private static String headlieVipFlag;

    public static String getHeadlieVipFlag() {
        return headlieVipFlag;
    }

    public static void setHeadlieVipFlag(String headlieVipFlag) {
        NewsHeadLineListFragment.headlieVipFlag = headlieVipFlag;
    }

    //弹窗的回调
    @Override
    public void dialogPlasticClick(int type){
        // Type 1 is the buy choice from the purchase dialog opened in callBack flag 6, and it
        // retries the tapped item as a purchase.
        switch (type){
            case 1:
                getNetData(clickId);
                break;
            default:
                break;
        }

    }

    //这是全站购买的网络接口
    public void getNetData(String id){
        // Sends the tapped id with permission "1" under flag 7; callBack opens the detail screen
        // on code "0" and failCallBack handles a 412.
        Map<String, String> params = new HashMap<>(8);
        params.put("id", id);
        params.put("permission", "1");
        getAsyn(getActivity(), "https://api2.headline-app.example/newDetail", params, this, 7);
    }

    @Override
    public  void dialogClick(int type) {
        // Type 1 also sends the purchase request, type 4 opens the login screen and type 10, from
        // the 412 dialog, opens the recharge screen.
        switch (type) {
            case 1:
                //去购买
                getNetData(clickId);
                break;
            case 4:
                startActivity(new Intent(getActivity(), LoginActivity.class));
                break;

            case 10:
                //跳转充值页面
                startActivity(new Intent(getActivity(), IntegralPayActivtity.class));
                break;
            default:
                break;
        }
    }
}
