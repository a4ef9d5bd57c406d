/*
 * Shows a paged list of another user's fans or follows, picked by the type argument, inside a
 * pull-to-refresh layout. The view is built in onCreate, and onCreateView hands it back unchanged.
 * getTheirMyFans sends requests with tag 1 and setFollow sends them with tag 2, both with this
 * fragment as the callback, and callBack and failCallBack sort the results by that tag. The fields
 * page, isLoading, theirFansBean and mList carry paging state between the refresh and load-more
 * listeners and the callbacks. A row click either starts a contact check or sends a follow
 * request, and that request's result updates the clicked image.
 */
package com.solberex.q.homepage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.activity.ContactDetailActivity;
import com.solberex.q.homepage.adapter.TheirFansFollowAdapter;
import com.solberex.q.homepage.beans.TheirFansBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 他的粉丝界面
 */

public class TheirFansFragment extends BaseFragment implements ResultCallBack,
        TheirFansFollowAdapter.OnItemClickListener,
        ContactDetailActivity.OnFollowClickListener {

    /**
     * Bundle keys written by newInstance and read back in initView.
     */
    public static final String USERID = "userId";
    public static final String ARGUMENT = "argument";
    private RecyclerView ryFans;
    private View view;
    /**
     * Latest successful list response; the load-more listener reads its size to decide whether
     * another page may exist.
     */
    private TheirFansBean theirFansBean;
    private ImageView ivIconNull;
    private TextView tvNullName;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private TheirFansFollowAdapter theirFansFollowAdapter;
    private String mArgument;
    /**
     * Page number starting at 1. Refresh and followClickListener set it to 1, load-more raises it,
     * and a failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Rows gathered across pages: replaced by a page-1 answer and extended by a later page.
     */
    private List<TheirFansBean.DataBean> mList;
    /**
     * True while a later page is pending, so a second load-more does not raise page again before
     * the first answer arrives.
     */
    private boolean isLoading;
    private String userId;
    private ContactAccessUtils utils;
    /**
     * Copied from the clicked row; after a follow succeeds, 1 selects the followed icon and 3 the
     * mutual icon.
     */
    private int isFollow ;
    /**
     * Image of the row whose follow button was pressed; set before setFollow so the tag 2 branch
     * of callBack can update it.
     */
    private ImageView selectIV = null;

    /**
     * type becomes the type parameter and userId the user_id parameter of every list request.
     */
    public static TheirFansFragment newInstance(String type, String userId) {
        TheirFansFragment fragment = new TheirFansFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERID, userId);
        bundle.putString(ARGUMENT, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs here so the view already exists when onCreateView returns it.
        initView();
    }

    public void initView(){
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_their_fans,null,false);
        ryFans = (RecyclerView) F(view,R.id.ry_fans);
        refreshLayout = (RefreshLayout) F(view,R.id.refreshLayout);
        ivIconNull = (ImageView) F(view,R.id.iv_icon_null);
        tvNullName = (TextView) F(view,R.id.tv_null_name);
       mList  = new ArrayList<>();
        utils = new ContactAccessUtils(getActivity());

        // Without arguments, mArgument and userId stay null and go into the request parameters as
        // null.
        Bundle bundle =  getArguments();
        if( bundle != null){
            mArgument = bundle.getString(ARGUMENT);
            userId = bundle.getString(USERID);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ryFans.setLayoutManager(linearLayoutManager);
        ryFans.setNestedScrollingEnabled(false);
        theirFansFollowAdapter = new TheirFansFollowAdapter(getActivity());
        theirFansFollowAdapter.setOnItemClickListener(this);
        // Static registration, so a follow change made in ContactDetailActivity calls
        // followClickListener and reloads page 1.
        ContactDetailActivity.setOnFollowClickListener(this);
        // The adapter is attached to the list only when a page-1 success reaches callBack.
        getTheirMyFans("1", true);
        initTheirMyFansAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    /**
     * 获取他们的粉丝
     * @param currentPage 当前页
     * @param isDialog  是否显示Dialog
     */
    public void getTheirMyFans(String currentPage,boolean isDialog) {
        // Every value is sent as text; for example the second load-more sends page "3" with size
        // "10". Tag 1 sends the answer to the list branches of both callbacks.
        Map<String, String> params = new HashMap<>(16);
        params.put("user_id",userId);
        params.put("type",mArgument);
        params.put("page",currentPage);
        params.put("size","10");
        getAsyn(getActivity(), "https://api.app.example/MyFuns", params, this, 1,isDialog);
    }

    /**
     * 关注人接口
     */
    public void setFollow(String focusedId) {
        // Tag 2 sends the answer to the follow branch of callBack, which acts only on code "0".
        Map<String, String> params = new HashMap<>(8);
        params.put("focused_id",focusedId);
        postAsyn(getActivity(), "https://api.app.example/FocusOrCancel", params, this, 2);
    }
    @Override
    public void onItemClick(View view, String userId, String isshop,int tag ,int itemFollow) {
        isFollow = itemFollow;
        if( tag == 0){
            if( "1".equals(mArgument)){
                ContactDetailActivity.imageView = (ImageView) view;
            }else {
                ContactDetailActivity.followView = view;
            }
           utils.checkPremissions(userId,isshop);
        }else if( tag == 1){
            selectIV= (ImageView) view;
            setFollow(userId);
        }
    }

    @Override
    public void followClickListener(){
        // Reset before the request so the answer replaces the list instead of appending to it.
        page = 1;
        getTheirMyFans("1",false);
    }

    @Override
    public void callBack(Object object, int tag) {
        // The response is parsed twice: JSONObject reads code and message, Gson builds the list
        // bean. Any exception, such as a missing code field, is caught and leaves the views as
        // they are.
        try {
            Gson gson = new Gson();
            JSONObject json = new JSONObject(object.toString());
            String code = json.getString("code");
            // Tag 1 is the fans-list request and tag 2 the follow request, matching the tags
            // passed to getAsyn and postAsyn. Any code other than "0" is ignored, except that a
            // later fans page is then asked for again by the next load-more.
            if( tag == 1 && "0".equals(code)){
                // Replaced only on success, so after a failed answer load-more still judges by the
                // previous page.
                theirFansBean = gson.fromJson(object.toString(), TheirFansBean.class);
                int theirSize = theirFansBean.getData().size();
                // An empty first page shows the empty-state views; an empty later page keeps the
                // list.
                if( theirSize == 0 && page == 1){
                    ryFans.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.VISIBLE);
                    tvNullName.setVisibility(View.VISIBLE);
                }else {
                    ryFans.setVisibility(View.VISIBLE);
                    tvNullName.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.GONE);
                    // For example, a refresh that returns 10 rows after 25 were gathered resets
                    // mList to those 10 and hands the same data to the adapter.
                    if (page == 1) {
                        refreshLayout.closeHeaderOrFooter();
                        theirFansFollowAdapter.setList(theirFansBean.getData());
                        ryFans.setAdapter(theirFansFollowAdapter);
                        mList.clear();
                        mList.addAll(theirFansBean.getData());
                    } else {
                        isLoading = false;
                        // For example, page 2 with 10 rows after 10 gives mList 20 rows, which the
                        // adapter then redraws.
                        mList.addAll(theirFansBean.getData());
                        theirFansFollowAdapter.setList(mList);
                        theirFansFollowAdapter.notifyDataSetChanged();
                    }
                }
            } else if( tag == 1 && page > 1){
                isLoading = false;
                page--;
            }
            if( tag == 2 && "0".equals(code)){
                String message = json.getString("message");
                TextUtils.toast(getActivity(), message);
                // After a successful follow the button can no longer be clicked; for an isFollow
                // other than 1 or 3 the image stays the same.
                selectIV.setClickable(false);
                if( isFollow == 1){
                    selectIV.setImageResource(R.mipmap.btn_followed);
                }else if( isFollow == 3){
                    selectIV.setImageResource(R.mipmap.btn_mutual_followed);
                }
            }
        } catch (Exception e) {e.fillInStackTrace();}

    }

    @Override
    public void failCallBack(int tag, String errMsg,int code) {
        // A failed later page is asked for again by the next load-more. Otherwise only a 404 of
        // the fans list switches to the empty state; other failures leave the list as it is.
        if( tag == 1 && page > 1){
            isLoading = false;
            page--;
        }else if( tag == 1 && code == 404){
            try {
                refreshLayout.getLayout().setVisibility(View.VISIBLE);
                ryFans.setVisibility(View.GONE);
                ivIconNull.setVisibility(View.VISIBLE);
                tvNullName.setVisibility(View.VISIBLE);
                ivIconNull.setImageResource(R.mipmap.icon_null);
                tvNullName.setText("您还未关注任何人!");
            } catch (Exception e ) {e.fillInStackTrace();
            }
        }
    }

    public void initTheirMyFansAll() {
        refreshLayout.autoRefresh();
        // The cast requires the layout's header to be a ClassicsHeader; any other header type
        // throws ClassCastException here.
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Both listeners wait 1000 ms before acting.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page must be reset before the request, so the response takes the replace
                        // branch in callBack instead of appending.
                        // A load-more still on its way no longer blocks the next one.
                        page = 1;
                        isLoading = false;
                        getTheirMyFans("1", false);
                        // Called right after the request is sent, not when its answer arrives.
                        // setNoMoreData(false) reopens a footer closed by
                        // finishLoadMoreWithNoMoreData.
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Only the most recent response is checked. A page with exactly 10 items,
                        // the size sent in getTheirMyFans, means more may follow. Any shorter page
                        // ends paging. If the server page size changes, both values must change
                        // together.
                        // No response yet ends paging too.
                        if (theirFansBean != null && theirFansBean.getData().size() == 10) {
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getTheirMyFans(String.valueOf(page), false);
                            }
                            // Runs even when isLoading blocks a new request, so the footer closes
                            // while the earlier request is still pending.
                            refreshlayout.finishLoadMore();
                        } else {
                            // With a network, a short page ends loading for good. Without one,
                            // the footer closes with a toast, so a later pull can retry.
                            if(NetUtils.isNetworkStateed(getActivity())){
                                refreshlayout.finishLoadMoreWithNoMoreData();
                                // A further 1000 ms passes before footer following is turned off,
                                // the footer closes and the toast appears.
                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshlayout.setEnableFooterFollowWhenLoadFinished(false);
                                        refreshlayout.closeHeaderOrFooter();
                                        TextUtils.toast(getActivity(), "没有更多数据了!");
                                    }
                                }, 1000);
                            }else {
                                refreshlayout.finishLoadMore();
                                TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                            }
                        }
                    }
                }, 1000);
            }
        });
    }
}
