/*
 * Shows a vertical list of DishonestInfoBean.DataBean entries in a fragment made for one tab,
 * named by the "position" argument. newInstance packs that string into the arguments; onCreate
 * inflates the layout once, wires the RecyclerView and adapter, and reads the argument;
 * onCreateView hands back that pre-built view. On the first onResume, show() calls serData, which
 * appends ten new entries to mDatas, attaches the adapter and refreshes it, and isFirstLoad keeps
 * later resumes from adding more.
 */
package com.solberex.q.homepage.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.solberex.q.R;
import com.solberex.q.app.fragment.BaseFragment;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.homepage.adapter.PenaltyAdapter;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.ArrayList;
import java.util.List;

public class AdministrationPenaltyFragment extends BaseFragment {

    private PenaltyAdapter penaltyAdapter;
    private RecyclerView ryPenalty;
    private View view;
    /**
     * Backing list given to the adapter in onCreate; only serData adds to it.
     */
    private List<DishonestInfoBean.DataBean> mDatas = new ArrayList<>();
    private String typePositionName;
    /**
     * Set on the first onResume so the rows are added once per fragment instance.
     */
    private boolean isFirstLoad = false;
    private DishonestInfoBean.DataBean dishonestInfoBean;
    private LinearLayout llEmpty;

    /**
     * Stores the tab name under "position"; onCreate and onResume read it back from the arguments.
     */
    public static AdministrationPenaltyFragment newInstance(String position) {
        AdministrationPenaltyFragment fragment = new AdministrationPenaltyFragment();
        Bundle args = new Bundle();
        args.putString("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built once with no parent and returned as-is by onCreateView.
        view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_penalty, null, false);
        ryPenalty = (RecyclerView) view.findViewById(R.id.rv_penalty);
        llEmpty = (LinearLayout) view.findViewById(R.id.ll_empty);

        ryPenalty.setNestedScrollingEnabled(false);
        ryPenalty.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL,false));
        penaltyAdapter = new PenaltyAdapter(getActivity());
        penaltyAdapter.setPenaltyList(mDatas);
        typePositionName = getArguments().getString("position");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every branch, including the final one, does the same work on the first resume only: it
        // sets isFirstLoad and calls show().
        if(!isFirstLoad && getArguments().getString("position").equals("工商局")){

            isFirstLoad = true;
            show();

        }else if(!isFirstLoad && getArguments().getString("position").equals("税务局")){

            isFirstLoad = true;
            show();

        }else if(!isFirstLoad && getArguments().getString("position").equals("信用中国")){

            isFirstLoad = true;
            show();

        }else if(!isFirstLoad && getArguments().getString("position").equals("其他")){

            isFirstLoad = true;
            show();

        }else if(!isFirstLoad){

            isFirstLoad = true;
            show();

        }

    }

    public void show() {

        serData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return view;
    }

    private void serData() {

        // Adds ten new DataBean objects with no setters called, so each row shows whatever the
        // adapter renders for default values.
        for (int i = 0; i < 10; i++) {

            dishonestInfoBean = new DishonestInfoBean.DataBean();
            mDatas.add(dishonestInfoBean);

        }

        // The adapter is attached here rather than in onCreate, so the list stays empty until the
        // first resume.
        ryPenalty.setAdapter(penaltyAdapter);
        penaltyAdapter.notifyDataSetChanged();

    }

}
