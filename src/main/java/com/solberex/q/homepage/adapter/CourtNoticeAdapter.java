/*
 * Binds court-hearing records to the item_risk_info row layout, the same layout the dishonest-info
 * list uses. onBindViewHolder writes its own labels into the two label views so those rows read as
 * cause and court, and it prefixes the date. setCourtList only swaps the list reference, so the
 * caller must notify the adapter afterwards.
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

/**
 * 开庭公告: case number, cause, court and hearing date on item_risk_info.
 */
public class CourtNoticeAdapter extends RecyclerView.Adapter<CourtNoticeAdapter.ViewHolder> {
    private Context context;
    private List<DishonestInfoBean.DataBean> dataBeanList;

    public CourtNoticeAdapter(Context context) {
        this.context = context;
    }

    public void setCourtList(List<DishonestInfoBean.DataBean> list) {
        this.dataBeanList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_risk_info, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DishonestInfoBean.DataBean bean = dataBeanList.get(position);
        holder.number.setText(bean.getAnno());
        // Labels are set on every bind, so the row shows them regardless of the text the layout
        // itself holds.
        holder.firstName.setText("案由: ");
        holder.first.setText(bean.getReason());
        holder.secondName.setText("法院: ");
        holder.second.setText(bean.getCourt());
        // input_time is shown as the hearing date; a null value appears as "null" after the
        // prefix.
        holder.time.setText("开庭日期: " + bean.getInput_time());
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives 0 rows, so onBindViewHolder is not reached with a null
        // list.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * firstName and secondName are the label views; first and second hold the values placed
         * beside them.
         */
        TextView number, first, second, time, firstName, secondName;

        ViewHolder(View view) {
            super(view);
            number = view.findViewById(R.id.tv_faith_number);
            first = view.findViewById(R.id.tv_court_execution);
            second = view.findViewById(R.id.tv_performance);
            time = view.findViewById(R.id.tv_release_time);
            firstName = view.findViewById(R.id.tv_court_execution_name);
            secondName = view.findViewById(R.id.tv_performance_name);
        }
    }
}
