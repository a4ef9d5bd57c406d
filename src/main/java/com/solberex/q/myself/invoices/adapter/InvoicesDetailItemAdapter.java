/*
 * Feeds a list of invoice detail entries into a ListView-style AdapterView, one row per entry
 * showing name, model and tonnage. getCount reports the list size. getView inflates
 * item_invoices_detail only when no recycled row is handed in, and caches its three TextViews in a
 * holder stored as the view tag so later binds skip the lookups.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.InvoiceDetailBean;

import java.util.List;

public class InvoicesDetailItemAdapter extends BaseAdapter {
    private Context context;
    private List<InvoiceDetailBean.DataBean.DetailBean> detailBeans;

    /**
     * The list is held by reference, so later changes the caller makes to it are what getCount and
     * getView read.
     */
    public InvoicesDetailItemAdapter(Context context, List<InvoiceDetailBean.DataBean.DetailBean> list) {
        this.context = context;
        this.detailBeans = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows, so the adapter can be built before the data arrives.
        if (detailBeans != null) {
            return detailBeans.size();
        } else {
            return 0;
        }

    }

    @Override
    public Object getItem(int position) {
        return detailBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so an id follows the slot rather than the entry when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        // A null convertView means no row is free for reuse; otherwise the holder saved in its tag
        // is taken back.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invoices_detail, parent, false);
            holder.tv_incoices_name = (TextView) convertView.findViewById(R.id.item_lv_invoice_name);
            holder.tv_incoices_brand = (TextView) convertView.findViewById(R.id.item_lv_invoice_brand);
            holder.tv_incoices_tonnage = (TextView) convertView.findViewById(R.id.item_lv_invoice_tonnage);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Any exception while filling the texts is caught and ignored, so the row keeps whatever
        // text it already had.
        try {
            holder.tv_incoices_name.setText(detailBeans.get(position).getF_name());
            holder.tv_incoices_brand.setText(detailBeans.get(position).getModel());
            // The ton unit is appended to the value, so a b_number of 12 shows as 12吨.
            holder.tv_incoices_tonnage.setText(detailBeans.get(position).getB_number()+"吨");
        } catch (Exception e) {
        }
        return convertView;
    }

    class viewHolder {
        TextView tv_incoices_name, tv_incoices_brand, tv_incoices_tonnage;
        LinearLayout mLayout;
    }
}
