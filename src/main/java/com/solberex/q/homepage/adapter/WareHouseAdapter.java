/*
 * Shows warehouse entries as rows of name and address with a divider, and forwards a row tap to a
 * generic OnItemClickListener with the position and entry. The caller supplies the list through
 * setWareHouseList and must refresh the RecyclerView afterwards, since the setter does not notify
 * it. Every position gets its own view type, so each row gets a holder created for it.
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
import com.solberex.q.homepage.beans.WareHouseBean;

import java.util.List;

public class WareHouseAdapter extends RecyclerView.Adapter {

    /**
     * Null until set; getItemCount then returns 0.
     */
    private List<WareHouseBean.DataBean.WarehouseBean> warehouseBeanList;
    private OnItemClickListener<WareHouseBean.DataBean.WarehouseBean> mOnItemClickListener;

    private Context context;

    public WareHouseAdapter(Context context){
        this.context = context;
    }

    public void setWareHouseList(List<WareHouseBean.DataBean.WarehouseBean> warehouseBeanList){
        this.warehouseBeanList = warehouseBeanList;
    }

    public void setOnItemClickListener(OnItemClickListener<WareHouseBean.DataBean.WarehouseBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ware_house, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        // The tag holds the view type, which getItemViewType makes equal to the position.
        view.setTag(viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvItemWareName.setText(warehouseBeanList.get(position).getWh_name());
        myViewHolder.tvItemWareAddress.setText(warehouseBeanList.get(position).getAddress());
        // Only the last row hides its divider: with 3 entries, position 2 satisfies size - 1 ==
        // position.
        if (warehouseBeanList.size() - 1 == position){
            myViewHolder.line.setVisibility(View.GONE);
        }else {
            myViewHolder.line.setVisibility(View.VISIBLE);
        }

        // The handler looks the entry up again using the position captured at bind time, so it
        // reads whatever sits at that index in the current list when tapped.
        myViewHolder.llItemWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WareHouseBean.DataBean.WarehouseBean warehouseBean = warehouseBeanList.get(position);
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
        // Returning the position makes each row its own type, so RecyclerView only reuses a holder
        // for the same position it was created for.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tvItemWareName, tvItemWareAddress;
        private  LinearLayout llItemWare;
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
