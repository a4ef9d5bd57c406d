/*
 * Renders each product of an order as a row showing name and model, price and quantity, and reuses
 * recycled row views. Every row gets the same click action: it sends the order id given to the
 * constructor, as the "orderId" extra, to OrderDetailActivity.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.OrderListsBean;
import com.solberex.q.myself.invoices.activity.OrderDetailActivity;

import java.util.List;

/**
 * Product rows of one order card; tapping a row opens that order's detail.
 */
public class TradeOrderLV_ItemAdapter extends BaseAdapter {
    private Context context;
    private List<OrderListsBean.DataBean.ProductBean> list;
    private String o_id;

    public TradeOrderLV_ItemAdapter(Context context, List<OrderListsBean.DataBean.ProductBean> list, String o_id) {
        this.context = context;
        this.list = list;
        this.o_id = o_id;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never asked for a position.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows have their text set again and get a fresh listener below, so no old text
        // or order id carries over.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_tradeorder_product, parent, false);
        }
        // Name and model are joined by two spaces, the price follows a currency sign, and the
        // quantity is followed by the tonne unit; for example, number "5" shows as "5吨".
        OrderListsBean.DataBean.ProductBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(bean.getF_name() + "  " + bean.getModel());
        ((TextView) convertView.findViewById(R.id.tv_product_price)).setText("￥" + bean.getUnit_price());
        ((TextView) convertView.findViewById(R.id.tv_product_num)).setText(bean.getNumber() + "吨");
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //订单详情
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("orderId", o_id);
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
