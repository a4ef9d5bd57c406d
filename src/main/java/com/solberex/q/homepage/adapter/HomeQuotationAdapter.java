/*
 * Fills a RecyclerView of market quotation rows from search results. Each row shows a joined name,
 * a price, a storage location and a change value whose background follows the change status.
 * Tapping a row opens MarketDetailActivity with the row's id and pid. Any exception during binding
 * is swallowed, and the row is left partly filled.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.beans.HomeSearchBean;

import java.util.List;

public class HomeQuotationAdapter extends RecyclerView.Adapter<HomeQuotationAdapter.QuotationViewHolder> {

    /**
     * Null until setQuotationList is called, and getItemCount reports zero until then. Setting the
     * list does not notify the adapter.
     */
    private List<HomeSearchBean.DataBeanXXXXX.MarketBean.DataBean> dataBeanList;

    private Context context;

    public HomeQuotationAdapter(Context context) {
        this.context = context;
    }

    public void setQuotationList(List<HomeSearchBean.DataBeanXXXXX.MarketBean.DataBean> dataBeanList) {

        this.dataBeanList = dataBeanList;
    }

    class QuotationViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItemMarket;
        private TextView tvName;
        private TextView tvDelivery;
        private TextView tvPrice;
        private TextView tvUpDown;

        public QuotationViewHolder(View itemView) {
            super(itemView);

            llItemMarket = itemView.findViewById(R.id.ll_item_market);
            tvName = itemView.findViewById(R.id.tv_item_name);
            tvDelivery = itemView.findViewById(R.id.tv_item_delivery);
            tvPrice = itemView.findViewById(R.id.tv_item_price);
            tvUpDown = itemView.findViewById(R.id.tv_item_updown);
        }
    }

    @Override
    public QuotationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_quotation, parent, false);
        // Keeps the row from taking focus in touch mode, so the first tap goes to the click
        // listener.
        view.setFocusableInTouchMode(false);
        QuotationViewHolder viewHolder = new QuotationViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(QuotationViewHolder holder, final int position) {
        try {

            // Type, f_name and model are joined with slashes, for example "PP/Plant/T30S", and
            // then passed through TextUtils.replace to get styled text.
            Spanned name = TextUtils.replace(dataBeanList.get(position).getType() + "/"
                    + dataBeanList.get(position).getF_name() + "/" +
                    dataBeanList.get(position).getModel());

            holder.tvName.setText(name);
            // The price is shown behind a fixed symbol prefix. A null price shows as "null".
            holder.tvPrice.setText("\uffe5" + dataBeanList.get(position).getPrice());
            holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
            Spanned store = TextUtils.replace(dataBeanList.get(position).getStore() + "");
            holder.tvDelivery.setText(store);
            // Status "1" uses the up background and "2" the down background. Any other value, null
            // included, gets the neutral shape with white text. The text set here is the same
            // change_per already set above.
            if ("1".equals(dataBeanList.get(position).getChange_status())) {
                holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_up);

            } else if ("2".equals(dataBeanList.get(position).getChange_status())) {
                holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_down);
            } else {
                // Context.getDrawable(int) needs API level 21 or higher.
                holder.tvUpDown.setBackground(context.getDrawable(R.drawable.shape_collection_fair));
                holder.tvUpDown.setTextColor(context.getResources().getColor(R.color.white));
                holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
            }
            // The listener reads the list again by position when clicked, so it picks up whatever
            // list is set at that time.
            holder.llItemMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MarketDetailActivity.class);
                    intent.putExtra("marketId", dataBeanList.get(position).getId());
                    intent.putExtra("pid", dataBeanList.get(position).getPid());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            // Any failure, such as a null list or a bad index, ends binding quietly, and the row
            // keeps what was already set.
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Using the position as the view type means rows are never recycled between positions.
        return position;
    }

}
