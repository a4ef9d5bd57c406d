/*
 * Shows a list of friends the user can recommend, a list of reward entries, and a title-bar link
 * to the rules screen. onCreate sets up both adapters and starts two GET requests: request 1 for
 * friends and request 3 for rewards. A tap on a friend of type 0 posts that friend's mobile number
 * as request 2. callBack acts only when the response's "code" field is "0", then dispatches on the
 * request code; for request 2 it redraws just the tapped row with the NOTIFY_IV payload.
 * failCallBack toasts the server message for requests 1 and 2 and does nothing for request 3.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.RDFriendsAdapter;
import com.solberex.q.homepage.adapter.RDFriendsRewardAdapter;
import com.solberex.q.homepage.beans.RDFriendBean;
import com.solberex.q.homepage.beans.RewardBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐好友：好友列表（推荐后按钮置灰）和奖励明细，右上角活动规则
 */
public class RDFriendsActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private RDFriendsAdapter friendsAdapter;
    private RDFriendsRewardAdapter rewardAdapter;
    /**
     * Row index of the last tapped friend, set in the click listener and read when the request-2
     * response arrives. If two taps are in flight, both responses redraw the later row.
     */
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rd_friends);
        initTileBar();
        setTitle("推荐好友");
        setRightTVText("活动规则");
        mTVRight.setOnClickListener(this);
        RecyclerView rvFriends = F(R.id.rv_friends);
        ListView lvReward = F(R.id.lv_reward);
        rvFriends.setLayoutManager(new LinearLayoutManager(this));
        friendsAdapter = new RDFriendsAdapter(this);
        friendsAdapter.setOnItemClickListener(new OnItemClickListener<RDFriendBean.DataBean>() {
            @Override
            public void onItemClick(int pos, RDFriendBean.DataBean data, View view) {
                // Only rows whose type is 0 send a request; a tap on any other type does nothing.
                if (data.getType() == 0) {
                    position = pos;
                    Map<String, String> params = new HashMap<>(4);
                    params.put("mobile", data.getMobile());
                    // Same URL as the list fetch in request 1, but posted with the mobile number;
                    // request code 2 routes the reply in callBack.
                    postAsyn(RDFriendsActivity.this, "https://api.example/friends/recommend", params, RDFriendsActivity.this, 2);
                }
            }
        });
        rvFriends.setAdapter(friendsAdapter);
        // Starts with a null list, which request 3 replaces when it succeeds.
        rewardAdapter = new RDFriendsRewardAdapter(this, null);
        lvReward.setAdapter(rewardAdapter);
        getAsyn(this, "https://api.example/friends/recommend", null, this, 1);
        getAsyn(this, "https://api.example/friends/reward", null, this, 3, false);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_text_right) {
            startActivity(new Intent(this, RDFriendRuleActivity.class));
        }
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // A missing "code" key throws into the catch below, and any code other than "0" leaves
            // the screen unchanged.
            if (!"0".equals(json.getString("code"))) {
                return;
            }
            if (requestCode == 1) {
                friendsAdapter.setList(new Gson().fromJson(result.toString(), RDFriendBean.class).getData());
                friendsAdapter.notifyDataSetChanged();
            } else if (requestCode == 2) {
                TextUtils.toast(this, json.getString("message"));
                // Redraws only the row at position, passing NOTIFY_IV as payload instead of
                // rebinding the whole list.
                friendsAdapter.notifyItemChanged(position, RDFriendsAdapter.NOTIFY_IV);
            } else if (requestCode == 3) {
                rewardAdapter.setList(new Gson().fromJson(result.toString(), RewardBean.class).getData());
                rewardAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // Reward failures are ignored, so the reward list keeps whatever it showed before.
        if (requestCode == 3) {
            return;
        }
        try {
            // An error body that is not JSON or lacks "message" only prints the stack trace and
            // shows no toast.
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
