/*
 * Lists popular freight routes with start, end, vehicle type and price in a RecyclerView, with
 * each row tappable. The owner sets the list with setValuationList and an optional click listener,
 * then refreshes the view. getItemViewType returns the position itself, so every row is its own
 * view type. As a result onCreateViewHolder runs for each position and RecyclerView never reuses a
 * row's view for a different position.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.homepage.beans.LogisticsValuationBean;

import java.util.List;

/**
 * The raw Adapter type is used, so onBindViewHolder casts each holder to MyViewHolder. That cast
 * holds because onCreateViewHolder creates only that class.
 */
public class LogisticsValuationAdapter extends RecyclerView.Adapter {
    private OnItemClickListener<LogisticsValuationBean.DataBean.HotBean> mOnItemClickListener = null;
    private Context context;
    private List<LogisticsValuationBean.DataBean.HotBean> hotBeanList;

    public LogisticsValuationAdapter(Context context) {
        this.context = context;
    }

    public void setValuationList(List<LogisticsValuationBean.DataBean.HotBean> hotBeanList) {
        // Only stores the list and does not notify the RecyclerView, so the caller refreshes it
        // afterwards.
        this.hotBeanList = hotBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener<LogisticsValuationBean.DataBean.HotBean> listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_logistics_valuation, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // The tag is the view type, which here equals the row's position.
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        viewHolder.tvItemLeftAddress.setText(hotBeanList.get(position).getStart());
        viewHolder.tvItemRightAddress.setText(hotBeanList.get(position).getEnd());
        // The vehicle type and the price are joined with two fixed labels, a ￥ sign and tabs. For
        // example, type "4.2" and price "800" give "车型: 4.2\t运费:\t￥800\t".
        viewHolder.tvItemLeftOther.setText("车型: " + hotBeanList.get(position).getType() + "\t运费:\t" + "￥" +
                hotBeanList.get(position).getPrice() + "\t");
        viewHolder.llItemAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entry is looked up again at tap time by the position captured when binding.
                // It is passed with that position and the tapped view, and nothing happens if no
                // listener is set.
                LogisticsValuationBean.DataBean.HotBean data = hotBeanList.get(position);
                if (mOnItemClickListener != null)
                    mOnItemClickListener.onItemClick(position, data, v);

            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so rows appear only after setValuationList.
        return hotBeanList != null ? hotBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 give view types 0, 1 and 2, so each row gets its own holder.
        return position;
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvItemLeftAddress;
        private TextView tvItemRightAddress;
        private TextView tvItemLeftOther;
        private LinearLayout llItemAddress;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvItemLeftAddress = (TextView) itemView.findViewById(R.id.tv_item_left_address);
            tvItemRightAddress = (TextView) itemView.findViewById(R.id.tv_item_right_address);
            tvItemLeftOther = (TextView) itemView.findViewById(R.id.tv_item_other);
            llItemAddress = (LinearLayout) itemView.findViewById(R.id.ll_item_address);

        }
    }


}
