/*
 * Renders blacklist search results in a ListView, marks the search keywords in red inside each
 * subject, and opens the detail screen for a tapped row. Row views are inflated once and reused.
 * Every bind refills the title, view count, time and image, and installs a new click listener that
 * holds that row's bean. setList only swaps the reference, so the caller must notify the adapter
 * afterwards.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.activity.BlackListDetailActivity;
import com.solberex.q.homepage.beans.BlackListsBean;

import java.util.List;

/**
 * 黑名单搜索结果: the keywords are shown in red in each subject; a row opens the blacklist detail.
 */
public class BlackListSearchAdapter extends BaseAdapter {
    private Context context;
    private List<BlackListsBean.BlacklistsBean> list;
    /**
     * Fixed at construction; setList does not change it.
     */
    private String keywords;

    public BlackListSearchAdapter(Context context, List<BlackListsBean.BlacklistsBean> list, String keywords) {
        this.context = context;
        this.list = list;
        this.keywords = keywords;
    }

    public void setList(List<BlackListsBean.BlacklistsBean> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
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
            view = LayoutInflater.from(context).inflate(R.layout.item_blacklist, parent, false);
        }
        final BlackListsBean.BlacklistsBean bean = list.get(position);
        // Appending "" turns a null subject into the text "null".
        String subject = bean.getSubject() + "";
        if (TextUtils.notEmpty(keywords)) {
            // String.replace is literal and case-sensitive and wraps every match. With subject
            // "ABAB" and keywords "B", both Bs are wrapped in the red font tag, while a lowercase
            // "b" would not match.
            subject = subject.replace(keywords, "<font color='#FF3B30'>" + keywords + "</font>");
        }
        ((TextView) view.findViewById(R.id.blacklist_title)).setText(Html.fromHtml(subject));
        ((TextView) view.findViewById(R.id.blacklist_num)).setText(bean.getPv());
        ((TextView) view.findViewById(R.id.blacklist_time)).setText(bean.getCreated_at());
        Glide.with(context).load(bean.getIllustration()).placeholder(R.drawable.ic_waiting)
                .into((ImageView) view.findViewById(R.id.blacklist_img));
        // A fresh listener on each bind makes a reused row view open the id of the bean it now
        // shows.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BlackListDetailActivity.class);
                intent.putExtra("id", bean.getId());
                context.startActivity(intent);
            }
        });
        return view;
    }
}
