/*
 * Shows penalty records in a RecyclerView. setPenaltyList stores the list, and getItemCount gives
 * its size, or 0 when unset. onCreateViewHolder inflates item_risk_info, and onBindViewHolder
 * writes each record's anno, type, office and input time into the row. The bind also sets the two
 * label texts and styles the title from code.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.DishonestInfoBean;

import java.util.List;

public class PenaltyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by setPenaltyList without any notify call, so the caller triggers the refresh.
     */
    private List<DishonestInfoBean.DataBean> dataBeanList;
    /**
     * The context of the screen this adapter's list belongs to.
     */
    private Context context;

    public PenaltyAdapter(Context context) {
        this.context = context;

    }

    public void setPenaltyList(List<DishonestInfoBean.DataBean> penaltyList) {
        this.dataBeanList = penaltyList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_risk_info, parent, false);
        ViewHolder holder = new ViewHolder(itemView);
        // The adapter does not override getItemViewType, so viewType is the default 0 and every
        // item view gets the same tag.
        itemView.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder holder = (ViewHolder) viewHolder;
        DishonestInfoBean.DataBean bean = dataBeanList.get(position);
        holder.tvFaithNumber.setText(bean.getAnno());
        // setTextSize(float) is in sp, so the title is 14 sp, black and fake-bold. It is restyled
        // on each bind rather than taken from the layout.
        holder.tvFaithNumber.setTextSize(14);
        holder.tvFaithNumber.setTextColor(context.getResources().getColor(R.color.color_black));
        holder.tvFaithNumber.getPaint().setFakeBoldText(true);
        // The label views are filled from code: the record type goes in the court-execution slot
        // and the office in the performance slot, each after its label.
        holder.tvCourtExecutionName.setText("违法类型: ");
        holder.tvPerformanceName.setText("决定机关: ");
        holder.tvCourtExecution.setText(bean.getType());
        holder.tvPerformance.setText(bean.getOffice());
        holder.tvReleaseTime.setText("发布时间: " + bean.getInput_time());
    }

    @Override
    public int getItemCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    /**
     * Caches the six TextViews found once per inflated row, so binding only sets text.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFaithNumber;
        TextView tvCourtExecution;
        TextView tvPerformance;
        TextView tvReleaseTime;
        TextView tvCourtExecutionName;
        TextView tvPerformanceName;

        public ViewHolder(View view) {
            super(view);
            tvCourtExecutionName = view.findViewById(R.id.tv_court_execution_name);
            tvPerformanceName = view.findViewById(R.id.tv_performance_name);
            tvFaithNumber = view.findViewById(R.id.tv_faith_number);
            tvCourtExecution = view.findViewById(R.id.tv_court_execution);
            tvPerformance = view.findViewById(R.id.tv_performance);
            tvReleaseTime = view.findViewById(R.id.tv_release_time);
        }
    }
}
