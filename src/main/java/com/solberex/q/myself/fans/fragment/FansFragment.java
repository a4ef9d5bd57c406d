/*
 * Lists the current user's fans or followings, ten per page, through one request method whose
 * request code equals the page number. callBack and failCallBack reuse that code: 0 is a follow
 * toggle, 1 is the first page and higher values are later pages. The adapter is given the list
 * once, and the list is then cleared or extended in place, so notifyDataSetChanged is all the
 * adapter needs. page advances only when a page reply succeeds, so load-more always asks for the
 * page after the last one received.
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
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.AttenBean;
import com.solberex.q.myself.fans.adapter.AttentFollowAdapter;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的粉丝（type "1"）或我的关注，上拉加载下一页；点关注图标关注或取消关注
 */
public class FansFragment extends BaseFragment implements ResultCallBack, AttentFollowAdapter.OnItemClickListener {
    private static final String TYPE = "type";
    private RefreshLayout refreshLayout;
    private TextView tvNull;
    private AttentFollowAdapter adapter;
    /**
     * This is the same instance the adapter renders, so it must be mutated, never replaced, or the
     * adapter would stop seeing changes.
     */
    private List<AttenBean.DataBean> list = new ArrayList<>();
    private ImageView selectIV;
    /**
     * Last page received; it starts at 1 to match the first load in onCreateView.
     */
    private int page = 1;

    public static FansFragment newInstance(String type) {
        FansFragment fragment = new FansFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fans, container, false);
        RecyclerView recyclerView = F(view, R.id.ry_fans);
        tvNull = F(view, R.id.tv_null_name);
        refreshLayout = F(view, R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new AttentFollowAdapter(getActivity(), SharedUtils.getSharedUtils());
        adapter.setList(list);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getFans(page + 1);
            }
        });
        getFans(1);
        return view;
    }

    private void getFans(int pageNum) {
        Map<String, String> params = new HashMap<>(8);
        // The user id comes from the "userid" value that LoginActivity saves, not from the
        // fragment arguments.
        params.put("user_id", SharedUtils.getSharedUtils().getData(getActivity(), "userid"));
        // Any type other than "1" is sent as "2". getArguments must be non-null here, which holds
        // for fragments built by newInstance.
        params.put("type", "1".equals(getArguments().getString(TYPE)) ? "1" : "2");
        params.put("page", String.valueOf(pageNum));
        params.put("size", "10");
        // pageNum doubles as the request code; for example, page 3 comes back to callBack with
        // requestCode 3.
        getAsyn(getActivity(), "https://api2.plastics-market.example/MyFuns", params, this, pageNum, false);
    }

    @Override
    public void onItemClick(View view, String userId, String isShop, int taype) {
        if (taype == 0) {
            new ContactAccessUtils(getActivity()).checkPremissions(userId, isShop);
            return;
        }
        selectIV = (ImageView) view;
        Map<String, String> params = new HashMap<>(4);
        params.put("focused_id", userId);
        postAsyn(getActivity(), "https://api.app.example/FocusOrCancel", params, this, 0);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            if (!"0".equals(json.getString("code"))) return;
            if (requestCode == 0) {
                String message = json.getString("message");
                TextUtils.toast(getActivity(), message);
                // The reply text picks the icon: the follow-success message sets the followed
                // image, and any other message sets the unfollowed one.
                selectIV.setImageResource("关注成功".equals(message) ? R.mipmap.btn_followed : R.mipmap.btn_follow);
                return;
            }
            // For example, after pages 1 and 2 have loaded, page is 2 and the next load-more asks
            // for page 3.
            page = requestCode;
            // Page 1 replaces the list; later pages append to it.
            if (page == 1) list.clear();
            list.addAll(new Gson().fromJson(result.toString(), AttenBean.class).getData());
            adapter.notifyDataSetChanged();
            refreshLayout.finishLoadMore();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        // A failed first page shows the empty text chosen by type. A failed later page ends
        // load-more with no more data. A failed follow toggle shows the server message.
        if (requestCode == 1) {
            tvNull.setVisibility(View.VISIBLE);
            tvNull.setText("1".equals(getArguments().getString(TYPE)) ? "暂无粉丝" : "暂无关注");
        } else if (requestCode > 1) {
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            try {
                TextUtils.toast(getActivity(), new JSONObject(errorBody).getString("message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
