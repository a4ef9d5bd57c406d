/*
 * Shows the user's referral reward records one page at a time. onCreate finds the views, and
 * initData attaches a scroll listener and requests page 1. When scrolling stops with the last row
 * visible and more rows than fit on screen, the listener increments page and requests the next
 * page. callBack parses replies with code "0": page 1 replaces the list and gets a new adapter,
 * while later pages are appended to mList and passed to the adapter. failCallBack shows the empty
 * layout on a 404 for page 1, shows the server message for later pages, and steps page back. page
 * is shared by the listener and both callbacks.
 */
package com.solberex.q.myself.fans.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.beans.RewardBean;
import com.solberex.q.myself.fans.adapter.IntroductionRewardAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 推荐人奖励明细
 */
public class IntroductionRewardActivity extends BaseActivity implements ResultCallBack {

    private ListView listView;
    private LinearLayout mLayout;
    private TextView emptyText;
    private IntroductionRewardAdapter introductionRewardAdapter;

    /**
     * Number of the page most recently requested; it only moves forward from the scroll listener
     * and back from failCallBack.
     */
    private int page = 1;
    /**
     * Refreshed on every scroll with the count of rows on screen, then compared in
     * onScrollStateChanged.
     */
    private int visibleItemCount;

    private List<RewardBean.DataBean> mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduction_reward);
        initTileBar();
        setTitle("奖励明细");
        mLayout = F(R.id.empty_ll);
        emptyText = F(R.id.empty_text);
        listView = F(R.id.reward_listview);
        mList = new ArrayList<>();
        initData();
    }

    public void initData() {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // The listener needs all three conditions. For example, with 10 rows, 6 on screen
                // and last visible position 9, page 2 is requested. A first page that fits the
                // screen never triggers a load.
                if (scrollState == SCROLL_STATE_IDLE && listView.getCount() > visibleItemCount
                        && absListView.getLastVisiblePosition() == absListView.getCount() - 1) {
                    page++;
                    getRewardList(String.valueOf(page), false);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The parameter shadows the field, so the outer instance must be named explicitly.
                IntroductionRewardActivity.this.visibleItemCount = visibleItemCount;
            }
        });
        getRewardList("1", true);
    }

    public void getRewardList(String pageNum, boolean isFirst) {
        String url = "https://api.example/reward";
        Map<String, String> map = new HashMap<>();
        map.put("page", pageNum);
        // Request code 1 routes the reply into the requestCode == 1 branch of callBack.
        getAsyn(this, url, map, this, 1, isFirst);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            if (requestCode == 1) {
                // code is compared as a string; any other value leaves the list and the views
                // unchanged.
                if ("0".equals(object.getString("code"))) {
                    RewardBean rewardBean = gson.fromJson(result.toString(), RewardBean.class);
                    // page is incremented before the request is sent, so it tells a first load
                    // (replace) from a later page (append).
                    if (page == 1) {
                        mLayout.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(rewardBean.getData());
                        // The first adapter gets the response's own list, while mList holds the
                        // same items. From page 2 on, setList gives the adapter mList with all
                        // pages so far.
                        introductionRewardAdapter = new IntroductionRewardAdapter(this, rewardBean.getData());
                        listView.setAdapter(introductionRewardAdapter);
                    } else {
                        // Pages accumulate here: 10 items from page 1 plus 10 from page 2 give 20
                        // rows.
                        mList.addAll(rewardBean.getData());
                        introductionRewardAdapter.setList(mList);
                        introductionRewardAdapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String result, int statusCode) {
        try {
            // If result is not JSON, both branches are skipped, but page is still stepped back
            // below.
            JSONObject object = new JSONObject(result);
            // Only a 404 changes the views; any other status just undoes the page increment.
            if (statusCode == 404) {
                if (page == 1) {
                    listView.setVisibility(View.GONE);
                    mLayout.setVisibility(View.VISIBLE);
                } else {
                    TextUtils.toast(this, object.getString("message"));
                }
            }
        } catch (Exception ignored) {
        }
        // A later page that failed is asked for again at the next stop at the end.
        if (page > 1) {
            // A failed page 3 leaves page at 2, so the next trigger increments it back to 3. page
            // 1 is never decremented, so page stays at least 1.
            page--;
        }
    }

}
