/*
 * Draws a vertical timeline of shipment trace entries from a list and an address string given at
 * construction. The entry at position 0 gets a red dot and a header row showing the address, and
 * every other entry gets a black dot with that header hidden. The last entry shows the time line
 * view and hides the divider, so each bind checks both ends of the list. Each entry's time and
 * status fill the two text views.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.LogisticsTrackBean;

import java.util.List;

public class LogisticsTrackAdapter extends RecyclerView.Adapter<LogisticsTrackAdapter.LogisticsTrackHolder> {
    private LayoutInflater inflater;
    private List<LogisticsTrackBean.DataBean.TracesBean> logisticsTrackBeans;
    private Context mContext;
    private String address;

    public LogisticsTrackAdapter(Context context, List<LogisticsTrackBean.DataBean.TracesBean> transportList,String address) {
        this.mContext = context;
        this.logisticsTrackBeans = transportList;
        this.address = address;
        // The inflater is fetched from the context once here and reused for every row.
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public LogisticsTrackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_logistics_track, parent, false);
        LogisticsTrackHolder logisticsTrackHolder = new LogisticsTrackHolder(view);
        return logisticsTrackHolder;
    }

    @Override
    public void onBindViewHolder(LogisticsTrackHolder holder, int position) {
        LogisticsTrackBean.DataBean.TracesBean tracesBean = logisticsTrackBeans.get(position);
        // Both branches set the dot, the colour and the header's visibility because holders are
        // recycled between the first row and the others.
        if (position == 0) {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_Red));
            holder.dotIv.setImageResource(R.mipmap.dot_red);
            holder. rlCollect.setVisibility(View.VISIBLE);
            // The address shown in the header is the same constructor string for the whole list.
            holder.tvCollectTitle.setText(address);
        } else {
            holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_black));
            holder.dotIv.setImageResource(R.mipmap.dot_black);
            holder.rlCollect.setVisibility(View.GONE);
        }
        // This runs after the branch above, so the station text of every row, the first one
        // included, ends up black.
        holder.acceptStationTv.setTextColor(mContext.getResources().getColor(R.color.color_black));
        holder.acceptTimeTv.setText(tracesBean.getTime());
        holder.acceptStationTv.setText(tracesBean.getStatus());
        // Only the last row shows the time line view and hides the divider. Other rows show the
        // divider and leave the time line view as the layout or an earlier bind set it.
        if (position == logisticsTrackBeans.size() - 1){
            holder.timeLineView.setVisibility(View.VISIBLE);
            holder.dividerLineView.setVisibility(View.GONE);
        } else {
            holder.dividerLineView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // The constructor's list is read with no null check, so it must not be null. An empty list
        // shows no rows and never reaches the position 0 branch.
        return logisticsTrackBeans.size();
    }

    /**
     * Resolves the row's child views once per inflated layout, including the header row that only
     * position 0 shows.
     */
    public class LogisticsTrackHolder extends RecyclerView.ViewHolder {
        private TextView acceptTimeTv,acceptStationTv,tvCollectTitle;
        private ImageView dotIv;
        private View dividerLineView,timeLineView;
        private RelativeLayout rlCollect;

        public LogisticsTrackHolder(View itemView) {
            super(itemView);
            acceptTimeTv = (TextView) itemView.findViewById(R.id.accept_time_tv);
            acceptStationTv = (TextView) itemView.findViewById(R.id.accept_station_tv);
            dotIv = (ImageView) itemView.findViewById(R.id.dot_iv);
            dividerLineView = itemView.findViewById(R.id.divider_line_view);
            timeLineView = itemView.findViewById(R.id.time_line_view);
            rlCollect = (RelativeLayout) itemView.findViewById(R.id.rl_collect);
            tvCollectTitle = (TextView) itemView.findViewById(R.id.tv_collect_title);
        }
    }

}
