/*
 * Binds dishonest-record entries to item_risk_info: case number, court, performance and a prefixed
 * release time. Unlike the court-notice adapter, it leaves the two label views untouched, so their
 * text comes from the layout. setDishonestList only swaps the reference, so the caller must notify
 * the adapter afterwards.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.List;

/**
 * 失信信息: case number, executing court, performance and release time on item_risk_info.
 */
public class DishonestInfoAdapter extends RecyclerView.Adapter<DishonestInfoAdapter.ViewHolder> {
    private Context context;
    private List<DishonestInfoBean.DataBean> dataBeanList;

    public DishonestInfoAdapter(Context context) {
        this.context = context;
    }

    public void setDishonestList(List<DishonestInfoBean.DataBean> list) {
        this.dataBeanList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_risk_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DishonestInfoBean.DataBean bean = dataBeanList.get(position);
        holder.number.setText(bean.getAnno());
        holder.first.setText(bean.getCourt());
        holder.second.setText(bean.getPerformance());
        // String concatenation shows a null input_time as "null" after the label.
        holder.time.setText("发布时间: " + bean.getInput_time());
    }

    @Override
    public int getItemCount() {
        // Until setDishonestList is called the list has 0 rows, so binding never indexes a null
        // list.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Only the four value views are looked up; the label views are not held.
         */
        TextView number, first, second, time;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_faith_number);
            first = view.findViewById(R.id.tv_court_execution);
            second = view.findViewById(R.id.tv_performance);
            time = view.findViewById(R.id.tv_release_time);
        }
    }
}
