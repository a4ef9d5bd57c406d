/*
 * RecyclerView adapter that lists followed users from AttenBean data, showing phone, name, company
 * name and avatar in each row. The caller supplies the data through setList and the click handling
 * through setOnItemClickListener. Each bound row sends the user's id and shop flag to the
 * listener, together with a type that tells a follow-button tap from a row tap.
 */
package com.solberex.q.myself.fans.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.myself.beans.AttenBean;

import java.util.List;

public class AttentFollowAdapter extends RecyclerView.Adapter<AttentFollowAdapter.ViewHolder> {
    private Context context;
    private List<AttenBean.DataBean> list;
    private ContactAccessUtils utils;
    private OnItemClickListener listener;

    /**
     * Only swaps the reference; the caller must notify the adapter for the list to redraw.
     */
    public void setList(List<AttenBean.DataBean> list) {
        this.list = list;
    }

    /**
     * taype is 1 when the follow button is tapped and 0 when the rest of the row is tapped.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, String userId, String isShop,int taype);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * The SharedUtils argument is not stored; the adapter needs only the context for inflating
     * views and for Glide.
     */
    public AttentFollowAdapter(Context context, SharedUtils sharedUtils) {
        this.utils = new ContactAccessUtils(context);
        this.context = context;
    }

    @Override
    public AttentFollowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_lv_myself_fansfollow, parent, false);
        // Keeps the row from grabbing focus on touch, so the first tap goes to its click
        // listeners.
        view.setFocusableInTouchMode(false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(AttentFollowAdapter.ViewHolder holder, final int position) {
        try {
            // Any exception during binding is caught, so a bad entry leaves that row unfilled
            // instead of crashing the list.
            final AttenBean.DataBean dataBean = list.get(position);
            holder.phone.setText(dataBean.getMobile());
            holder.name.setText(dataBean.getName());
            holder.cName.setText(dataBean.getC_name());
            Glide.with(context).load(dataBean.getThumb()).placeholder(R.drawable.img_defaul_male).into(holder.roundCornerImageView);
            // Holders are recycled, so the follow icon and both listeners are set again on every
            // bind; the listeners capture this position's dataBean.
            holder.ivFollow.setImageResource(R.mipmap.btn_follow);
            holder.ivFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v,dataBean.getUser_id(),dataBean.getIsshop(),1);
                    }
                }
            });
            holder.llFansFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v,dataBean.getUser_id(),dataBean.getIsshop(),0);
                    }
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as empty.
        if (list!=null){
            return list.size();
        }else {
            return 0;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView company;
        TextView name, cName;
        TextView position;
        TextView phone;
        RoundCornerImageView roundCornerImageView;
        LinearLayout llFansFollow;
        ImageView ivFollow;

        public ViewHolder(View convertView) {
            super(convertView);
            roundCornerImageView = convertView.findViewById(R.id.rd_follow);
            llFansFollow = convertView.findViewById(R.id.ll_fans_follow);
            company = convertView.findViewById(R.id.txl_listview_gs);
            name = convertView.findViewById(R.id.txl_listview_mz);
            cName = convertView.findViewById(R.id.txl_listview_gj);
            position = convertView.findViewById(R.id.txl_listview_qg);
            phone = convertView.findViewById(R.id.txl_listview_dh);
            ivFollow = convertView.findViewById(R.id.iv_follow);
        }
    }
}
