/*
 * Supplies rows for an area list shown in a dialog, each row an item_dialog_market view with the
 * area name and its count. The list arrives through setLabeArealName, and getView reuses rows
 * through a ViewHolder kept as the view tag. A tap calls the optional listener with the position
 * and area.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.homepage.beans.MarketDetailBean;

import java.util.List;

public class HomeMarketDialogAdaper extends BaseAdapter{
    private List<MarketDetailBean.DataBean.AreaBean> areaList;
    private Context mContext;
    private OnItemClickListener<MarketDetailBean.DataBean.AreaBean> mOnItemClickListener;

    public HomeMarketDialogAdaper(Context context) {
        this.mContext = context;
    }

    /**
     * Stores the reference only; the caller must notify the list view for rows to change.
     */
    public void setLabeArealName(List<MarketDetailBean.DataBean.AreaBean> areaList) {
        this.areaList = areaList ;
    }

    public void setOnItemClickListener(OnItemClickListener<MarketDetailBean.DataBean.AreaBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before data arrives.
        if (areaList != null) {
            return areaList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return areaList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A view is inflated only when none is recycled; its holder is kept as the tag so later
        // calls skip the lookups.
        if(convertView==null){
            convertView= LayoutInflater.from(mContext).inflate(R.layout.item_dialog_market,null);
            viewHolder=new ViewHolder();
            viewHolder.tvLabelName= (TextView) convertView.findViewById(R.id.tv_label_name);
            viewHolder.tvLabelNum= (TextView) convertView.findViewById(R.id.tv_label_num);
            convertView.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) convertView.getTag();
        }
        final MarketDetailBean.DataBean.AreaBean dataBean = areaList.get(position);
        viewHolder.tvLabelName.setText(dataBean.getName());
        // Appending "" turns the count into text; passing the int straight to setText would make
        // it be read as a string resource id.
        viewHolder.tvLabelNum.setText(dataBean.getCount() + "");
        // Set on every call because a recycled view may come back for another position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dataBean, v);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder{
        TextView tvLabelName;
        TextView tvLabelNum;
    }
}
