/*
 * ListView adapter for invitation reward records that shows each referred user's name, phone,
 * company name, points, input time and avatar. Rows are reused through a holder stored in the
 * view's tag, so view lookups happen only when a row is first inflated.
 */
package com.solberex.q.myself.fans.adapter;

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

public class IntroductionRewardAdapter extends BaseAdapter {
    private List<RewardBean.DataBean> list;
    private Context context;

    /**
     * Only replaces the reference; the caller must call notifyDataSetChanged for the change to
     * show.
     */
    public void setList(List<RewardBean.DataBean> list) {
        this.list = list;
    }

    public IntroductionRewardAdapter(Context context, List<RewardBean.DataBean> list) {
        this.context=context;
        this.list=list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return list!=null?list.size():0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder;
        // A new row is inflated and its child views are cached in a holder; a recycled row takes
        // its holder back from the tag.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_reward, parent, false);
            holder.name=convertView.findViewById(R.id.tv_reward_name);
            holder.phone=convertView.findViewById(R.id.tv_reward_phone);
            holder.num=convertView.findViewById(R.id.tv_reward_num);
            holder.content=convertView.findViewById(R.id.tv_reward_content);
            holder.time=convertView.findViewById(R.id.tv_reward_time);
            holder.ivReward= convertView.findViewById(R.id.xq_tx);
            convertView.setTag(holder);
        } else holder = (viewHolder) convertView.getTag();
        // Every field is written on each call, so a recycled row shows nothing from its earlier
        // item.
        holder.name.setText(list.get(position).getName());
        holder.phone.setText(list.get(position).getMobile());
        holder.content.setText(list.get(position).getC_name());
        holder.num.setText(list.get(position).getPoints());
        holder.time.setText(list.get(position).getInput_time());
        Glide.with(context).load(list.get(position).getThumb()).placeholder(R.drawable.img_defaul_male).into(holder.ivReward);
        return convertView;
    }

    class viewHolder {
        TextView name,phone,content,num,time;
        ImageView ivReward;
    }
}
