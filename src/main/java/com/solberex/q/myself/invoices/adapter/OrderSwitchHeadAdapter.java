/*
 * Shows the switchable account names in a list and colours one entry red to mark the account now
 * in use, with all the others in gray. The current account is the stored "switch_uid" when it is
 * set, and the stored "userid" when it is not. Each entry's user id is compared against that value
 * on every getView call.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.SwitchHeadBean;

import java.util.ArrayList;

public class OrderSwitchHeadAdapter extends BaseAdapter {
    private ArrayList<SwitchHeadBean.DataBean> dataBeans;
    private Context mContext;
    private SharedUtils sharedUtils;

    public OrderSwitchHeadAdapter(Context context, SharedUtils sharedUtils) {
        this.mContext = context;
        this.sharedUtils = sharedUtils;
    }

    /**
     * Only the first list is taken; once the field holds a list, later calls do nothing, even if
     * they pass new data.
     */
    public void setOrderSwitchHead(ArrayList<SwitchHeadBean.DataBean> dataBeans) {
        if (this.dataBeans == null) {
            this.dataBeans = dataBeans;
        }
    }

    @Override
    public int getCount() {
        if (dataBeans != null) {
            return dataBeans.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int i) {
        return dataBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // The row is inflated without a parent, and its holder is kept in the view's tag so
            // that recycled views skip the findViewById lookup.
            view = LayoutInflater.from(mContext).inflate(R.layout.item_switch_head, null);
            holder = new ViewHolder();
            holder.tv = (TextView) view.findViewById(R.id.tv_switch_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SwitchHeadBean.DataBean dataBean = dataBeans.get(i);
        holder.tv.setText(dataBean.getC_name());
        // An empty switch_uid means no other account has been picked, so the logged-in userid
        // decides which entry is red; otherwise switch_uid does.
        String uid = sharedUtils.getData(mContext, "switch_uid");
        if (!TextUtils.notEmpty(uid)) {
            if (sharedUtils.getData(mContext, "userid").equals(dataBean.getUser_id())) {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_red));
            } else {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            }
        } else {
            if (sharedUtils.getData(mContext, "switch_uid").equals(dataBean.getUser_id())) {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_red));
            } else {
                holder.tv.setTextColor(mContext.getResources().getColor(R.color.color_gray));
            }
        }

        return view;
    }

    private class ViewHolder {
        TextView tv;
    }
}
