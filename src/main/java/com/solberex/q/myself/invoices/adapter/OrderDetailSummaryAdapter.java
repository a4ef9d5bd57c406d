/*
 * Feeds order summary lines into a ListView-style AdapterView. Each row shows the product name
 * with its model, a formatted unit price and the total tonnage. setList swaps the backing list,
 * and getCount treats a null list as empty. getView reuses recycled rows through a ViewHolder kept
 * in the view tag, then formats the values with NumUtils.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.NumUtils;
import com.solberex.q.myself.beans.OrderDetailSummaryBean;

import java.util.List;

public class OrderDetailSummaryAdapter extends BaseAdapter {
    private List<OrderDetailSummaryBean.DataBean.Detail> detailList;

    public OrderDetailSummaryAdapter(Context context, List<OrderDetailSummaryBean.DataBean.Detail> list) {
        this.detailList = list;
        this.context = context;
    }
    /**
     * Only the stored reference is replaced; getCount and getView read the new list from then on.
     */
    public void setList(List<OrderDetailSummaryBean.DataBean.Detail> list){
        this.detailList = list;
    }
    @Override
    public int getCount() {
        if (detailList != null) {
            return detailList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return detailList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private Context context;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Rows are inflated only when no recycled view is passed in, and the three TextViews are
        // found once and kept in the holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_summary, parent, false);
            holder.tvName = convertView.findViewById(R.id.tv_shop_name_brand);
            holder.tvUnitPrice = convertView.findViewById(R.id.tv_shop_price);
            holder.tvNumber = convertView.findViewById(R.id.tv_shop_weight);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderDetailSummaryBean.DataBean.Detail detail = detailList.get(position);

        // The name and model are joined with two spaces into one line of text.
        holder.tvName.setText(detail.getF_name() + "  " + detail.getModel());
        // The unit price goes through Double.valueOf and NumUtils.numberKeep, then is shown after
        // a yuan sign.
        holder.tvUnitPrice.setText("￥" + NumUtils.numberKeep(Double.valueOf(detail.getUnit_price())));
        // The boxed number is turned into a double, formatted by NumUtils.doubleToString, and
        // wrapped as 共…吨, meaning a total of so many tons.
        holder.tvNumber.setText("共" + NumUtils.doubleToString(detail.getNumber().doubleValue()) + "吨");

        return convertView;
    }

    class ViewHolder {
        TextView tvName, tvUnitPrice, tvNumber;
    }
}
