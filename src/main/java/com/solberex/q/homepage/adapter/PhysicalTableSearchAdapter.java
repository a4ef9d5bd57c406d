/*
 * Shows search words as single text rows, recycled through a viewHolder kept in the view's tag.
 * The list and the hot-search flag are fixed in the constructor. When the flag is set, a hot icon
 * marks the first five rows.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;

import java.util.List;

public class PhysicalTableSearchAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;
    private boolean isHotSearchWord;//标记"是否是热门搜索"

    public PhysicalTableSearchAdapter(Context context, List<String> list, boolean isHotSearchWord) {
        this.context = context;
        this.list = list;
        this.isHotSearchWord = isHotSearchWord;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        viewHolder vHolder;
        if (view == null) {
            vHolder = new viewHolder();
            // Passing the parent with attachToRoot false applies the item layout's params while
            // the list attaches the row itself.
            view = LayoutInflater.from(context).inflate(R.layout.item_physical_table, viewGroup, false);
            vHolder.textView = view.findViewById(R.id.item_search_text);
            vHolder.ivPhysicalHot=view.findViewById(R.id.iv_physical_hot);
            view.setTag(vHolder);

        } else {
            vHolder = (viewHolder) view.getTag();

        }
        vHolder.textView.setText(list.get(position));
        // With the flag set, positions 0 to 4 show the icon and 5 onward hide it, so of 8 words
        // only 5 get icons. With the flag clear, the icon keeps whatever visibility the layout
        // gave it.
        if (isHotSearchWord){
            if (position<5){
                vHolder.ivPhysicalHot.setVisibility(View.VISIBLE);
            }else {
                vHolder.ivPhysicalHot.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class viewHolder {
        TextView textView;
        ImageView ivPhysicalHot;
    }
}
