/*
 * Loads the recommended-user list on creation and again on each pull-to-refresh. A row tap opens
 * contact access, and a tap on the follow icon follows that user. Both requests report to one
 * callBack, told apart by tag 1 for the list and tag 2 for a follow. A follow stores the tapped
 * icon and the row's status in fields before posting, so callBack can swap that icon when the
 * reply arrives. A second tap before the reply replaces those fields.
 */
package com.solberex.q.myself.fans.fragment;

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
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.TheirFansFollowAdapter;
import com.solberex.q.homepage.beans.TheirFansBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 推荐关注的人：点击行查看联系人，点击关注图标关注
 */
public class AttentFragment extends BaseFragment implements ResultCallBack, TheirFansFollowAdapter.OnItemClickListener {
    /**
     * Argument key under which newInstance stores the user whose recommendations are loaded.
     */
    private static final String USERID = "userId";
    private RecyclerView ryFans;
    private ImageView ivIconNull;
    private TextView tvNullName;
    private TheirFansFollowAdapter adapter;
    private ContactAccessUtils utils;
    /**
     * Icon of the last follow tap, held so the tag 2 reply knows which view to change.
     */
    private ImageView selectIV;
    /**
     * Row status from the last follow tap; status 3 picks the mutual-followed image and any other
     * value picks the plain followed one.
     */
    private int isFollow;

    public static AttentFragment newInstance(String userId) {
        AttentFragment fragment = new AttentFragment();
        Bundle bundle = new Bundle();
        bundle.putString(USERID, userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_their_fans, container, false);
        ryFans = F(view, R.id.ry_fans);
        ivIconNull = F(view, R.id.iv_icon_null);
        tvNullName = F(view, R.id.tv_null_name);
        RefreshLayout refreshLayout = F(view, R.id.refreshLayout);
        utils = new ContactAccessUtils(getActivity());
        ryFans.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new TheirFansFollowAdapter(getActivity());
        adapter.setOnItemClickListener(this);
        ryFans.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getRecommendation();
                // finishRefresh runs right after the request is queued, not when its reply
                // arrives.
                refreshLayout.finishRefresh();
            }
        });
        getRecommendation();
        return view;
    }

    /**
     * 推荐的人（type 0），不分页：服务器返回全部
     */
    private void getRecommendation() {
        Map<String, String> params = new HashMap<>(8);
        // With no fragment arguments the user id is put into the map as null.
        params.put("user_id", getArguments() == null ? null : getArguments().getString(USERID));
        params.put("type", "0");
        getAsyn(getActivity(), "https://api2.plastics-market.example/Recommendation", params, this, 1, false);
    }

    @Override
    public void onItemClick(View v, String userId, String isshop, int tag, int status) {
        // Tag 0 is a row tap and goes to contact access. Any other tag means v is the follow icon,
        // so v must be an ImageView or the cast fails.
        if (tag == 0) {
            utils.checkPremissions(userId, isshop);
        } else {
            selectIV = (ImageView) v;
            isFollow = status;
            Map<String, String> params = new HashMap<>(4);
            params.put("focused_id", userId);
            postAsyn(getActivity(), "https://api.app.example/FocusOrCancel", params, this, 2);
        }
    }

    @Override
    public void callBack(Object result, int tag) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // Any code other than "0" ends here with no message, for both tags.
            if (!"0".equals(json.getString("code"))) {
                return;
            }
            if (tag == 1) {
                TheirFansBean bean = new Gson().fromJson(result.toString(), TheirFansBean.class);
                // An empty list hides the RecyclerView and shows the empty icon and text. The
                // adapter still receives the empty list, so old rows are cleared.
                boolean empty = bean.getData().isEmpty();
                ryFans.setVisibility(empty ? View.GONE : View.VISIBLE);
                ivIconNull.setVisibility(empty ? View.VISIBLE : View.GONE);
                tvNullName.setVisibility(empty ? View.VISIBLE : View.GONE);
                tvNullName.setText("暂无推荐");
                adapter.setList(bean.getData());
                adapter.notifyDataSetChanged();
            } else if (tag == 2) {
                TextUtils.toast(getActivity(), json.getString("message"));
                // After a follow succeeds, the icon stops taking clicks, so this list offers no
                // unfollow.
                selectIV.setClickable(false);
                selectIV.setImageResource(isFollow == 3 ? R.mipmap.btn_mutual_followed : R.mipmap.btn_followed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int tag, String errorBody, int httpStatus) {
        try {
            // The error body must be JSON with a message field; otherwise the exception is only
            // printed and nothing is shown.
            TextUtils.toast(getActivity(), new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
