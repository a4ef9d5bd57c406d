/*
 * Shows records with time, reason and office in RecyclerView rows of item_serious_info. The list
 * comes in through setSeriousList and getItemCount reports its size. onCreateViewHolder inflates a
 * row and wraps it in the inner ViewHolder, which looks up the four views once, and
 * onBindViewHolder copies one record's fields into them.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.List;

/**
 * 企业不良数据Adapter
 */

public class SeriousInfoAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<DishonestInfoBean.DataBean> dataBeanList;

    public SeriousInfoAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference; notifyDataSetChanged is needed afterwards for rows to update.
     */
    public void setSeriousList(List<DishonestInfoBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_serious_info, parent, false);
        ViewHolder holder = new ViewHolder(view);
        // The row's root view is tagged with the view type it was created for.
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Reached only after getItemCount reported rows, so the list is non-null here.
        DishonestInfoBean.DataBean bean = dataBeanList.get(position);
        viewHolder.tvSeriousTime.setText(bean.getInput_time());
        viewHolder.tvSeriousContent.setText(bean.getReason());
        viewHolder.tvSeriousOffice.setText(bean.getOffice());
        // The marker image is made visible on every bind, for every record.
        viewHolder.ivSeriousAbnormal.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        if (null != dataBeanList) {
            return dataBeanList.size();
        } else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSeriousTime, tvSeriousContent, tvSeriousOffice;
        private ImageView ivSeriousAbnormal;

        public ViewHolder(View itemView) {
            super(itemView);
            tvSeriousTime = itemView.findViewById(R.id.tv_serious_time);
            tvSeriousContent = itemView.findViewById(R.id.tv_serious_content);
            tvSeriousOffice = itemView.findViewById(R.id.tv_serious_office);
            ivSeriousAbnormal = itemView.findViewById(R.id.iv_serious_abnormal);
        }
    }

}
