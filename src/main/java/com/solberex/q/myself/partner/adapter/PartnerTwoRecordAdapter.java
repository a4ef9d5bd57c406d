/*
 * Binds second-generation partner records to a RecyclerView, using the same row layout and the
 * same holder lookups as the first-generation adapter. Each row shows name and c_name, the input
 * time, the second-generation icon and the Glide-loaded avatar over a default placeholder. The
 * second-generation text is found but is never made visible or given a click handler here, so it
 * stays as the layout defines it and the rows take no taps.
 */
package com.solberex.q.myself.partner.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.myself.beans.PartnerRecordBean;

import java.util.List;

/**
 * 荐友记录的Adapter
 */

public class PartnerTwoRecordAdapter extends RecyclerView.Adapter<PartnerTwoRecordAdapter.ViewHolder> {
    private Context context;
    private List<PartnerRecordBean.DataBean> list;

    public void setList(List<PartnerRecordBean.DataBean> list) {
        this.list = list;
    }

    public PartnerTwoRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_partner_record, parent, false);
        view.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            PartnerRecordBean.DataBean dataBean = list.get(position);
            holder.tvRecordTitle.setText(dataBean.getName() + "  " + dataBean.getC_name());
            holder.tvRecordTime.setText(dataBean.getInput_time());
            // Every row gets the second-generation icon, whatever the record's fields hold.
            holder.ivPartnerGeneration.setImageResource(R.mipmap.icon_two_cash_details);
            holder.roundCornerImageView.setShapeType(1);
            Glide.with(context).load(dataBean.getThumb()).placeholder(R.drawable.img_defaul_male).into(holder.roundCornerImageView);
        } catch (Exception e) {
            // Binding errors are caught and dropped, and the row keeps what it showed before.
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as empty, so the adapter can be attached before
        // setList is called.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView roundCornerImageView;
        ImageView ivPartnerGeneration;
        TextView tvRecordTitle, tvRecordTime, tvSecondGenerationPartners;

        public ViewHolder(View view) {
            super(view);
            roundCornerImageView = (RoundCornerImageView) view.findViewById(R.id.rd_follow);
            ivPartnerGeneration = (ImageView) view.findViewById(R.id.iv_partner_generation);
            tvRecordTitle = (TextView) view.findViewById(R.id.tv_nvitation_record_title);
            tvRecordTime = (TextView) view.findViewById(R.id.tv_nvitation_record_time);
            tvSecondGenerationPartners = (TextView) view.findViewById(R.id.tv_second_generation_partners);
        }
    }

}
