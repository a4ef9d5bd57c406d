/*
 * List adapter for the range choices in a market dialog. Each row shows a range name and its
 * count. Taps go to an optional listener with the position, the bean and the row view. Rows are
 * reused through a ViewHolder stored in the view's tag.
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

public class HomeRangeDialogAdaper extends BaseAdapter {

    private Context mContext;
    private List<MarketDetailBean.DataBean.RangeBean> rangeList;
    private OnItemClickListener<MarketDetailBean.DataBean.RangeBean> mOnItemClickListener;

    public HomeRangeDialogAdaper(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Replaces the list without calling notifyDataSetChanged, so the caller must refresh the list
     * view.
     */
    public void setLaberRangelName(List<MarketDetailBean.DataBean.RangeBean> rangeList) {
        this.rangeList = rangeList;
    }

    public void setOnItemClickListener(OnItemClickListener<MarketDetailBean.DataBean.RangeBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public int getCount() {
        // A null list reads as empty, but getItem and getView still index the list directly.
        return rangeList != null ? rangeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return rangeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder = null;
        final MarketDetailBean.DataBean.RangeBean bean;
        // A new row is inflated only when there is no recycled view. Otherwise the holder cached
        // in the tag is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_dialog_market, null);
            mHolder = new ViewHolder();
            mHolder.tvLabelName = convertView.findViewById(R.id.tv_label_name);
            mHolder.tvLabelNum = convertView.findViewById(R.id.tv_label_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        bean = rangeList.get(position);
        mHolder.tvLabelName.setText(bean.getName());
        // The count is turned into a string so setText shows it as text and does not treat it as a
        // resource id.
        mHolder.tvLabelNum.setText(bean.getCount() + "");
        // Set on every bind so a recycled row reports its current position and bean. A tap does
        // nothing if no listener is set.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean, v);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvLabelName;

        TextView tvLabelNum;
    }
}
