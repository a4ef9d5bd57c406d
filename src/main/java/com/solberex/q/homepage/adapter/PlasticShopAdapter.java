/*
 * Binds plastic shop offers into a RecyclerView. setList stores the list and getList returns it.
 * onBindViewHolder writes name, quantity, time, warehouse, delivery type and a red price into each
 * row, then picks an order-status icon and a self-support badge. Tapping the order icon of a 预下单
 * item reports the bean through PlasticShopListener. Tapping the row opens
 * PlasticShopDetailActivity for a result.
 */
package com.solberex.q.homepage.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.activity.PlasticShopDetailActivity;
import com.solberex.q.homepage.beans.PlasticShopBean;

import java.util.List;

public class PlasticShopAdapter extends RecyclerView.Adapter {
    /**
     * Kept as an Activity because the row tap uses startActivityForResult, which a plain Context
     * lacks.
     */
    private Activity context;
    private List<PlasticShopBean.DataBean> list;
    /**
     * May stay null; order-icon taps then do nothing.
     */
    private PlasticShopListener plasticShopListener;

    public List<PlasticShopBean.DataBean> getList() {
        return list;
    }

    /**
     * Called with the tapped row's bean when its order icon is pressed.
     */
    public interface PlasticShopListener {
        void onPlasticShopItemClick(PlasticShopBean.DataBean dataBean);
    }

    public PlasticShopAdapter(Activity context) {
        this.context = context;
    }

    public void setList(List<PlasticShopBean.DataBean> list) {
        this.list = list;
    }

    public void setPlasticShopListener(PlasticShopListener plasticShopListener) {
        this.plasticShopListener = plasticShopListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_plastic_shopping, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        // getItemViewType is not overridden, so viewType is always the default 0 here.
        view.setTag(viewType);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final MyViewHolder holder = (MyViewHolder) viewHolder;
        // Final so the anonymous listeners below capture this row's bean rather than a later one.
        final PlasticShopBean.DataBean dataBean = list.get(position);
        // The name joins f_name, process type and model with tabs between them.
        holder.tvShopName.setText(dataBean.getF_name() + "\t" + dataBean.getProcess_type() +
                "\t" + dataBean.getModel());
        // Shows "数量 : ", the total, "吨 ", a tab and the stock text.
        holder.tvShopNum.setText("数量 : " + dataBean.getTotal_num() + "吨 \t" + dataBean.getStock());
        holder.tvShopTime.setText(dataBean.getInput_time());
        holder.tvShopHouse.setText(dataBean.getStore());
        holder.tvShopSelfMention.setText(dataBean.getShip_type());
        StringBuffer sb = new StringBuffer();
        // Only the price sits inside the red font tag, with 元/吨 after it. A price of 8500 renders
        // "8500元/吨" with just the number red.
        sb.append("<font color='#FF0000'>" + dataBean.getPrice() + "</font>").append("元/吨");
        holder.tvShopPrice.setText(Html.fromHtml(sb.toString()));

        // Only 预下单 sets a click listener on the order icon; a reused row first drops the one it
        // had. A status matching none of the three leaves the image unchanged.
        holder.ivShopPlaceOrder.setOnClickListener(null);
        // setOnClickListener makes a view clickable even when given null, so clickable is cleared
        // again here. The 預下单 branch turns it back on through its own setOnClickListener.
        holder.ivShopPlaceOrder.setClickable(false);
        if ("预下单".equals(dataBean.getStatus())) {
            holder.ivShopPlaceOrder.setImageResource(R.mipmap.icon_shop_get_ready);
            holder.ivShopPlaceOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (plasticShopListener != null) {
                        plasticShopListener.onPlasticShopItemClick(dataBean);
                    }
                }
            });
        } else if ("已下单".equals(dataBean.getStatus())) {
            holder.ivShopPlaceOrder.setImageResource(R.mipmap.icon_shop_already);
        } else if ("下单成功".equals(dataBean.getStatus())){
            holder.ivShopPlaceOrder.setImageResource(R.mipmap.icon_shop_success);
        }

        // The badge shows only for "自营". Any other value hides it, which also undoes a badge left
        // on a recycled row.
        if ("自营".equals(dataBean.getSelf_support())) {
            holder.ivSelfSupport.setVisibility(View.VISIBLE);
            holder.ivSelfSupport.setImageResource(R.mipmap.icon_self_supports);
        } else {
            holder.ivSelfSupport.setVisibility(View.GONE);
        }

        //设置自提
        holder.tvShopSelfMention.setText(dataBean.getShip_type());

        // Request code 1 returns the detail screen's result to this Activity's onActivityResult.
        holder.llItemShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PlasticShopDetailActivity.class);
                intent.putExtra("id", dataBean.getId());
                context.startActivityForResult(intent,1);
            }
        });

    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvShopName;
        TextView tvShopNum;
        TextView tvShopTime;
        TextView tvShopHouse;
        TextView tvShopSelfMention;
        TextView tvShopPrice;
        ImageView ivSelfSupport;
        ImageView ivShopPlaceOrder;
        LinearLayout llItemShop;
        View viewLine;

        public MyViewHolder(View view) {
            super(view);
            llItemShop = view.findViewById(R.id.ll_item_shop);
            tvShopName = view.findViewById(R.id.tv_shop_name);
            tvShopPrice = view.findViewById(R.id.tv_shop_price);
            ivSelfSupport = view.findViewById(R.id.iv_self_support);
            tvShopNum = view.findViewById(R.id.tv_shop_num);
            tvShopTime = view.findViewById(R.id.tv_shop_time);
            tvShopHouse = view.findViewById(R.id.tv_shop_ware_house);
            tvShopSelfMention = view.findViewById(R.id.tv_shop_self_mention);
            ivShopPlaceOrder = view.findViewById(R.id.iv_shop_place_order);
            viewLine = view.findViewById(R.id.view_line);
        }
    }
}
