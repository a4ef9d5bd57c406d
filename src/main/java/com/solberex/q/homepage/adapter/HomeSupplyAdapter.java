/*
 * Binds supply and purchase listings from a search result into RecyclerView rows, one
 * R.layout.item_supply row per list entry. The owner passes in the list with setHomeSupplyList,
 * sets either listener and then refreshes the RecyclerView. onBindViewHolder reads each entry to
 * pick two icons, build the red price text and fill or blank the reply and offer lines. Taps on a
 * row's name area go to the MyOnItemClickListener and taps on the row body go to the generic
 * OnItemClickListener, each only when that listener is set.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.beans.HomeSearchBean;

import java.util.List;

public class HomeSupplyAdapter extends RecyclerView.Adapter<HomeSupplyAdapter.HomeSupplyViewHolder> {
    private List<HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX> dataBeanList;
    private String keywords;

    private OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX> mOnItemClickListener = null;
    private MyOnItemClickListener listener;
    private Context context;

    public HomeSupplyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the references and does not notify the RecyclerView, so the caller has to
     * refresh it after handing in a new list.
     */
    public void setHomeSupplyList(List<HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX> dataBeanList, String keywords) {
        this.dataBeanList = dataBeanList;
        this.keywords = keywords;
    }

    public void setOnItemClickListener(OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX> listener) {
        this.mOnItemClickListener = listener;
    }

    public void setListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public HomeSupplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_supply, parent, false);
        // With focus in touch mode off, the first tap on a row acts as a click instead of only
        // moving focus to it.
        view.setFocusableInTouchMode(false);
        return new HomeSupplyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(HomeSupplyViewHolder holder, int position) {
        // All of binding sits in one try block, so if any getter or lookup throws, the rest of
        // this row stays unbound and the exception stops at the catch below.
        try {
            holder.supdemName.setText(dataBeanList.get(position).getC_name() + "  " +
                    dataBeanList.get(position).getName());
            // String.valueOf lets the comparison with "1" work whatever type the getter returns; 1
            // shows the purchase icon and any other value shows the supply icon.
            holder.typeSupDem.setImageResource("1".equals(String.valueOf(dataBeanList.get(position).getType()))?
                    R.mipmap.icon_purchase: R.mipmap.icon_supply);
            // Same rule for the cargo type: 1 picks icon_detail_now and anything else picks
            // icon_detail_futures.
            holder.mIVType.setImageResource("1".equals(String.valueOf(dataBeanList.get(position).getCargo_type()))?
                    R.mipmap.icon_detail_now: R.mipmap.icon_detail_futures);
            holder.supdemDelivery.setText(TextUtils.replace(dataBeanList.get(position).getF_name()));
            holder.supdemHouse.setText(dataBeanList.get(position).getStore_house());
            holder.supdemModel.setText(TextUtils.replace(dataBeanList.get(position).getModel()));
            // Only the exact strings "0" and "0.00" get the fixed red label in place of an amount;
            // "0.0" or "12.50" goes to the else branch and shows as "￥0.0" or "￥12.50". Both
            // branches put two tabs in front and colour the text red through Html.fromHtml.
            if ("0".equals(dataBeanList.get(position).getUnit_price()) || "0.00".equals(dataBeanList.get(position).getUnit_price())) {
                StringBuffer sb = new StringBuffer();
                holder.supdemPrice.setText(Html.fromHtml(sb.append("\t").append("\t").append("<font color='#FF0000'>" + "面议" + "</font>").toString()));
            } else {
                StringBuffer sb = new StringBuffer();
                holder.supdemPrice.setText(Html.fromHtml(sb.append("\t").append("\t").append("<font color='#FF0000'>￥" + dataBeanList.get(position).getUnit_price() + "</font>").toString()));
            }

            holder.time.setText(dataBeanList.get(position).getInput_time());

            // Reply and offer counts appear only when the entry's from field is "1". The else
            // branch blanks both views because a recycled holder would otherwise still show
            // another row's counts.
            if("1".equals(dataBeanList.get(position).getFrom())) {
                holder.reply.setText("回复:" + dataBeanList.get(position).getComments());
                holder.deliver.setText("出价:" + dataBeanList.get(position).getOffers());
            } else {
                holder.reply.setText("");
                holder.deliver.setText("");

            }

            // The name area reacts only for entries whose from field is "1". It passes the user id
            // and shop flag and fills the other listener arguments with nulls and empty strings.
            holder.mllSupdemNameItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("1".equals(dataBeanList.get(position).getFrom())){
                        if(listener != null){
                            listener.onItemClick(dataBeanList.get(position).getUser_id(), dataBeanList.get(position).getIs_shop(),
                                    null, null, null, "", "");
                        }
                    }
                }
            });
            // The listener is checked at tap time rather than at bind time, so a listener set
            // after binding still receives the tapped entry, its position and the view.
            holder.mllSupdemItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HomeSearchBean.DataBeanXXXXX.ReleaseBean.DataBeanXXX dataBean = dataBeanList.get(position);
                    if (mOnItemClickListener != null)
                        mOnItemClickListener.onItemClick(position, dataBean, v);
                }
            });

        }catch (Exception e){
            e.fillInStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        // Returns 0 until a list has been set, so an unset adapter draws no rows.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    /**
     * Looks up the row's child views once per inflated layout, so each bind only sets values.
     */
    class HomeSupplyViewHolder extends RecyclerView.ViewHolder {
        TextView supdemName;
        ImageView typeSupDem;
        ImageView mIVType;
        TextView supdemDelivery;
        TextView supdemHouse;
        TextView supdemModel;
        TextView supdemPrice;
        TextView time;
        TextView deliver;
        TextView reply;
        LinearLayout mllSupdemNameItem;
        LinearLayout mllSupdemItem;
        LinearLayout llItemMarket;

        public HomeSupplyViewHolder(View itemView) {
            super(itemView);
            llItemMarket = (LinearLayout) itemView.findViewById(R.id.ll_item_market);
            typeSupDem = (ImageView) itemView.findViewById(R.id.supdem_img_type);
            mIVType = (ImageView) itemView.findViewById(R.id.iv_item_nf);
            supdemName = (TextView) itemView.findViewById(R.id.item_supdem_name);
            supdemDelivery = (TextView) itemView.findViewById(R.id.item_supdem_delivery);
            supdemModel = (TextView) itemView.findViewById(R.id.item_supdem_model);
            supdemHouse = (TextView) itemView.findViewById(R.id.item_supdem_house);
            supdemPrice = (TextView) itemView.findViewById(R.id.item_supdem_price);
            time = (TextView) itemView.findViewById(R.id.item_supdem_time);
            deliver = (TextView) itemView.findViewById(R.id.supdem_demand_deliver);
            reply = (TextView) itemView.findViewById(R.id.supdem_demand_reply);
            // The name-area field reads ll_supdem_item and the row-body field reads
            // supply_demand_company. Changing these ids changes which area goes to which listener
            // in onBindViewHolder.
            mllSupdemNameItem = (LinearLayout) itemView.findViewById(R.id.ll_supdem_item);
            mllSupdemItem = (LinearLayout) itemView.findViewById(R.id.supply_demand_company);
        }
    }
}
