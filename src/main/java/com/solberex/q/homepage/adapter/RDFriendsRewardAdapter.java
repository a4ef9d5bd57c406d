/*
 * Fills ListView rows of the item_reward layout from a list of reward entries, showing name,
 * mobile, item name, points, time and a picture loaded with Glide. getView inflates each row once
 * and keeps its child views in a holder stored as the row's tag, so recycled rows skip the
 * lookups. The list is the one passed in, kept by reference.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.homepage.beans.RewardBean;

import java.util.List;

public class RDFriendsRewardAdapter extends BaseAdapter {

    private Context context;
    private List<RewardBean.DataBean> list;

    /**
     * Only replaces the reference; call notifyDataSetChanged afterwards so the widget redraws.
     */
    public void setList(List<RewardBean.DataBean> list) {
        this.list = list;
    }

    public RDFriendsRewardAdapter(Context context, List<RewardBean.DataBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from it.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Expects a position below getCount.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // A fresh row looks up its six views once and stores them in the tag; a recycled row just
        // reads the holder back.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.tv_reward_name);
            holder.phone = (TextView) convertView.findViewById(R.id.tv_reward_phone);
            holder.num = (TextView) convertView.findViewById(R.id.tv_reward_num);
            holder.content = (TextView) convertView.findViewById(R.id.tv_reward_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_reward_time);
            holder.ivReward = (ImageView) convertView.findViewById(R.id.xq_tx);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.name.setText(list.get(position).getName());
        holder.phone.setText(list.get(position).getMobile());
        holder.content.setText(list.get(position).getC_name());
        holder.num.setText(list.get(position).getPoints());
        holder.time.setText(list.get(position).getInput_time());
        // Shows the placeholder until the thumbnail loads, and Glide drops any earlier request a
        // recycled row had made for this image view.
        Glide.with(context).load(list.get(position).getThumb()).placeholder(R.drawable.img_defaul_male).into(holder.ivReward);
        return convertView;
    }

    class viewHolder {
        TextView name, content, phone, num, time;
        ImageView ivReward;
    }
}
