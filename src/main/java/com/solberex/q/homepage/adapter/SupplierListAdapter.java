/*
 * Lists suppliers in a ListView with name, store, price and a phone icon, and reports phone taps
 * to a listener set by the owner. getView fills a recycled item_list_suppliner row from the list.
 * A tap on the icon passes that row's id and mobile to SupplierPhoneListener, and call can then
 * open the dialer with a number or show a toast when the number is masked.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.beans.SupplierBean;

import java.util.List;

public class SupplierListAdapter extends BaseAdapter {

    /**
     * Receives phone icon taps; while it is null, taps do nothing.
     */
    private SupplierPhoneListener supplierPhoneListener;

    public void setSupplierPhoneListener(SupplierPhoneListener supplierPhoneListener) {
        this.supplierPhoneListener = supplierPhoneListener;
    }

    private Context context;
    private List<SupplierBean.DataBean> dataBeanList;

    /**
     * Keeps the given list by reference and does not notify; refresh with notifyDataSetChanged.
     */
    public void setList(List<SupplierBean.DataBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public SupplierListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (null != dataBeanList) {
            return dataBeanList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return dataBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        viewHolder holder = null;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_suppliner, parent, false);
            holder.tvName = convertView.findViewById(R.id.tv_item_name);
            holder.tvDelivery = convertView.findViewById(R.id.tv_item_delivery);
            holder.tvPrice = convertView.findViewById(R.id.tv_item_price);
            holder.ivTel = (ImageView) convertView.findViewById(R.id.iv_tel);
            holder.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // Hides the divider under the last row only: with three suppliers, position 2 hides it.
        // The else branch is needed because a recycled row may still have the divider hidden.
        if(position == dataBeanList.size()-1){
            holder.line.setVisibility(View.GONE);
        }else{
            holder.line.setVisibility(View.VISIBLE);
        }
        // When notEmpty is false for the name, "--" is shown instead.
        if (TextUtils.notEmpty(dataBeanList.get(position).getC_name())) {
            holder.tvName.setText(dataBeanList.get(position).getC_name());
        } else {
            holder.tvName.setText("--");
        }
        if (TextUtils.notEmpty(dataBeanList.get(position).getMobile())) {
            holder.ivTel.setVisibility(View.VISIBLE);
            holder.ivTel.setImageResource(R.mipmap.btn_cell);
        } else {
            // INVISIBLE rather than GONE keeps the icon's space in the row layout.
            holder.ivTel.setVisibility(View.INVISIBLE);
        }
        holder.tvDelivery.setText(dataBeanList.get(position).getStore());
        // The price is concatenated as it is, so 12.5 becomes "￥12.5".
        holder.tvPrice.setText("￥" + dataBeanList.get(position).getPrice());
        // A new listener is attached on every bind so that it captures this call's position rather
        // than the one the recycled row was first built for.
        holder.ivTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called only when TextUtils.isFastClick() returns true and a
                // listener has been set.
                if(TextUtils.isFastClick() && null != supplierPhoneListener){
                    supplierPhoneListener.onSupplierPhoneItemClick(dataBeanList.get(position).getId(), dataBeanList.get(position).getMobile());
                }
            }
        });
        return convertView;
    }

    public void call(String tel) {
        // A null number, or one containing an asterisk, is treated as not public and only shows a
        // toast.
        if (tel != null && !tel.contains("*")) {
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call;
            // NEW_TASK is set so that startActivity works even when the context is not an
            // Activity.
            Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + tel));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }else {
            TextUtils.toast(context, "对方暂未公开电话号码！");
        }
    }

    class viewHolder {
        private TextView tvName, tvDelivery, tvPrice;
        private ImageView ivTel;
        private View line;
    }

    public interface SupplierPhoneListener {
        void onSupplierPhoneItemClick(int id, String phone);
    }

}
