/*
 * Binds product offers to rows of a RecyclerView, one offer per row. Each row shows the name,
 * time, warehouse and shipping type, and Html.fromHtml renders the unit price, total tonnage and
 * total price with their numbers in red. A self-support icon appears only for offers marked "自营",
 * and the shipping-type label appears only for "自提". setList only replaces the reference, so any
 * redraw of the view is left to the caller.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.PlasticShopBean;

import java.util.List;

public class PreOrderAdapter extends RecyclerView.Adapter {
    private Context context;
    private List<PlasticShopBean.DataBean> list;

    public PreOrderAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PlasticShopBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_order, parent, false);
        RecyclerView.ViewHolder viewHolder = new MyViewHolder(view);
        // The view type is kept in the root view's tag.
        view.setTag(viewType);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myHolder = (MyViewHolder) holder;
        PlasticShopBean.DataBean dataBean = list.get(position);
        // The row title joins the name, process type and model with tab characters.
        myHolder.tvShopName.setText(dataBean.getF_name()+"\t"+dataBean.getProcess_type()+"\t"+dataBean.getModel());
        myHolder.tvShopTime.setText(dataBean.getInput_time());
        myHolder.tvShopHouse.setText(dataBean.getStore());
        myHolder.tvShopSelfMention.setText(dataBean.getShip_type());
        StringBuffer spprice = new StringBuffer();
        // For a price of 8500, the markup gives a red "8500" followed by "元/吨".
        String price = "<font color='#FF0000'>" + dataBean.getPrice() + "</font>";
        spprice.append(price).append("元/吨");
        myHolder.tvShopPrice.setText(Html.fromHtml(spprice.toString()));

        StringBuffer totleTon = new StringBuffer();
        String tonnage = "<font color='#FF0000'>" + dataBean.getTotal_num() + "</font>";
        // The tonnage is wrapped as "共", then the red number, then "吨"; a total of 20 shows as
        // "共20吨" with 20 in red.
        totleTon.append("共").append(tonnage).append("吨");
        myHolder.tvTotleTonnage.setText(Html.fromHtml(totleTon.toString()));

        StringBuffer sptotlePrice = new StringBuffer();
        // The total price gets a full-width yuan sign before it, all inside the red font tag.
        String totlePrice = "<font color='#FF0000'>￥" + dataBean.getTotal_price() + "</font>";
        sptotlePrice.append(totlePrice);
        myHolder.tvShopTotlePrice.setText(Html.fromHtml(sptotlePrice.toString()));

        // Only the exact value "自营" shows the self-support icon; any other value, null included,
        // hides it.
        if ("自营".equals(dataBean.getSelf_support())) {
            myHolder.ivSelfSupport.setVisibility(View.VISIBLE);
            myHolder.ivSelfSupport.setImageResource(R.mipmap.icon_self_support);
        } else {
            myHolder.ivSelfSupport.setVisibility(View.GONE);
        }
        // This check runs after the label was set at the start of the method, so the ship type
        // stays visible only for "自提" and is hidden for every other value.
        if ("自提".equals(dataBean.getShip_type())) {
            myHolder.tvShopSelfMention.setVisibility(View.VISIBLE);
            myHolder.tvShopSelfMention.setText(dataBean.getShip_type());
        } else {
            myHolder.tvShopSelfMention.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter reports zero rows.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName;
        TextView tvShopPrice;
        ImageView ivSelfSupport;
        TextView tvShopTime;
        TextView tvShopHouse;
        TextView tvShopSelfMention;
        ImageView ivShopPlaceOrder;
        TextView tvTotleTonnage;
        TextView tvShopTotlePrice;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvShopName = (TextView) itemView.findViewById(R.id.tv_shop_name);
            tvShopPrice = (TextView) itemView.findViewById(R.id.tv_shop_price);
            ivSelfSupport = (ImageView) itemView.findViewById(R.id.iv_self_support);
            tvShopTime = (TextView) itemView.findViewById(R.id.tv_shop_time);
            tvShopHouse = (TextView) itemView.findViewById(R.id.tv_shop_ware_house);
            tvShopSelfMention = (TextView) itemView.findViewById(R.id.tv_shop_self_mention);
            ivShopPlaceOrder = (ImageView) itemView.findViewById(R.id.iv_shop_place_order);
            tvTotleTonnage = (TextView) itemView.findViewById(R.id.tv_totle_tonnage);
            tvShopTotlePrice = (TextView) itemView.findViewById(R.id.tv_shop_totle_price);
        }
    }

}
