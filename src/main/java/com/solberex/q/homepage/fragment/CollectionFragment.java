/*
 * Shows a paged list fetched from a follow-list endpoint, 15 items per page, inside a
 * pull-to-refresh layout, and lets the user post a keyword to an add-follow endpoint. The view is
 * inflated once in onCreate and returned by onCreateView. Each onResume requests page 1 and runs
 * initMarketDetailAll, which starts a refresh and installs refresh and load-more listeners that
 * issue further list requests. Responses come back to callBack or failCallBack tagged 1 for the
 * list and 2 for the add; the shared page, isLoading and collectionBean fields tie load-more to
 * these callbacks, and a successful add reloads the list.
 */
package com.solberex.q.homepage.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.EmptyView;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.adapter.HomeCollectionListAdapter;
import com.solberex.q.homepage.beans.CollectionBean;
import com.solberex.q.myself.login.LoginActivity;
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
 * Serves as the result callback for its own requests and as the dialog listener handed to
 * TextUtils.isLogin.
 */
public class CollectionFragment extends BaseFragment implements ResultCallBack, View.OnClickListener, CommonDialog.DialogShowInterface {

    private EditTextField tvCollectionSearch;
    private ImageView ivFollow;
    private MyListview mLvEmpty,myListview;
    private EmptyView emptyView;
    private String keywords;
    private RefreshLayout refreshLayout;
    private View view;
    /**
     * Last list page parsed successfully; load-more checks its size to decide whether to fetch
     * more.
     */
    private CollectionBean collectionBean;
    /**
     * Items from every page loaded since the last page-1 response; the adapter is given this list
     * only for pages after the first.
     */
    private List<CollectionBean.DataBean> dataBeans = new ArrayList<>();
    private HomeCollectionListAdapter collectionListAdapter;
    /**
     * Page number of the newest list request, starting at 1; load-more raises it, and a refused or
     * failed later page lowers it back.
     */
    private int page = 1;
    /**
     * True while a load-more request is outstanding.
     */
    private boolean isLoading;
    private ClassicsHeader classicsHeader;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    public void initView() {

        // Inflated once here with no parent, and onCreateView returns this same view each time it
        // is called.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_collection, null, false);
        tvCollectionSearch = (EditTextField) F(view, R.id.et_collection_search);
        ivFollow = (ImageView) F(view, R.id.id_add_follow);
        myListview = (MyListview) F(view, R.id.lv_market);
        mLvEmpty = (MyListview) F(view, R.id.lv_empty_market);
        refreshLayout = (RefreshLayout) F(view, R.id.refreshLayout);

        tvCollectionSearch.setOnClickListener(this);
        ivFollow.setOnClickListener(this);

        // Kept for failCallBack, which fills it with the server message on a first-page 404.
        emptyView = new EmptyView(getActivity());

        tvCollectionSearch.setHintTextColor(getResources().getColor(R.color.color_gray));
        tvCollectionSearch.setText("");
        // The field starts non-focusable so the keyboard does not open on its own; the touch
        // listener below makes it focusable on the first press.
        tvCollectionSearch.setFocusable(false);
        tvCollectionSearch.setFocusableInTouchMode(false);
        tvCollectionSearch.setCursorVisible(false);
        tvCollectionSearch.setHint("请输入品种/厂家/牌号");

        setListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page 1 is requested with a progress dialog, then initMarketDetailAll configures the
        // refresh layout and starts its refresh.
        getMarketList("1", true);
        initMarketDetailAll();
    }

    public void setListener() {
        tvCollectionSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Non-short-circuit or: true for the IME search action or for any key-down event
                // delivered with the action.
                boolean handled = (actionId == EditorInfo.IME_ACTION_SEARCH) | (event != null && event.getAction() == KeyEvent.ACTION_DOWN);
                if (handled) {

                    keywords = tvCollectionSearch.getText().toString();

                    // No request is sent when offline or not logged in; isLogin receives this
                    // fragment, whose dialogClick can then open the login screen.
                    if (NetUtils.isNetworkStateed(getActivity()) && TextUtils.isLogin(getActivity(), CollectionFragment.this)) {
                        getAppointFollow(keywords, true);
                    }

                    // The action counts as handled even when no request was made.
                    return true;
                }
                return false;
            }
        });

        tvCollectionSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a press the field becomes editable and shows its cursor while the soft
                // keyboard is hidden; returning false lets the view handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {

                    tvCollectionSearch.setFocusable(true);
                    tvCollectionSearch.setFocusableInTouchMode(true);
                    tvCollectionSearch.setCursorVisible(true);

                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tvCollectionSearch.getWindowToken(), 0);

                }
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    public void getMarketList(String page, boolean isDialogShow) {

        Map<String, String> params = new HashMap<String, String>(16);
        params.put("page", page);
        // Must stay equal to the full-page count of 15 that onLoadMore checks.
        params.put("size", "15");
        params.put("keywords", "");
        // Request code 1 marks list responses in callBack and failCallBack.
        getAsyn(getActivity(), "https://api.app.example/market/follow", params, this, 1, isDialogShow);

    }

    public void getAppointFollow(String keywords, boolean isDialogShow) {

        Map<String, String> params = new HashMap<String, String>(16);
        params.put("keywords", keywords);
        // Posted with request code 2, which the callbacks treat as the add-follow result.
        postAsyn(getActivity(), "https://api.app.example/market/appoint/follow", params, this, 2, isDialogShow);

    }

    @Override
    public void callBack(Object successObj, int requestCode) {

        try {

            Gson gson = new Gson();
            JSONObject json = new JSONObject(successObj.toString());
            // getString throws when the response has no code key, so such a response skips all
            // handling below through the catch.
            json.getString("code");

            if (requestCode == 1 && "0".equals(json.getString("code"))) {

                refreshLayout.getLayout().setVisibility(View.VISIBLE);
                mLvEmpty.setVisibility(View.GONE);

                collectionBean = gson.fromJson(successObj.toString(), CollectionBean.class);

                // Page 1 builds a fresh adapter over that page's data and restarts dataBeans from
                // it; later pages append to dataBeans and hand the whole list to the existing
                // adapter.
                if (page == 1) {
                    refreshLayout.closeHeaderOrFooter();

                    collectionListAdapter = new HomeCollectionListAdapter(getActivity());
                    collectionListAdapter.setList(collectionBean.getData());
                    myListview.setAdapter(collectionListAdapter);
                    dataBeans.clear();
                    dataBeans.addAll(collectionBean.getData());
                } else {

                    // Clearing the flag lets the next load-more advance page.
                    isLoading = false;
                    dataBeans.addAll(collectionBean.getData());
                    collectionListAdapter.setList(dataBeans);
                    collectionListAdapter.notifyDataSetChanged();

                }

            } else {
                // Also runs for every request-code-2 response, because the branch above requires
                // requestCode 1.
                // A later list page refused with another code is asked for again.
                refreshLayout.closeHeaderOrFooter();
                if (requestCode == 1 && page > 1) {
                    isLoading = false;
                    page = page - 1;
                }
            }

            // A successful add shows the server message, hides the keyboard and reloads the list
            // through initMarketDetailAll.
            if (requestCode == 2 && "0".equals(json.getString("code"))) {

                String msg = json.getString("message");
                TextUtils.toast(getActivity(), msg);

                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(tvCollectionSearch.getWindowToken(), 0);

                initMarketDetailAll();

            }

        } catch (Exception e) {
            // Any exception ends handling here; fillInStackTrace only refills the trace, so
            // nothing is logged or shown.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorMsg, int errorCode) {

        try {

            // If errorMsg is not JSON this throws and the empty catch skips everything, including
            // the page rollback.
            JSONObject json = new JSONObject(errorMsg);

            // A 404 on the first page shows the server's message in the empty view; on later pages
            // it only stops loading.
            // A later page failing otherwise is asked for again.
            if (errorCode == 404 && requestCode == 1) {

                if(page == 1){
                    refreshLayout.getLayout().setVisibility(View.GONE);
                    mLvEmpty.setVisibility(View.VISIBLE);

                    emptyView.mustCallInitWay(mLvEmpty);
                    emptyView.setNoMessageText(json.getString("message"));
                    emptyView.setMyManager(R.mipmap.icon_null);
                    mLvEmpty.setEmptyView(emptyView);
                }else{
                    isLoading = false;
                    refreshLayout.closeHeaderOrFooter();
                }
            } else if (requestCode == 1 && page > 1) {
                isLoading = false;
                page = page - 1;
            }

            // Of the add request's failures, only a 412 reaches the user, as a toast of the server
            // message.
            if (errorCode == 412 && requestCode == 2) {
                TextUtils.toast(getActivity(), json.getString("message"));
            }

        } catch (Exception e) {
        }
    }

    /**
     * Switches to the empty state with a fixed message, using its own EmptyView rather than the
     * emptyView field.
     */
    public void setEmptyPage() {
        refreshLayout.getLayout().setVisibility(View.GONE);
        mLvEmpty.setVisibility(View.VISIBLE);

        EmptyView emptyView = new EmptyView(getActivity());
        emptyView.mustCallInitWay(mLvEmpty);
        emptyView.setNoMessageText("您未登录塑料圈,无法查看企业及个人信息");
        emptyView.setMyManager(R.mipmap.icon_null);
        mLvEmpty.setEmptyView(emptyView);
    }

    public void initMarketDetailAll() {

        // Starts a refresh first, then sets header colours and content-scrolling options and
        // installs the refresh and load-more listeners.
        refreshLayout.autoRefresh();

        classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
        classicsHeader.setPrimaryColor(getActivity().getResources().getColor(R.color.white));
        classicsHeader.setAccentColor(getActivity().getResources().getColor(R.color.color_black));
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableScrollContentWhenLoaded(true);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // page is reset before the request so callBack replaces the list instead
                        // of appending.
                        // A load-more still on its way no longer blocks the next one.
                        page = 1;
                        isLoading = false;
                        getMarketList("1", false);
                        // Called right after the request is sent, so the header closes without
                        // waiting for the response.
                        refreshLayout.finishRefresh();
                        // Clears any earlier no-more-data state so load-more works again after a
                        // refresh.
                        refreshLayout.setNoMoreData(false);
                    }
                }, 100);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(final RefreshLayout refreshLayout) {

                // Load-more decides using the size of collectionBean's data, the last page parsed,
                // which only a successful list response sets.
                // Before one it ends like a short page.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A full page of 15 items means more data may follow
                        if (collectionBean != null && collectionBean.getData().size() == 15) {
                            // Prevents page from advancing twice while a request is in flight;
                            // callBack and failCallBack clear the flag.
                            if (!isLoading) {
                                // Example: page 1 returned 15 items, so page becomes 2 and "2" is
                                // requested; if that returns 7, the next load-more sees 7 and ends
                                // with no more data, and if it fails, page drops back to 1 and the
                                // next load-more asks for page 2 again.
                                page = page + 1;
                                isLoading = true;
                                getMarketList(String.valueOf(page), false);
                            }
                            // Reached even when the request was skipped because one is in flight,
                            // so the footer closes either way.
                            refreshLayout.finishLoadMore();
                        } else if (NetUtils.isNetworkStateed(getActivity())) {
                            // With network but a short or missing page, the footer shows its end
                            // state, and 100 ms later it is closed and a toast reports that there
                            // is no more data.
                            refreshLayout.finishLoadMoreWithNoMoreData();
                            refreshLayout.getLayout().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshLayout.setEnableFooterFollowWhenLoadFinished(false);
                                    refreshLayout.closeHeaderOrFooter();
                                    TextUtils.toast(getActivity(), "没有更多数据了!");
                                }
                            }, 100);
                        } else {
                            // With no network, a toast is shown and the footer closes for a retry.
                            refreshLayout.finishLoadMore();
                            TextUtils.toast(getActivity(), "网络异常,稍后重试!");
                        }
                    }
                }, 100);

            }
        });
    }

    @Override
    public void onClick(View v) {

        // Clicks on the search field are registered too, but only the add-follow icon has a branch
        // here.
        if (v.getId() == R.id.id_add_follow) {

            // The text is written back and the cursor moved to its end; five characters put the
            // selection at 5.
            keywords = tvCollectionSearch.getText().toString();
            tvCollectionSearch.setText(keywords);
            tvCollectionSearch.setSelection(keywords.length());

            // When notEmpty rejects the input, only the hint text is shown as a toast and nothing
            // is sent.
            if (TextUtils.notEmpty(keywords)) {
                if (NetUtils.isNetworkStateed(getActivity()) && TextUtils.isLogin(getActivity(), CollectionFragment.this)) {
                    getAppointFollow(keywords, true);
                }
            } else {
                TextUtils.toast(getActivity(), "请输入品种/厂家/牌号");
            }
        }

    }

    @Override
    public void dialogClick(int type) {
        // Only type 4 opens login; other types are ignored.
        if (type == 4) {
            getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
        }
    }

}
