/*
 * Binds warehouse listings into rows showing company name, address and contact, plus capacity and
 * unit price when present, and routes two kinds of taps. A tap on the contact icon reaches
 * WarePhoneListener only after the TextUtils click and login checks pass. The adapter is passed to
 * TextUtils.isLogin as the CommonDialog callback, and dialogClick opens LoginActivity for tag 4. A
 * tap elsewhere on the row opens WarehouseDetailActivity for that warehouse. setList does not
 * notify the RecyclerView, and each position has its own view type.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.activity.WarehouseDetailActivity;
import com.solberex.q.homepage.beans.WareHouseListBean;
import com.solberex.q.myself.login.LoginActivity;

import java.util.List;

public class WareHouseListAdapter extends RecyclerView.Adapter implements CommonDialog.DialogShowInterface {

    /**
     * Null until setList; getItemCount returns 0 then, so binding is never reached with a null
     * list.
     */
    private List<WareHouseListBean.DataBean> list;
    private WarePhoneListener warePhoneListener;//打电话
    private Context context;

    public WareHouseListAdapter(Context context){
        this.context = context;
    }

    public void setList(List<WareHouseListBean.DataBean> list){
        this.list = list;
    }

    /**
     * 打电话
     * @param warePhoneListener
     */
    public void setWarePhoneListener(WarePhoneListener warePhoneListener) {
        this.warePhoneListener = warePhoneListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ware_list_house, parent, false);
        final MyViewHolder holder = new MyViewHolder(view);
        view.setTag(viewType);

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        // Final so both click handlers below act on this row's entry instead of re-reading the
        // list by position.
        final WareHouseListBean.DataBean warehouse = list.get(position);
        myViewHolder.wareName.setText(TextUtils.replace(warehouse.getC_name()));
        myViewHolder.wareAddress.setText(warehouse.getAddress());

        if (TextUtils.notEmpty(warehouse.getName())) {
            myViewHolder.warePhone.setText(warehouse.getName() + "\t" +warehouse.getMobile());
        }else {
            myViewHolder.warePhone.setText(warehouse.getMobile());
        }
        if (TextUtils.notEmpty(warehouse.getMobile())) {
            myViewHolder.warePhone.setText(warehouse.getName() + "\t" +warehouse.getMobile());
        }else {
            myViewHolder.warePhone.setText(warehouse.getName());
        }


        if (TextUtils.notEmpty(warehouse.getCapacity())){
            myViewHolder.wareCapacity.setVisibility(View.VISIBLE);
            // Capacity is shown with a cubic-metre suffix and hidden entirely when
            // TextUtils.notEmpty is false for it.
            myViewHolder.wareCapacity.setText(warehouse.getCapacity() + "m\u00B3");//m³
            myViewHolder.wareName.setMaxLines(20);
        }else {
            myViewHolder.wareCapacity.setVisibility(View.GONE);
        }
        if (TextUtils.notEmpty(warehouse.getUnit_price())){
            myViewHolder.wareUnitPrice.setVisibility(View.VISIBLE);
            // Unit price gets a per-ton-per-day suffix; the view is hidden when the price is
            // empty.
            myViewHolder.wareUnitPrice.setText(warehouse.getUnit_price() + "/吨/天");
            myViewHolder.wareName.setMaxLines(18);
        }else {
            myViewHolder.wareUnitPrice.setVisibility(View.GONE);
        }
        if (TextUtils.notEmpty(warehouse.getCapacity()) && TextUtils.notEmpty(warehouse.getUnit_price())){
            myViewHolder.wareName.setMaxLines(15);
        }else {
            myViewHolder.wareName.setMaxLines(myViewHolder.wareName.length());
        }

        // The contact icon appears only when a mobile number is present, so rows without one
        // cannot reach the phone listener.
        if (TextUtils.notEmpty(warehouse.getMobile())){
            myViewHolder.ivWareMail.setVisibility(View.VISIBLE);
        }else {
            myViewHolder.ivWareMail.setVisibility(View.GONE);
        }

        myViewHolder.ivWareMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The && chain short-circuits left to right: isLogin runs only after isFastClick
                // passes. The listener runs only when both checks pass and a listener is set.
                if (TextUtils.isFastClick() && TextUtils.isLogin(context, WareHouseListAdapter.this) && warePhoneListener != null) {
                    warePhoneListener.onWarePhoneItemClick(warehouse.getId(), warehouse.getMobile());
                }
            }
        });

        myViewHolder.llItemWare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the detail screen needs no login check; the warehouse id travels under
                // the "wareId" extra.
                Intent intent = new Intent(context, WarehouseDetailActivity.class);
                intent.putExtra("wareId", warehouse.getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (list != null){
            return list.size();
        }else {
            return 0;
        }
    }

    @Override
    public void dialogClick(int tag) {

        // Only tag 4 acts, opening LoginActivity; any other tag from the dialog is ignored.
        if (tag == 4){
            context.startActivity(new Intent(context, LoginActivity.class));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the position, which also becomes the item view's tag in onCreateViewHolder and
        // keeps holders from being shared between positions.
        return position;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView wareName, wareCapacity, wareUnitPrice, wareAddress, warePhone;
        ImageView ivWareMail;
        LinearLayout llItemWare;


        public MyViewHolder(View view) {
            super(view);
            wareName = (TextView) view.findViewById(R.id.tv_item_ware_name);
            wareCapacity = (TextView) view.findViewById(R.id.tv_item_ware_capacity);
            wareUnitPrice = (TextView) view.findViewById(R.id.tv_ware_unit_price);
            wareAddress = (TextView) view.findViewById(R.id.tv_item_ware_address);
            warePhone = (TextView) view.findViewById(R.id.tv_item_ware_phone);
            ivWareMail = (ImageView) view.findViewById(R.id.iv_item_ware_mail);
            llItemWare = (LinearLayout) view.findViewById(R.id.ll_item_ware);
        }
    }

    public interface WarePhoneListener{
        void onWarePhoneItemClick(String id, String mobile);
    }
}
