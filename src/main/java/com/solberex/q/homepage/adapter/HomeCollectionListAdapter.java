/*
 * Fills a ListView-style BaseAdapter with saved quote entries from CollectionBean. Each row shows
 * name, store, price and change percentage, with the change drawn in an up, down or neutral style.
 * getView reuses the converted view through a tag-stored holder, and a tap on a row opens
 * MarketDetailActivity for that entry.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.beans.CollectionBean;

import java.util.List;

/**
 * 收藏
 */

public class HomeCollectionListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Stays null until setList is called; getCount treats that as an empty list.
     */
    private List<CollectionBean.DataBean> dataBeanList;

    public void setList(List<CollectionBean.DataBean> list) {
        dataBeanList = list;
    }

    public HomeCollectionListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Returns the bean itself, with the position as its id in getItemId.
        return dataBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is first inflated.
     */
    class viewHolder {
        private TextView tvName;
        private TextView tvDelivery;
        private TextView tvPrice;
        private TextView tvUpDown;
        private View line;
    }


    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder holder;
        View convertView = view;
        // A null convertView means a new row: inflate it and tag it with a holder; otherwise the
        // holder comes back from the tag.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_home_quote, viewGroup, false);
            holder.tvName = convertView.findViewById(R.id.tv_item_name);
            holder.tvDelivery = convertView.findViewById(R.id.tv_item_delivery);
            holder.tvPrice = convertView.findViewById(R.id.tv_item_price);
            holder.tvUpDown = convertView.findViewById(R.id.tv_item_updown);
            holder.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Hides the divider under the last row only; for example, with 3 entries, position 2 hides
        // it and positions 0 and 1 show it.
        if (position == dataBeanList.size() - 1) {

            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Builds the name as type/f_name/model with slashes between the parts.
        holder.tvName.setText(dataBeanList.get(position).getType() + "/" + dataBeanList.get(position).getF_name() + "/" + dataBeanList.get(position).getModel());
        holder.tvDelivery.setText(dataBeanList.get(position).getStore());
        holder.tvPrice.setText("￥" + dataBeanList.get(position).getPrice());
        holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
        // Change status "1" gives the up background, "2" gives the down background, and any other
        // value gives the neutral shape with white text.
        if ("1".equals(dataBeanList.get(position).getChange_status())) {
            holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_up);
        } else if ("2".equals(dataBeanList.get(position).getChange_status())) {
            holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_down);
        } else {
            holder.tvUpDown.setBackground(context.getDrawable(R.drawable.shape_collection_fair));
            holder.tvUpDown.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
        }
        // A new listener per bind, so a reused row opens the entry now at its position and passes
        // its title, marketId and pid as extras.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context , MarketDetailActivity.class);
                intent.putExtra("title",dataBeanList.get(position).getType() + dataBeanList.get(position).getF_name() + "/" + dataBeanList.get(position).getModel());
                intent.putExtra("marketId", dataBeanList.get(position).getId());
                intent.putExtra("pid", dataBeanList.get(position).getPid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
