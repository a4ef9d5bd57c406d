/*
 * Shows blacklist entries from a HomeSearchBean result as RecyclerView rows, each with an image,
 * title, number and time. The caller supplies the list and an optional click listener through the
 * setters. RecyclerView then calls getItemCount, onCreateViewHolder and onBindViewHolder, and the
 * bind step passes row taps back to that listener.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.beans.HomeSearchBean;

import java.util.List;

public class HomeBlackListAdapter extends RecyclerView.Adapter<HomeBlackListAdapter.HomeBlackListViewHolder> {
    /**
     * Held by reference and read on every bind, so a list changed later shows up only after the
     * caller notifies the adapter.
     */
    private List<HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX> dataBeanList;
    private OnItemClickListener<HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX> mOnItemClickListener;
    private Context context;

    public HomeBlackListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference; it does not refresh the view on its own.
     */
    public void setHomeBlackListList(List<HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX> list) {
        dataBeanList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<HomeSearchBean.DataBeanXXXXX.BlacklistBean.DataBeanXXXX> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public HomeBlackListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_blacklist, parent, false);
        // The inflated row will not take focus on a touch, so the first tap goes to its click
        // handling.
        v.setFocusableInTouchMode(false);
        return new HomeBlackListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeBlackListViewHolder holder, final int position) {
        // An exception at any step stops binding of this row at that point and is not passed on;
        // fillInStackTrace only refills the exception's stack and nothing else is done with it.
        try {
            holder.tvNumber.setText(dataBeanList.get(position).getPv());
            holder.tvTime.setText(dataBeanList.get(position).getCreated_at());
            // The subject goes through TextUtils.replace, which gives back a Spanned, so the title
            // is set as styled text.
            Spanned subject = TextUtils.replace(dataBeanList.get(position).getSubject() + "");
            holder.tvTitle.setText(subject);
            // Glide shows ic_waiting until the illustration loads and scales the loaded image with
            // fitCenter.
            Glide.with(context).load(dataBeanList.get(position).getIllustration())
                    .fitCenter()
                    .placeholder(R.drawable.ic_waiting)
                    .into(holder.imageView);
            // The listener is set again on every bind, so a recycled holder reports the position
            // and item it shows now.
            holder.llItemMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, dataBeanList.get(position), view);
                    }
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    class HomeBlackListViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout llItemMarket;
        private ImageView imageView;
        private TextView tvTitle;
        private TextView tvNumber;
        private TextView tvTime;

        public HomeBlackListViewHolder(View itemView) {
            super(itemView);
            llItemMarket = (LinearLayout) itemView.findViewById(R.id.ll_item_market);
            imageView = itemView.findViewById(R.id.blacklist_img);
            tvTitle = itemView.findViewById(R.id.blacklist_title);
            tvNumber = itemView.findViewById(R.id.blacklist_num);
            tvTime = itemView.findViewById(R.id.blacklist_time);
        }
    }
}
