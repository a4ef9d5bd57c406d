/*
 * Shows a logistics trace in a RecyclerView, one row per tracking entry with its time and message
 * beside a dot image. The constructor gets a LayoutInflater from the context's system service, and
 * onCreateViewHolder uses it to inflate item_trace. TraceViewHolder looks up the row's views once,
 * so onBindViewHolder only sets the dot, colours, texts and line visibility for each position. The
 * first row gets the red dot, and the last row has its timeline and divider views made visible.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.OrderDetailBean;

import java.util.List;

public class LogisticsListAdapter extends RecyclerView.Adapter<LogisticsListAdapter.TraceViewHolder> {
    private LayoutInflater inflater;
    private Context mContext;
    private List<OrderDetailBean.DataBean> orderDetailBeans;

    public LogisticsListAdapter(Context mContext, List<OrderDetailBean.DataBean> orderDetailBeans) {
        this.mContext = mContext;
        this.orderDetailBeans = orderDetailBeans;
        // The inflater is fetched here, so the context must be non-null when the adapter is built.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    @Override
    public int getItemCount() {
        // The size is read straight from the list on each call, so the list must be non-null
        // before the RecyclerView asks for items.
        return orderDetailBeans.size();
    }

    @Override
    public TraceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_trace, parent, false);
        return new TraceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TraceViewHolder holder, int position) {
        OrderDetailBean.DataBean dataBean = orderDetailBeans.get(position);
        // The dot image is set on every bind, red for position 0 and black otherwise, because a
        // recycled holder may still show the previous row's dot.
        if (position == 0) {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_Red));
            holder.dotIv.setImageResource(R.mipmap.dot_red);
        } else {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_black));
            holder.dotIv.setImageResource(R.mipmap.dot_black);
        }
        holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_black));
        holder.acceptTimeTv.setText(dataBean.getInput_time());
        holder.acceptStationTv.setText(dataBean.getMessage());
        // Only the final row sets the timeline and divider views visible; with five entries, that
        // is position 4.
        if (position == orderDetailBeans.size() - 1) {
            holder.timeLineView.setVisibility(View.VISIBLE);
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }

    public class TraceViewHolder extends RecyclerView.ViewHolder {
        private TextView acceptTimeTv;
        private TextView acceptStationTv;
        private ImageView dotIvs;
        private View timeLineView;
        private View dividerLineView;
        private ImageView dotIv;

        /**
         * Looks up the row's views once, when the holder is created, for reuse on every later
         * bind.
         */
        public TraceViewHolder(View itemView) {
            super(itemView);
            acceptTimeTv = (TextView) itemView.findViewById(R.id.accept_time_tv);
            acceptStationTv = (TextView) itemView.findViewById(R.id.accept_station_tv);
            dotIv = (ImageView) itemView.findViewById(R.id.dot_iv);
            dividerLineView = itemView.findViewById(R.id.divider_line_view);
            timeLineView = itemView.findViewById(R.id.time_line_view);
        }
    }
}
