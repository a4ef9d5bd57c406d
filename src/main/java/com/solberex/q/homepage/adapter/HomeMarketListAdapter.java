/*
 * Lists market quotes. Each item_mail_quote row shows type, name and model joined by slashes, the
 * store, a price prefixed with the yuan sign, and the change figure on a background picked by
 * change status. The list comes from the constructor or setList, rows are reused through a holder
 * kept as the view tag, and a tap opens MarketDetailActivity for that quote. dialogClick opens
 * LoginActivity on choice 4.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.beans.MarketDetailBean;
import com.solberex.q.myself.login.LoginActivity;

import java.util.List;

/**
 * 类描述：信息适配器
 */

public class HomeMarketListAdapter extends BaseAdapter implements CommonDialog.DialogShowInterface {
    private Context context;
    private List<MarketDetailBean.DataBean.ListBean> dataBeanList;

    /**
     * Replaces the reference without notifying; the caller calls notifyDataSetChanged for rows to
     * update.
     */
    public void setList(List<MarketDetailBean.DataBean.ListBean> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    public HomeMarketListAdapter(Context context, List<MarketDetailBean.DataBean.ListBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return dataBeanList != null ? dataBeanList.size() : 0;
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
        viewHolder holder;
        // Inflating against parent without attaching keeps the parent's layout params; the holder
        // rides along as the view tag for reuse.
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_mail_quote, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tvDelivery = (TextView) convertView.findViewById(R.id.tv_item_delivery);
            holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_price);
            holder.tvUpDown = (TextView) convertView.findViewById(R.id.tv_item_updown);
            holder.line = convertView.findViewById(R.id.view_line);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        // The divider is hidden only under the last row: with 5 quotes, position 4 hides it and 0
        // to 3 show it. Both branches set it because recycled views keep their last state.
        if (position == dataBeanList.size() - 1) {
            holder.line.setVisibility(View.GONE);
        } else {
            holder.line.setVisibility(View.VISIBLE);
        }
        // Example: type "A", f_name "B" and model "C" give "A/B/C"; a null part prints as "null".
        holder.tvName.setText(dataBeanList.get(position).getType() + "/" + dataBeanList.get(position).getF_name() + "/" + dataBeanList.get(position).getModel());
        holder.tvDelivery.setText(dataBeanList.get(position).getStore());
        holder.tvPrice.setText("￥" + dataBeanList.get(position).getPrice());
        holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
        // Status "1" uses the rising background and "2" the falling one; any other value, null
        // included, gets the neutral shape with white text.
        if ("1".equals(dataBeanList.get(position).getChange_status())) {
            holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_up);
        } else if ("2".equals(dataBeanList.get(position).getChange_status())) {
            holder.tvUpDown.setBackgroundResource(R.mipmap.index_bg_down);
        } else {
            holder.tvUpDown.setBackground(context.getResources().getDrawable(R.drawable.shape_collection_fair));
            holder.tvUpDown.setTextColor(context.getResources().getColor(R.color.white));
            holder.tvUpDown.setText(dataBeanList.get(position).getChange_per());
        }
        // The listener reads the list at tap time, so the extras come from whatever list is held
        // then, at this position; marketId and pid are the extra keys used.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MarketDetailActivity.class);
                intent.putExtra("marketId", dataBeanList.get(position).getId());
                intent.putExtra("pid", dataBeanList.get(position).getPid());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class viewHolder {
        private TextView tvName;
        private TextView tvDelivery;
        private TextView tvPrice;
        private TextView tvUpDown;
        private View line;
    }

    @Override
    public void dialogClick(int which) {
        switch (which) {
            case 4:
                context.startActivity(new Intent(context, LoginActivity.class));
                break;

            default:
                break;
        }
    }
}
