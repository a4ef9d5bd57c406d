/*
 * Feeds a short list of options into a popup list and reports the option that is tapped. The
 * constructor picks the option set from type: 1 gives four entries with the values "0" to "3", and
 * any other type gives two entries with "0" and "1". getView builds or reuses a row, hides the
 * divider under the last entry and routes a tap to onItemSelected, an empty hook that callers
 * override to receive the choice.
 */
package com.solberex.q.homepage.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.supdem.beans.SupDemBean;

import java.util.Arrays;
import java.util.List;

public class Home_Supdem_Search_Adapter extends BaseAdapter {
    private List<String> mListValue;
    private List<String> mListShow;

    public Home_Supdem_Search_Adapter(int type) {
        if (type == 1) {
            mListValue = Arrays.asList("0", "1", "2", "3");
            mListShow = Arrays.asList("实时行情", "通讯录", "最新供求", "头条资讯");
        } else {
            mListValue = Arrays.asList("0", "1");
            mListShow = Arrays.asList("供给", "求购");
        }
    }

    @Override
    public int getCount() {
        return mListShow != null ? mListShow.size() : 0;
    }

    @Override
    public SupDemBean.PopBean getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated only when there is no view to recycle. The ViewHolder stored as the
        // view's tag lets a recycled row skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.hindicator_item_layout, null);
            holder = new ViewHolder();
            holder.tvNum = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv = (TextView) convertView.findViewById(R.id.item_tv);
            holder.line = convertView.findViewById(R.id.item_line);
            holder.ivBackMore = (ImageView) convertView.findViewById(R.id.iv_back_more);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(mListShow.get(position));
        holder.tv.setTextColor(Color.BLACK);
        // Both branches set the divider because a recycled view may come from the last position
        // with its line hidden.
        if (position == mListShow.size() - 1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shown text is passed first and the value second.
                onItemSelected(mListShow.get(position), mListValue.get(position));
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tv;
        TextView tvNum;
        View line;
        ImageView ivBackMore;
    }

    /**
     * Does nothing by default; a subclass overrides it to act on the shown label and its value.
     */
    public void onItemSelected(String show, String value) {}

}
