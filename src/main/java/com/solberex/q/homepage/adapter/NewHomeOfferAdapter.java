/*
 * Fills a list with market quote rows. A caller hands in the markets with setList, and getCount
 * reports their size, or 0 while none is set. getView inflates a row or reuses one through the
 * viewHolder kept in the view's tag. It writes the name, storage place, price and change into the
 * row, colours the change by status, and sets a tap that opens MarketDetailActivity for that
 * market.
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
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.beans.MarketDetailBean;

import java.util.List;

public class NewHomeOfferAdapter extends BaseAdapter {

    private Context context;
    /**
     * setList stores this reference without notifying observers, so the list only redraws after
     * the caller calls notifyDataSetChanged.
     */
    private List<MarketDetailBean.DataBean.ListBean> markets;

    public void setList(List<MarketDetailBean.DataBean.ListBean> list) {
        markets = list;
    }

    public NewHomeOfferAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        if (markets != null) {
            return markets.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return markets.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final viewHolder vHolder;
        // A null view means there is nothing to recycle: inflate item_home_quote, look its views
        // up once and keep them in the tag so later binds skip findViewById.
        if (view == null) {
            vHolder = new viewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_home_quote, viewGroup, false);
            vHolder.tvName = (TextView) view.findViewById(R.id.tv_item_name);
            vHolder.tvDelivery = (TextView) view.findViewById(R.id.tv_item_delivery);
            vHolder.tvPrice = (TextView) view.findViewById(R.id.tv_item_price);
            vHolder.tvUpDown = (TextView) view.findViewById(R.id.tv_item_updown);
            vHolder.line = view.findViewById(R.id.view_line);
            view.setTag(vHolder);

        } else {
            vHolder = (viewHolder) view.getTag();
        }

        // The divider hides only under the last row. With 5 markets, position 4 gets GONE and
        // positions 0 to 3 get VISIBLE. Both branches are needed because a recycled row may carry
        // either state.
        if (position == markets.size() - 1) {
            vHolder.line.setVisibility(View.GONE);
        } else {
            vHolder.line.setVisibility(View.VISIBLE);
        }

        // The row title joins type, f_name and model with slashes, for example "A/B/C".
        vHolder.tvName.setText(markets.get(position).getType() + "/" + markets.get(position).getF_name() + "/" + markets.get(position).getModel());
        vHolder.tvDelivery.setText(markets.get(position).getStore());
        vHolder.tvPrice.setText("￥" + markets.get(position).getPrice());
        vHolder.tvUpDown.setText(markets.get(position).getChange_per());

        //change_status 0 不变 1 上涨 2 下跌
        if ("1".equals(markets.get(position).getChange_status())) {//涨
            vHolder.tvUpDown.setBackgroundResource(R.drawable.shape_home_offer_red);
        } else if ("2".equals(markets.get(position).getChange_status())) {//跌
            vHolder.tvUpDown.setBackgroundResource(R.drawable.shape_home_offer_green);
        } else {
            vHolder.tvUpDown.setBackground(context.getResources().getDrawable(R.drawable.shape_collection_fair));
            vHolder.tvUpDown.setTextColor(context.getResources().getColor(R.color.white));
            vHolder.tvUpDown.setText(markets.get(position).getChange_per());
        }
        // The listener is replaced on every bind, so a recycled row opens the market now at its
        // position. The extras title joins type and f_name with no slash, so the row "A/B/C" sends
        // "AB/C". Id and pid go out as strings by concatenating with "".
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MarketDetailActivity.class);
                intent.putExtra("title", markets.get(position).getType() + markets.get(position).getF_name() + "/" + markets.get(position).getModel());
                intent.putExtra("marketId", "" + markets.get(position).getId());
                intent.putExtra("pid", "" + markets.get(position).getPid());
                context.startActivity(intent);
            }
        });
        return view;
    }

    class viewHolder {
        private TextView tvName;
        private TextView tvDelivery;
        private TextView tvPrice;
        private TextView tvUpDown;
        private View line;
    }
}
