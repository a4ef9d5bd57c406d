/*
 * Adapts a list of strings to grid cells, each inflated from item_search_grid and used directly as
 * a TextView. The list is kept as passed, not copied, so later changes to it appear after
 * notifyDataSetChanged.
 */
package com.solberex.q.supdem.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;

import java.util.List;

/**
 * Keyword chips of a search grid. A null list gives an empty grid; position i is list index i.
 */
public class SupDem_Search_Grid_Adapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    public SupDem_Search_Grid_Adapter(Context context, List<String> list) {
        this.mContext = context;
        this.mList = list;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public String getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no recycled view is given. The root view of item_search_grid must
            // itself be a TextView, or the cast below throws.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_grid, parent, false);
        }
        ((TextView) convertView).setText(mList.get(position));
        return convertView;
    }
}
