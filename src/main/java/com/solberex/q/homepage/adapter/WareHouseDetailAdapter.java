/*
 * Lists the warehouses of a detail entry as rows of name and address, hiding the divider under the
 * last row. A tapped row's position and entry go to a generic OnItemClickListener. The list
 * arrives through setWareHouseList without notifying the RecyclerView, so the caller refreshes it.
 * Since getItemViewType returns the position, holders are made per position rather than shared
 * across rows.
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
import com.solberex.q.homepage.beans.WareHouseDetailBean;

import java.util.List;

public class WareHouseDetailAdapter extends RecyclerView.Adapter {


    /**
     * Stays null until setWareHouseList; getItemCount treats that as an empty list.
     */
    private List<WareHouseDetailBean.DataBean.WarehouseBean> warehouseBeanList;
    private OnItemClickListener<WareHouseDetailBean.DataBean.WarehouseBean> mOnItemClickListener;

    private Context context;

    public WareHouseDetailAdapter(Context context){
        this.context = context;
    }

    public void setWareHouseList(List<WareHouseDetailBean.DataBean.WarehouseBean> warehouseBeanList){
        this.warehouseBeanList = warehouseBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener<WareHouseDetailBean.DataBean.WarehouseBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ware_detail_house, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // Stores the view type, equal to the position here, as the item view's tag.
        view.setTag(viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvItemWareName.setText(warehouseBeanList.get(position).getWh_name());
        myViewHolder.tvItemWareAddress.setText(warehouseBeanList.get(position).getAddress());
        // The divider is hidden only on the final row; for a 5-entry list that is position 4.
        if (warehouseBeanList.size() - 1 == position){
            myViewHolder.line.setVisibility(View.GONE);
        }else {
            myViewHolder.line.setVisibility(View.VISIBLE);
        }

        myViewHolder.llItemWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the entry at the bound position at tap time. If the list was replaced
                // without a rebind, this index refers into the new list.
                WareHouseDetailBean.DataBean.WarehouseBean warehouseBean = warehouseBeanList.get(position);
                if (mOnItemClickListener != null){
                    mOnItemClickListener.onItemClick(position, warehouseBean, v);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        if (warehouseBeanList != null) {
            return warehouseBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // One view type per position means the recycled pool never hands a holder to a different
        // position.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemWareName, tvItemWareAddress;
        private LinearLayout llItemWare;
        private View line;

        public MyViewHolder(View view) {
            super(view);
            tvItemWareName = (TextView) view.findViewById(R.id.tv_item_ware_name);
            tvItemWareAddress = (TextView) view.findViewById(R.id.tv_item_ware_address);
            llItemWare = (LinearLayout) view.findViewById(R.id.ll_item_ware);
            line = view.findViewById(R.id.view_line);
        }
    }
}
