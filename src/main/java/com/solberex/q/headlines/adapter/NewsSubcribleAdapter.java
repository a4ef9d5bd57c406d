/*
 * ListView adapter for headline rows. setList supplies the data and getView inflates or reuses a
 * row, fills title, category, time and read count, and toggles the free icon. Row taps are
 * forwarded, with position and bean, to the listener if one is set. setList does not notify the
 * ListView, so the caller must call notifyDataSetChanged afterwards.
 */
package com.solberex.q.headlines.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.headlines.bean.NewSubcribleBean;

import java.util.List;

/**
 * 头条列表行：标题、分类、时间、阅读数，免费的显示免费图标
 */
public class NewsSubcribleAdapter extends BaseAdapter {
    private Context context;
    private List<NewSubcribleBean.NewsBean> list;
    private OnItemClickListener<NewSubcribleBean.NewsBean> listener;

    public NewsSubcribleAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<NewSubcribleBean.NewsBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener<NewSubcribleBean.NewsBean> listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row still holds the previous item's text, icon state and click listener.
        // Every one of them is therefore rewritten below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_news_subcrible, parent, false);
        }
        final NewSubcribleBean.NewsBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_news_title)).setText(bean.getTitle());
        ((TextView) convertView.findViewById(R.id.tv_news_type)).setText(bean.getCate_name());
        ((TextView) convertView.findViewById(R.id.tv_news_time)).setText(bean.getInput_time());
        ((TextView) convertView.findViewById(R.id.tv_news_pv)).setText("阅读 " + bean.getPv());
        ImageView ivFree = convertView.findViewById(R.id.iv_news_free);
        // Only "1" shows the icon; null or any other value hides it. GONE is used rather than
        // INVISIBLE so the layout collapses the space.
        ivFree.setVisibility("1".equals(bean.getIs_free()) ? View.VISIBLE : View.GONE);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; with none set, taps do nothing.
                if (listener != null) {
                    listener.onItemClick(position, bean, v);
                }
            }
        });
        return convertView;
    }
}
