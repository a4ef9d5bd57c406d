/*
 * Binds each supply-and-demand entry from the list given to setList into a recycled row, keeping
 * the row's child views in a holder stored as the view's tag. getView picks two icons from string
 * flags, builds small HTML snippets for the factory, delivery place, model and price lines, and
 * fills the reply and offer texts only for entries whose from is "1". Clicks leave through two
 * channels: the name area goes to the listener from setListener, and the company area goes to the
 * generic item listener with the position and entry. Both listeners and the list are read when a
 * click happens, so they may be set after rows are shown.
 */
package com.solberex.q.supdem.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.supdem.beans.SupDemBean;

import java.util.List;

public class SupDem_LV_Adapter extends BaseAdapter {

    /**
     * Null until setList is called; getCount then reports 0, so no row is requested.
     */
    private List<SupDemBean.DataBean> list;
    private Context context;

    private OnItemClickListener<SupDemBean.DataBean> mOnItemClickListener;
    private MyOnItemClickListener listener;

    public SupDem_LV_Adapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(
            OnItemClickListener<SupDemBean.DataBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Keeps the caller's reference and does not call notifyDataSetChanged, so the caller must do
     * that for the list to redraw.
     */
    public void setList(List<SupDemBean.DataBean> list) {
        this.list = list;
    }

    public int getCount() {
        int count = 0;
        if (list != null) {
            count = list.size();
        }
        return count;
    }

    public Object getItem(int position) {
        // Only reached while the list is set, because the framework asks only for positions below
        // getCount.
        return list.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new holder is built only when no recycled view is passed in; otherwise the one stored
        // in the tag is reused and every field below is overwritten.
        viewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_supdem_lv_layout, parent, false);
            viewHolder.typeSupDem = convertView
                    .findViewById(R.id.supdem_img_type);
            viewHolder.mIVType =
                    convertView.findViewById(R.id.iv_item_nf);
            viewHolder.supdemName = (TextView) convertView
                    .findViewById(R.id.item_supdem_name);
            viewHolder.supdemDelivery = (TextView) convertView
                    .findViewById(R.id.item_supdem_delivery);
            viewHolder.supdemModel = (TextView) convertView
                    .findViewById(R.id.item_supdem_model);
            viewHolder.supdemHouse = (TextView) convertView
                    .findViewById(R.id.item_supdem_house);
            viewHolder.supdemPrice = (TextView) convertView
                    .findViewById(R.id.item_supdem_price);
            viewHolder.time = (TextView) convertView
                    .findViewById(R.id.item_supdem_time);
            viewHolder.deliver = (TextView) convertView
                    .findViewById(R.id.supdem_demand_deliver);
            viewHolder.reply = (TextView) convertView
                    .findViewById(R.id.supdem_demand_reply);
            viewHolder.mllSupdemNameItem = (LinearLayout) convertView
                    .findViewById(R.id.ll_supdem_item);
            viewHolder.mllSupdemItem = (LinearLayout) convertView
                    .findViewById(R.id.supply_demand_company);
            // Storing the holder in the tag lets recycled rows skip the findViewById lookups.
            convertView.setTag(viewHolder);
        } else
            viewHolder = (viewHolder) convertView.getTag();
        try {

            //标题
            viewHolder.supdemName.setText(list.get(position).getC_name() + "  " + list.get(position).getName());
            int sourceSupDem;
            //供需图片
            if ("1".equals(list.get(position).getType())) {
                sourceSupDem = R.mipmap.icon_purchase;
            } else {
                sourceSupDem = R.mipmap.icon_supply;
            }

            viewHolder.typeSupDem.setImageResource(sourceSupDem);

            //期货现货
            int sourceNF;
            // Only cargo_type "1" shows the spot icon; any other value, including null, shows the
            // futures icon.
            if ("1".equals(list.get(position).getCargo_type())) {
                sourceNF = R.mipmap.icon_detail_now;
            } else {
                sourceNF = R.mipmap.icon_detail_futures;
            }
            viewHolder.mIVType.setImageResource(sourceNF);

            StringBuffer sbDelivery = new StringBuffer();
            // Html.fromHtml later renders the font tag, giving a grey label followed by the
            // factory name.
            sbDelivery.append("<font color='#9c9c9c'>厂家</font>")
                    .append("\t")
                    .append("\t")
                    .append("\t")
                    .append("\t")
                    .append(list.get(position).getF_name());

            StringBuffer sbHouse = new StringBuffer();
            sbHouse.append("<font color='#9c9c9c'>交货地</font>")
                    .append("\t")
                    .append("\t")
                    .append(list.get(position).getStore_house());

            StringBuffer sbModel = new StringBuffer();
            sbModel.append("<font color='#9c9c9c'>牌号</font>")
                    .append("\t")
                    .append("\t")
                    .append(list.get(position).getModel());
            // Only the exact strings "0" and "0.00" show the red negotiable label; any other
            // value, for example "12.50", goes to the else branch and shows as ￥12.50 in red.
            if (("0").equals(list.get(position).getUnit_price()) || ("0.00").equals(list.get(position).getUnit_price())) {
                StringBuffer sbPrice = new StringBuffer();
                sbPrice.append("<font color='#9c9c9c'>价格</font>")
                        .append("\t")
                        .append("\t")
                        .append("<font color='#FF0000'>面议</font>");
                viewHolder.supdemPrice.setText(Html.fromHtml(sbPrice.toString()));
            } else {
                StringBuffer sbPrice = new StringBuffer();
                String price = "<font color='#FF0000'>￥" + list.get(position).getUnit_price() + "</font>";
                sbPrice.append("<font color='#9c9c9c'>价格</font>")
                        .append("\t")
                        .append("\t")
                        .append(price);
                viewHolder.supdemPrice.setText(Html.fromHtml(sbPrice.toString()));
            }
            viewHolder.supdemDelivery.setText(Html.fromHtml(sbDelivery.toString()));
            viewHolder.supdemHouse.setText(Html.fromHtml(sbHouse.toString()));
            viewHolder.supdemModel.setText(Html.fromHtml(sbModel.toString()));
            viewHolder.time.setText(list.get(position).getInput_time());
            // Both texts are cleared in the else branch because the row may be recycled; without
            // it, a row would keep the reply and offer of the entry shown before.
            if ("1".equals(list.get(position).getFrom())) {
                viewHolder.reply.setText("回复:" + list.get(position).getComments());
                viewHolder.deliver.setText("出价:" + list.get(position).getOffers());
            } else {
                viewHolder.reply.setText("");
                viewHolder.deliver.setText("");
            }
            // A new listener is set on each bind, replacing the one from the row's previous entry;
            // it captures this call's position.
            viewHolder.mllSupdemNameItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This runs at click time, outside the try; an entry without from is not
                    // "1". Only entries with from "1" forward the user id and shop flag.
                    if ("1".equals(list.get(position).getFrom())) {
                        if (listener != null)
                            listener.onItemClick(list.get(position).getUser_id(), list.get(position).getIs_shop(), null, null, null, "", "");
                    }
                }
            });
            // The entry is fetched at click time from the current list, not captured when the row
            // was bound.
            viewHolder.mllSupdemItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SupDemBean.DataBean dataBean = list.get(position);
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, dataBean, v);
                    }
                }
            });


        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return convertView;
    }

    /**
     * Holds one row's child views; one instance is made per inflated row and kept in its tag.
     */
    class viewHolder {
        ImageView typeSupDem;
        ImageView mIVType;
        LinearLayout mSupDetail;
        TextView supdemName;
        TextView supdemDelivery;
        TextView supdemModel;
        TextView supdemHouse;
        TextView supdemPrice;
        TextView time;
        TextView deliver;
        TextView reply;
        LinearLayout mllSupdemNameItem;
        LinearLayout mllSupdemItem;
    }

    /**
     * May be set at any time, because the name-area click checks it for null only when it fires.
     */
    public void setListener(MyOnItemClickListener listener) {
        this.listener = listener;
    }
}
