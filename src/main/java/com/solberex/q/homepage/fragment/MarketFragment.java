/*
 * Shows a paged, pull-to-refresh list of market prices, filtered by an area and a range chosen
 * from drop-down popups, above two recommended items that open a detail screen. The root view is
 * built in onCreate, and onCreateView only returns it. Every fetch goes through getMarketList, and
 * its response arrives in callBack. Page 1 rebuilds the adapter and the two cards through
 * showInfo, while later pages are appended to dataBeans. The page and isLoading fields are shared
 * by the load-more listener, callBack and failCallBack: page is raised before a request and
 * lowered again when that request fails. Picking an area or range changes areaType or statusType
 * and calls initMarketDetailAll, which starts a refresh from page 1.
 */
package com.solberex.q.homepage.fragment;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.adapter.HomeMarketDialogAdaper;
import com.solberex.q.homepage.adapter.HomeMarketListAdapter;
import com.solberex.q.homepage.adapter.HomeRangeDialogAdaper;
import com.solberex.q.homepage.beans.MarketDetailBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MarketFragment extends BaseFragment implements ResultCallBack, View.OnClickListener {

    /**
     * Inflated once in initView; every onCreateView call returns this same instance.
     */
    private View view;

    /**
     * A new popup is built each time getMarketLabelDialog opens one, and the item listeners
     * dismiss whichever popup is current.
     */
    private PopupWindow mPopupWindow;
    private MyListview lvDialog, myListview;
    private HomeMarketDialogAdaper homeMarketDialogAdaper;
    private HomeMarketListAdapter homeMarketListAdapter;
    private HomeRangeDialogAdaper homeRangeDialogAdaper;
    private TextView tvMarketCountry, tvMarketAll, tvRiseNum, tvRiseNum1, tvRiseNum2,
            tvRiseContent, tvDropNum, tvDropNum1, tvDropNum2, tvDropContent;
    private LinearLayout llEmpty,llMarketBg1,llMarketBg2;
    private ImageView ivMarketArrow1,ivMarketArrow2;
    private RefreshLayout refreshLayout;
    /**
     * All rows loaded so far across pages: showInfo clears and refills it on page 1, and callBack
     * appends each later page and hands the whole list to the adapter.
     */
    private List<MarketDetailBean.DataBean.ListBean> dataBeans = new ArrayList<>();
    /**
     * Copies of areaBean and rangeBean, made just before the matching popup opens.
     */
    private List<MarketDetailBean.DataBean.AreaBean> areas = new ArrayList<>();
    private List<MarketDetailBean.DataBean.RangeBean> ranges = new ArrayList<>();
    private    View viewLine;
    /**
     * Filter choices from the latest page-1 response; null until the first one arrives, which
     * onClick checks before opening a popup.
     */
    private List<MarketDetailBean.DataBean.AreaBean> areaBean;
    private List<MarketDetailBean.DataBean.RangeBean> rangeBean;
    /**
     * True while a later-page request is on its way, so load-more does not raise page twice; it is
     * cleared on a response, on a failure and on refresh.
     */
    private boolean isLoading;
    /**
     * Sent as "area" and "status"; both start at 0 and then take the type of the picked popup
     * item.
     */
    private  int areaType,statusType;
    /**
     * Page number of the latest request; while it is 1, a "0" response replaces the list instead
     * of extending it.
     */
    private  int page=1;
    private ClassicsHeader classicsHeader;
    /**
     * Last parsed response of any page; load-more reads its list size to decide whether more rows
     * may follow.
     */
    private MarketDetailBean marketDetailBean;
    private  LinearLayout llMarketIndex;
    /**
     * Values for the two recommended cards, set in showInfo and put into the intent by onClick;
     * null until a response with recommendations arrives.
     */
    private  String pid1,pid2;
    private  String title1,title2;
    private  String marketId1,marketId2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before onCreateView, so the view and the first request already exist when the
        // fragment is asked for its view.
        initView();

    }


    public void initView() {
        // Inflated with no parent and not attached, so it can be handed back later from
        // onCreateView.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_market, null, false);
        tvMarketCountry = (TextView) F(view, R.id.tv_market_country);
        tvMarketAll = (TextView) F(view, R.id.tv_mamrket_all);
        myListview = (MyListview) F(view, R.id.lv_market);
        llEmpty = (LinearLayout) F(view, R.id.ll_empty);
        refreshLayout = (RefreshLayout) F(view, R.id.refreshLayout);
        tvRiseNum = (TextView) F(view, R.id.tv_market_rise_num);
        tvRiseNum1 = (TextView) F(view, R.id.tv_market_rise_num1);
        tvRiseNum2 = (TextView) F(view, R.id.tv_market_rise_num2);
        tvRiseContent = (TextView) F(view, R.id.tv_market_rise_content);
        tvDropNum = (TextView) F(view, R.id.tv_market_drop_num);
        tvDropNum1 = (TextView) F(view, R.id.tv_market_drop_num1);
        tvDropNum2 = (TextView) F(view, R.id.tv_market_drop_num2);
        tvDropContent = (TextView) F(view, R.id.tv_market_drop_content);
        llMarketIndex= (LinearLayout) F(view,R.id.ll_market_index);
        llMarketBg1= (LinearLayout) F(view,R.id.ll_market_bg1);
        llMarketBg2= (LinearLayout) F(view,R.id.ll_market_bg2);
        ivMarketArrow1= (ImageView) F(view,R.id.iv_market_arrow1);
        ivMarketArrow2= (ImageView) F(view,R.id.iv_market_arrow2);
        viewLine = F(view, R.id.view_background);
        // These four click targets are routed to onClick by view id.
        tvMarketCountry.setOnClickListener(this);
        tvMarketAll.setOnClickListener(this);
        llMarketBg1.setOnClickListener(this);
        llMarketBg2.setOnClickListener(this);

        homeMarketDialogAdaper = new HomeMarketDialogAdaper(getActivity());
        homeRangeDialogAdaper=new HomeRangeDialogAdaper(getActivity());

        // Filters start at 0 and page 1 is requested with loading set to true; every other caller
        // passes false.
        areaType=0;
        statusType=0;
        getMarketList("1",true);

        // Styles the refresh header and registers the refresh and load-more listeners.
        initMarketDetailAll();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is not inflated again; the one built in initView is returned.
        return view;
    }

     /**
     * 市场
     */
    public void getMarketList(String page,boolean loading) {
        // The parameter page shadows the field of the same name, so callers keep the two in step:
        // load-more raises the field to 3, then sends "3". The size of 15 is the number load-more
        // compares the returned list against.
        Map<String, String> params = new HashMap<String, String>(16);
        params.put("area",""+areaType);
        params.put("status",""+statusType);
        params.put("page",page);
        params.put("size","15");
        params.put("keywords","");
        // This fragment is passed as the callback, so the result comes back in callBack or
        // failCallBack; callBack does not read the request code.
        getAsyn(getActivity(), "https://api2.quotes.example/market", params, this, 1,loading);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        // If the body is not JSON or has no "code", the exception is caught and the view is left
        // as it was. Codes other than "0" and "130" also change nothing. Either way a later page
        // is asked for again by the next load-more.
        try {
            Gson gson = new Gson();
            // Only "code" is read from the raw JSON first; the full Gson parse happens only for
            // code "0".
            String code = new JSONObject(result.toString()).getString("code");
            if ("0".equals(code)) {
                refreshLayout.getLayout().setVisibility(View.VISIBLE);
                llEmpty.setVisibility(View.GONE);
                marketDetailBean = gson.fromJson(result.toString(), MarketDetailBean.class);
                // The field page, not the returned data, decides between replacing and appending:
                // after load-more has set page to 2, the rows are added to dataBeans and the
                // adapter is given the grown list.
                if(page==1) {
                    showInfo(marketDetailBean);
                }else {
                    isLoading = false;
                    dataBeans.addAll(marketDetailBean.getData().getList());
                    homeMarketListAdapter.setList(dataBeans);
                    homeMarketListAdapter.notifyDataSetChanged();
                }

            } else if ("130".equals(code)) {
                // On page 1, "130" swaps the list for the empty view; on a later page it only
                // closes the footer and keeps page as it is.
                if(page==1) {
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    llEmpty.setVisibility(View.VISIBLE);
                }else {
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            } else if (page > 1) {
                // Example: a failed page 3 sets page back to 2, and the next load-more raises it
                // to 3 again.
                isLoading = false;
                page--;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
            if (page > 1) {
                isLoading = false;
                page--;
            }
        }
    }

    /**
     * Closes the header or footer, stores the filter lists, sets a new adapter on this response's
     * rows and resets dataBeans to the same rows. It then fills the two recommendation cards from
     * recommend entries 0 and 1.
     */
    public void showInfo(MarketDetailBean marketDetailBean) {
        refreshLayout.closeHeaderOrFooter();
        areaBean=marketDetailBean.getData().getArea();
        rangeBean=marketDetailBean.getData().getRange();

        // A new adapter is built from the response list, while later pages reuse it through
        // setList with dataBeans.
        homeMarketListAdapter = new HomeMarketListAdapter(getActivity(),marketDetailBean.getData().getList());

        myListview.setAdapter(homeMarketListAdapter);
        dataBeans.clear();
        dataBeans.addAll(marketDetailBean.getData().getList());


        // A non-empty recommendation list shows the index row; entry 0 fills the first card and
        // entry 1 the second.
        if(marketDetailBean.getData().getRecommend().size()>0) {
            llMarketIndex.setVisibility(View.VISIBLE);
            pid1=marketDetailBean.getData().getRecommend().get(0).getPid();
            pid2=marketDetailBean.getData().getRecommend().get(1).getPid();
            marketId1=marketDetailBean.getData().getRecommend().get(0).getId();
            marketId2=marketDetailBean.getData().getRecommend().get(1).getId();

            // Title for the detail screen is type + f_name + "/" + model: type "A", f_name "B",
            // model "C" gives "AB/C", while the card text built below has no slash and shows
            // "ABC".
            title1=marketDetailBean.getData().getRecommend().get(0).getType()
                    +marketDetailBean.getData().getRecommend().get(0).getF_name()
                    +"/"+marketDetailBean.getData().getRecommend().get(0).getModel();
            title2=marketDetailBean.getData().getRecommend().get(1).getType()
                    +marketDetailBean.getData().getRecommend().get(1).getF_name()
                    +"/"+marketDetailBean.getData().getRecommend().get(1).getModel();

            String change_status1=marketDetailBean.getData().getRecommend().get(0).getChange_status();
            String change_status2=marketDetailBean.getData().getRecommend().get(1).getChange_status();
            // change_status "0", "1" and "2" pick the fair, up and down background and arrow; any
            // other value keeps the drawables from the previous response.
            if("0".equals(change_status1)){
                llMarketBg1.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_fair));
                ivMarketArrow1.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_fair));
            }else if("1".equals(change_status1)){
                llMarketBg1.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_up));
                ivMarketArrow1.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_up));
            }else if("2".equals(change_status1)){
                llMarketBg1.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_down));
                ivMarketArrow1.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_down));
            }

            if("0".equals(change_status2)){
                llMarketBg2.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_fair));
                ivMarketArrow2.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_fair));
            }else if("1".equals(change_status2)){
                llMarketBg2.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_up));
                ivMarketArrow2.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_up));
                tvDropNum1.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_number));
                tvDropNum2.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_number));

            }else if("2".equals(change_status2)){
                llMarketBg2.setBackground(getResources().getDrawable(R.mipmap.bg_quotation_down));
                ivMarketArrow2.setBackground(getResources().getDrawable(R.mipmap.icon_quotation_down));

            }

            tvRiseNum.setText(marketDetailBean.getData().getRecommend().get(0).getPrice());
            String riseContent=marketDetailBean.getData().getRecommend().get(0).getType()+
                    marketDetailBean.getData().getRecommend().get(0).getF_name()
                    +marketDetailBean.getData().getRecommend().get(0).getModel();
            tvRiseContent.setText(riseContent);
            // When change_per equals this marker text, the same text takes the place of the change
            // amount; otherwise the change amount is shown, and change_per always goes in the
            // second field.
            if("持平".equals(marketDetailBean.getData().getRecommend().get(0).getChange_per())){
                tvRiseNum1.setText("持平");
            }else {
                tvRiseNum1.setText(marketDetailBean.getData().getRecommend().get(0).getChange());
            }
            tvRiseNum2.setText(marketDetailBean.getData().getRecommend().get(0).getChange_per());
            tvDropNum.setText(marketDetailBean.getData().getRecommend().get(1).getPrice());
            String dropContent=marketDetailBean.getData().getRecommend().get(1).getType()+
                    marketDetailBean.getData().getRecommend().get(1).getF_name()
                    +marketDetailBean.getData().getRecommend().get(1).getModel();
            tvDropContent.setText(dropContent);
            if("持平".equals(marketDetailBean.getData().getRecommend().get(1).getChange_per())){
                tvDropNum1.setText("持平");
            }else {
                tvDropNum1.setText(marketDetailBean.getData().getRecommend().get(1).getChange());
            }

            tvDropNum2.setText(marketDetailBean.getData().getRecommend().get(1).getChange_per());
        }else {
            // The card fields keep values from the previous response when no recommendations
            // arrive.
            llMarketIndex.setVisibility(View.GONE);
        }


    }


    /**
     * Called from initView and after each filter pick; each call starts a refresh and sets the
     * listeners again, replacing the earlier ones.
     */
    public void initMarketDetailAll(){

        // autoRefresh starts the header refresh that leads to the onRefresh listener set below, so
        // a filter change reloads page 1 with the new areaType and statusType.
        refreshLayout.autoRefresh();
        // The cast requires the layout's refresh header to be a ClassicsHeader; any other header
        // type throws here.
        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getActivity().getResources().getColor(R.color.color_gray5));
        classicsHeader.setAccentColor(getActivity().getResources().getColor(R.color.color_black));
        // Content moves with the header and footer while they are pulled, and content scrolls
        // after loading finishes.
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 100 ms delay, page is reset to 1 so the response replaces the list. The
                // header is finished as soon as the request is sent, without waiting for the
                // response. setNoMoreData(false) re-enables load-more after an earlier end of
                // data.
                // A load-more still on its way no longer blocks the next one.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        isLoading=false;
                        getMarketList("1",false);
                        refreshlayout.finishRefresh();
                        refreshlayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // A full page of 15 rows, the same number sent as "size", means more rows
                        // may follow. Anything shorter ends the list. marketDetailBean holds the
                        // latest response, so the check is against the most recently fetched page.
                        // Before any response the list ends as well.
                        if(marketDetailBean!=null&&marketDetailBean.getData().getList().size()==15){
                            // While page 2 is still loading, another load-more only closes the
                            // footer and sends no new request.
                            if(!isLoading) {
                                page++;
                                isLoading=true;
                                getMarketList(String.valueOf(page),false);
                            } refreshlayout.finishLoadMore();
                        }else {
                            // Online, a short page marks the end of data, and after 100 ms the
                            // footer stops following, closes and a toast appears. Offline, the
                            // footer is finished normally so load-more can be tried again.
                            if(NetUtils.isNetworkStateed(getActivity())) {
                                refreshlayout.finishLoadMoreWithNoMoreData();
                                refreshlayout.getLayout().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        refreshlayout.setEnableFooterFollowWhenLoadFinished(false);
                                        refreshlayout.closeHeaderOrFooter();
                                        TextUtils.toast(getActivity(), "没有更多数据了!");
                                    }
                                }, 100);
                            }else {
                                refreshlayout.finishLoadMore();
                                TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                            }
                        }
                    }
                }, 100);
            }
        });
    }



    /**
     * A failed page 1 leaves page at 1 and the shown list as it was.
     */
    @Override
    public void failCallBack(int requestCode, String msg, int errorCode) {

        // A later page that failed is asked for again by the next load-more.
        if (page > 1) {
            isLoading = false;
            page--;
        }
    }

    @Override
    public void onClick(View v) {
        // Cases are matched by the view ids registered in initView.
        switch (v.getId()){
            case R.id.tv_market_country:
                // Both filter buttons check only areaBean, which is set by the first page-1
                // response; before that a toast is shown and no popup opens.
                if(areaBean!=null){
                    getMarketLabelDialog(0);
                }else {
                    Toast.makeText(requireActivity(),"暂无数据" ,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_mamrket_all:
                if(areaBean!=null){
                    getMarketLabelDialog(1);
                }else {
                    Toast.makeText(requireActivity(),"暂无数据" ,Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_market_bg1:
                // The detail screen receives the title, market id and pid of the tapped card; they
                // stay null until a response with recommendations has been shown.
                Intent intent=new Intent(getActivity(), MarketDetailActivity.class);
                intent.putExtra("title",title1);
                intent.putExtra("marketId",marketId1);
                intent.putExtra("pid",pid1);
                startActivity(intent);
                break;
            case R.id.ll_market_bg2:
                Intent intent2=new Intent(getActivity(), MarketDetailActivity.class);
                intent2.putExtra("title",title2);
                intent2.putExtra("marketId",marketId2);
                intent2.putExtra("pid",pid2);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Code 0 opens the area list under tvMarketCountry and code 1 the range list under
     * tvMarketAll; any other code builds a popup that is never shown.
     */
    public void getMarketLabelDialog(int code) {
        // Offline, the tap does nothing and no message is shown.
        if (!NetUtils.isNetworkStateed(getActivity())) {
            return;
        }

        // If either list is empty, neither popup opens.
        if(areaBean.size()==0||rangeBean.size()==0){
            return;
        }

        // Only the list for the chosen popup is copied into areas or ranges.
        if(code==0){
            areas.clear();
            areas.addAll(areaBean);
        }else if(code==1){
            ranges.clear();
            ranges.addAll(rangeBean);
        }

        // viewLine is shown while the popup is open and hidden again by the dismiss listener.
        viewLine.setVisibility(View.VISIBLE);

        View dialoglabel = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_market, null);
        lvDialog = (MyListview) dialoglabel.findViewById(R.id.lv_item_market);
        // Focusable popup; together with a background drawable and outside-touchable, a touch
        // outside closes it.
        mPopupWindow = new PopupWindow(dialoglabel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if(code==0) {
            // Dropped 2 px below its anchor, whose arrow turns to the "up" drawable while open.
            mPopupWindow.showAsDropDown(tvMarketCountry, 0, 2);
            homeMarketDialogAdaper.setLabeArealName(areas);
            lvDialog.setAdapter(homeMarketDialogAdaper);
            tvMarketCountry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
        }else if(code==1){
            mPopupWindow.showAsDropDown(tvMarketAll, 0, 2);
            homeRangeDialogAdaper.setLaberRangelName(ranges);
            lvDialog.setAdapter(homeRangeDialogAdaper);
            tvMarketAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.up, 0);
        }

        // Both item listeners are set on every open, whichever popup was chosen, and each one
        // reads the mPopupWindow current at the time of the tap.
        homeMarketDialogAdaper.setOnItemClickListener(new OnItemClickListener<MarketDetailBean.DataBean.AreaBean>() {
            @Override
            public void onItemClick(final int position, MarketDetailBean.DataBean.AreaBean value, View view) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                // The picked type becomes the area filter; initMarketDetailAll then refreshes from
                // page 1 with it, and the label turns red to mark an active choice.
                areaType=value.getType();

                tvMarketCountry.setText(value.getName());
                tvMarketCountry.setTextColor(getResources().getColor(R.color.color_red));
                tvMarketCountry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                initMarketDetailAll();
            }

        });

        homeRangeDialogAdaper.setOnItemClickListener(new OnItemClickListener<MarketDetailBean.DataBean.RangeBean>() {
            @Override
            public void onItemClick(final int position, MarketDetailBean.DataBean.RangeBean value, View view) {
                if (mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }

                // Same flow for the range list, storing the picked type in statusType.
                statusType=value.getType();

                tvMarketAll.setText(value.getName());
                tvMarketAll.setTextColor(getResources().getColor(R.color.color_red));
                tvMarketAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                initMarketDetailAll();
            }

        });

        // Runs on every close, whether from a pick or an outside touch, turning both arrows back
        // to "down" and hiding viewLine.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                viewLine.setVisibility(View.GONE);
                tvMarketCountry.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
                tvMarketAll.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.down, 0);
            }
        });

    }

}
