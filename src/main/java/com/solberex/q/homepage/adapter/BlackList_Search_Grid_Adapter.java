/*
 * Fills a grid of search terms, one string per cell, from a list held by reference and never
 * changed after construction.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;

import java.util.List;

/**
 * 黑名单历史搜索/推荐搜索网格. A null list gives an empty grid.
 */
public class BlackList_Search_Grid_Adapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public BlackList_Search_Grid_Adapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives 0 cells, so getItem and getView, which index the list directly, are
        // not reached for it.
        return list != null ? list.size() : 0;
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
    public View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflated only when no recycled view is offered; the text is reset on every call.
            view = LayoutInflater.from(context).inflate(R.layout.item_physical_table, parent, false);
        }
        ((TextView) view.findViewById(R.id.item_search_text)).setText(list.get(position));
        return view;
    }
}
