/*
 * Binds a list of IntegralDetialbean.DataBean records to rows of the item_integral_detail layout.
 * Each row shows the record's type, time, signed 塑豆 change and remaining balance. Rows are
 * recycled through a ViewHolder kept in the view tag. setList swaps the backing list without
 * refreshing, so callers follow it with notifyDataSetChanged.
 */
package com.solberex.q.myself.integral.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.IntegralDetialbean;

import java.util.List;

/**
 * 说明：塑豆记录的适配器
 */
public class IntegralDetialLVAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralDetialbean.DataBean> data;
    /**
     * Text colours are resolved once in the constructor so getView does not look them up for every
     * row: red for gains, gray for everything else.
     */
    private int red, gray;



    public IntegralDetialLVAdapter(Context context, List<IntegralDetialbean.DataBean> data) {
        this.data = data;
        this.context = context;

        red = ContextCompat.getColor(context, R.color.color_Red);
        gray = ContextCompat.getColor(context, R.color.color_content);
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows, so the adapter can be built before data arrives
        // and getView is then never called.
        if (data != null && data.size() != 0) {
            return data.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so a new one is inflated and its four
        // TextViews are cached in the tag; reused rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_integral_detail, null);
            holder.time = (TextView) view.findViewById(R.id.detial_time);
            holder.type = (TextView) view.findViewById(R.id.detial_type);
            holder.detail = (TextView) view.findViewById(R.id.detial_detail);
            holder.balancePoint = (TextView) view.findViewById(R.id.detial_balance_point);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        IntegralDetialbean.DataBean dataBean = data.get(i);
        if (dataBean != null) {
            holder.type.setText(dataBean.getType());         //显示操作类型
            holder.time.setText(dataBean.getAddtime());      //显示操作时间
            // The points string is shown exactly as received with the unit appended, e.g. "+20"
            // becomes "+20塑豆".
            holder.detail.setText(dataBean.getPoints() + "塑豆");  //显示增/减塑豆数
            holder.balancePoint.setText("余数：" + dataBean.getRemainder());                   //显示余额

            // The colour depends only on a literal plus sign: "+20" turns red, while "-5" or an
            // unsigned "20" stays gray; getPoints must not be null here.
            holder.detail.setTextColor(dataBean.getPoints().contains("+") ? red : gray);    //根据增减字符串动态改变颜色
        }
        return view;
    }

    /**
     * Only the list reference is replaced; rows do not redraw until notifyDataSetChanged is
     * called.
     */
    public void setList(List<IntegralDetialbean.DataBean> data) {
        this.data = data;
    }


    class ViewHolder {
        TextView time,         //操作时间
                type,          //操作类型
                detail,        //增减记录
                balancePoint;  //塑豆余额
    }
}
