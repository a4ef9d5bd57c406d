/*
 * Shows a list of image sources in a RecyclerView, with one ImageView per entry. Each image is
 * loaded with Glide, which shows a waiting drawable until the image is ready. The list passed to
 * the constructor is held by reference and never changed here.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;

import java.util.List;

public class BlackListDetailIMGAdapter extends RecyclerView.Adapter {

    private List<String> blacklists;
    private Context context;

    public BlackListDetailIMGAdapter(Context context, List<String> blacklists) {
        this.context = context;
        this.blacklists = blacklists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_blacklist_detail_img, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Glide loads the string at this position asynchronously into the row's ImageView and
        // shows the placeholder until it is ready.
        Glide.with(context).load(blacklists.get(position)).placeholder(R.drawable.ic_waiting).into(viewHolder.imageView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called against a null
        // list.
        return blacklists==null|| blacklists.size()==0 ? 0:blacklists.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            imageView = (ImageView) view.findViewById(R.id.detail_img);
        }
    }
}
