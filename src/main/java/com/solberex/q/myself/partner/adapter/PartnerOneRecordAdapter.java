/*
 * Binds first-generation partner records to a RecyclerView, one item_partner_record row per
 * DataBean. setList supplies the data and the caller must notify afterwards; until a list is set,
 * getItemCount reports 0. Each bound row shows name and c_name, the input time, the
 * first-generation icon and the avatar loaded with Glide over a default placeholder, and it makes
 * the second-generation text visible. Tapping that text hands the record's id to the listener set
 * through setOnItemClickListener.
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

public class PartnerOneRecordAdapter extends RecyclerView.Adapter<PartnerOneRecordAdapter.ViewHolder> {
    private Context context;
    private List<PartnerRecordBean.DataBean> list;
    private OnItemClickListener listener;

    public void setList(List<PartnerRecordBean.DataBean> list) {
        this.list = list;
    }

    public PartnerOneRecordAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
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
            // Final so the click listener below can capture the record bound at this position; a
            // recycled holder gets a new listener on each bind, so it reports the id of the record
            // it currently shows.
            final PartnerRecordBean.DataBean dataBean = list.get(position);
            holder.tvRecordTitle.setText(dataBean.getName() + "  " + dataBean.getC_name());
            holder.tvRecordTime.setText(dataBean.getInput_time());
            holder.ivPartnerGeneration.setImageResource(R.mipmap.icon_one_cash_details);
            holder.roundCornerImageView.setShapeType(1);
            Glide.with(context).load(dataBean.getThumb()).placeholder(R.drawable.img_defaul_male).into(holder.roundCornerImageView);
            holder.tvSecondGenerationPartners.setVisibility(View.VISIBLE);
            holder.tvSecondGenerationPartners.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that arrive before a listener is set do nothing.
                    if (listener != null) {
                        listener.onItemClick(v, dataBean.getId());
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions while binding are caught and dropped, so a failed bind leaves the
            // recycled row's earlier content in place.
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * Receives the tapped view and the id of that row's record.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String id);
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
