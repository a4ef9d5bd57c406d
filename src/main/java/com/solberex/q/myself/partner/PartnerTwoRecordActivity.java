/*
 * Shows the sub-list of one invitation record, chosen by the id extra from
 * PartnerOneRecordActivity. Paging matches that screen: ten rows per page, refresh restarting at
 * page 1, and pull-up appending while the last page was full. Every request carries both id and
 * page. callBack also writes the response's title into the title row, and a 404 on the first page
 * hides that row with the list. The fields page, isLoading, mList and partnerRecordBean are shared
 * by the callbacks and the delayed refresh and load-more tasks.
 */
package com.solberex.q.myself.partner;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.PartnerRecordBean;
import com.solberex.q.myself.partner.adapter.PartnerTwoRecordAdapter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartnerTwoRecordActivity extends BaseActivity implements ResultCallBack {
    private int page = 1;
    private RecyclerView ryPartnerOneRecord;
    private PartnerTwoRecordAdapter twoRecordAdapter;
    private RefreshLayout refreshLayout;
    private ClassicsHeader classicsHeader;
    private PartnerRecordBean partnerRecordBean;
    /**
     * Set when a load-more request goes out. Cleared when that page succeeds, returns 404, or
     * fails in any other way. While set, pull-up sends nothing and page stays unchanged.
     */
    private boolean isLoading;
    private List<PartnerRecordBean.DataBean> mList;
    private ImageView ivIconNull;
    private TextView tvRecordNull,tvOnePartnerTitle;
    private LinearLayout llOnePartnerTitle;
    /**
     * Sent with every page, so all pages belong to the same record.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_record);
        initTileBar();
        setTitle("邀请记录");
        ryPartnerOneRecord = F(R.id.ry_partner_record);
        refreshLayout = F(R.id.refreshLayout);
        ivIconNull = F(R.id.iv_icon_null);
        tvRecordNull = F(R.id.tv_record_null);
        tvOnePartnerTitle=F(R.id.tv_one_partner_title);
        llOnePartnerTitle=F(R.id.ll_one_partner_title);
        // The title row is shown before any response arrives, and only a page-1 404 hides it.
        llOnePartnerTitle.setVisibility(View.VISIBLE);
        // Must be read before getPartTwoRecord below, which sends this field as the id parameter.
        id=getIntent().getStringExtra("id");
        mList = new ArrayList<>();
        //初始化数据
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        ryPartnerOneRecord.setLayoutManager(linearLayoutManager);
        ryPartnerOneRecord.setNestedScrollingEnabled(false);
        // No click listener is registered on this adapter. It is attached to the RecyclerView only
        // when a first page succeeds.
        twoRecordAdapter = new PartnerTwoRecordAdapter(PartnerTwoRecordActivity.this);
        getPartTwoRecord("1",true);
        initPartOneRecord();
    }

    /**
     * 获取一级二级邀请记录
     */
    public void getPartTwoRecord(String page, boolean isPop) {
        String url = "https://api.partner-app.example/partner/invitation/record";
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("page", page);
        getAsyn(this,url, params,  this, 1, isPop);
    }
    /**
     * Only code "0" changes the screen, and each success overwrites the title text with the
     * response's title. Page 1 replaces mList and the adapter's list, and later pages append.
     * Example: 10 rows, then 3, gives 13 shown. Exceptions are caught and end the handler
     * silently.
     */
    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            //所有的 返回都会有code
            JSONObject json = new JSONObject(result.toString());
            String status = json.getString("code");
            if (requestCode == 1) {
                if (requestCode == 1) {
                    //返回0 是成功
                    if ("0".equals(status)) {
                        //转换成javabeans
                        partnerRecordBean = gson.fromJson(result.toString(), PartnerRecordBean.class);
                        tvOnePartnerTitle.setText(partnerRecordBean.getTitle());
                        ryPartnerOneRecord.setVisibility(View.VISIBLE);
                        llOnePartnerTitle.setVisibility(View.VISIBLE);
                        ivIconNull.setVisibility(View.GONE);
                        tvRecordNull.setVisibility(View.GONE);
                        if (page == 1) {
                            refreshLayout.closeHeaderOrFooter();//刷新加载完成，关闭加载条
                            twoRecordAdapter.setList(partnerRecordBean.getData());//将数据添加到适配器中
                            ryPartnerOneRecord.setAdapter(twoRecordAdapter);//设置适配器
                            mList.clear();//清空数据源
                            mList.addAll(partnerRecordBean.getData());//添加数据源
                        } else {
                            isLoading = false;
                            mList.addAll(partnerRecordBean.getData());//上滑添加数据源
                            twoRecordAdapter.setList(mList);
                            twoRecordAdapter.notifyDataSetChanged();//刷新数据

                        }
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    /**
     * A 404 means no records. On page 1 the title row and list give way to the empty icon and
     * text. On a later page isLoading clears, the footer closes and page keeps its value. Other
     * errors on page 1 change nothing.
     */
    @Override
    public void failCallBack(int requestCode, String resultMsg, int errorCode) {
        if (errorCode == 404) {
            try {
                if (page == 1) {
                    llOnePartnerTitle.setVisibility(View.GONE);
                    ryPartnerOneRecord.setVisibility(View.GONE);
                    ivIconNull.setVisibility(View.VISIBLE);
                    tvRecordNull.setVisibility(View.VISIBLE);
                } else {
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            } catch (Exception e) {
                e.fillInStackTrace();
            }
        } else if (page > 1) {
            // Any other failure of a later page steps page back, so the next gesture asks it again.
            isLoading = false;
            page--;
        }
    }

    public void initPartOneRecord() {
        //第一次进入触发自动刷新
        refreshLayout.autoRefresh();
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);//是否在全部加载结束之后滚动内容
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // After 1000 ms, page 1 is requested again for the same id. finishRefresh runs
                // without waiting for the response, and clearing no-more-data lets pull-up work
                // again after an earlier end of list.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        getPartTwoRecord("1",false);
                        refreshLayout.finishRefresh();
                        refreshLayout.setNoMoreData(false);//恢复上拉状态
                    }
                },1000);
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // After 1000 ms, a last page of exactly 10 rows means another may exist. Example:
                // page 2 held 10 rows, so page becomes 3 and is requested, and the footer finishes
                // at once. Fewer rows lead to the end-of-list branch.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //上一页满10条时加载更多数据
                        if (partnerRecordBean != null && partnerRecordBean.getData().size() == 10) {
                            if (!isLoading) {
                                page++;
                                isLoading = true;
                                getPartTwoRecord(String.valueOf(page),false);
                            }
                            refreshLayout.finishLoadMore();
                        } else  {
                            // When NetUtils.isNetworkStateed returns true, the footer shows
                            // no-more-data, and another 1000 ms later it stops following the
                            // content, closes and shows a toast. When it returns false, the footer
                            // finishes normally and a network-error toast is shown.
                            if(NetUtils.isNetworkStateed(PartnerTwoRecordActivity.this)) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                                refreshLayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                        refreshLayout.closeHeaderOrFooter();
                                        TextUtils.toast(PartnerTwoRecordActivity.this, "没有更多数据了!");
                                    }
                                },1000);
                            }else{
                                refreshLayout.finishLoadMore();
                                TextUtils.toast(PartnerTwoRecordActivity.this, "网络异常,稍后重试!");
                            }
                        }
                    }
                },1000);
            }
        });

    }

}
