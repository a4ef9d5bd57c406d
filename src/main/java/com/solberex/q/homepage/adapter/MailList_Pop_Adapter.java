/*
 * Drives a popup list that filters either by category (type 1) or by region (any other type) and
 * records which entry is chosen. The constructor fixes the shown labels and their matching values.
 * A SparseArray shared with the caller keeps the selected position for each type: the constructor
 * seeds it for type 1 from a label name, and each tap overwrites it before onItemSelected runs.
 * For type 1, getView also shows a count per row from the given list and a more arrow on one row.
 */
package com.solberex.q.homepage.adapter;

import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.ContactBean;
import com.solberex.q.supdem.beans.SupDemBean;

import java.util.Arrays;
import java.util.List;

public class MailList_Pop_Adapter extends BaseAdapter {
    private List<String> mListValue;
    private List<String> mListShow;
    private List<ContactBean.TotalBean> list;

    /***************通讯录*****************/
    public MailList_Pop_Adapter(int type, String addrName, SparseArray<Integer> map, List<ContactBean.TotalBean> list) {
        // The map is held by reference, so the positions written here and on each tap are visible
        // to whoever passed it in.
        this.map = map;
        this.type = type;
        this.list = list;
        // The values do not follow the order of the labels. For type 1, position 1 maps to "7" and
        // position 2 to "1". For other types, position 2 maps to "3" and position 3 to "2". Keep
        // the two lists in step when editing them.
        mListValue = type == 1 ? Arrays.asList("0", "7", "1", "2", "4", "5") : Arrays.asList("0", "1", "3", "2", "5", "6", "4");
        mListShow = type == 1 ?
                Arrays.asList("全部分类", "店铺", "塑料制品厂", "原料供应商", "物流服务商", "其他")
                : Arrays.asList("全国", "华东", "华南", "华北", "华中", "东北", "其他");
        // indexOf returns -1 when addrName is not one of the six labels, so in that case the
        // stored position for type 1 is -1.
        if (this.type == 1)
            map.put(this.type, mListShow.indexOf(addrName));
    }

    private SparseArray<Integer> map;
    private int type;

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
        // For type 1 the count comes from the entry of list at the same position, so that list
        // needs at least six entries in the order of the labels. Other types show an empty count.
        String num = type == 1 ? list.get(position).getCount() : "";
        if(type == 1){
            // Only position 2 shows the more arrow. INVISIBLE keeps the arrow's space in the
            // layout, and for other types the arrow is left as inflated.
            if (position == 2) holder.ivBackMore.setVisibility(View.VISIBLE);
            else holder.ivBackMore.setVisibility(View.INVISIBLE);
        }

        holder.tv.setText(mListShow.get(position));
        holder.tvNum.setText(num);
        holder.tv.setTextColor(Color.BLACK);
        // The divider is set in both branches because a recycled view may come from the last
        // position with its line hidden.
        if (position == mListShow.size() - 1)
            holder.line.setVisibility(View.GONE);
        else
            holder.line.setVisibility(View.VISIBLE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is stored under the current type before the hook runs, so the hook
                // already sees the updated map.
                map.put(type, position);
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
     * Does nothing by default; a subclass overrides it to receive the shown label and its matching
     * value.
     */
    public void onItemSelected(String showStr, String typeStr) {}

}
