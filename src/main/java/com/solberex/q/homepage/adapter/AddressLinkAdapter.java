/*
 * Backs a list-style picker that shows one level of a province, city and district region
 * hierarchy, chosen by the flag given to the constructor. With flag 1 it shows provinces and with
 * flag 2 cities; any other flag counts the district list, but getView only draws district rows
 * when the flag is 3. setAddressData replaces all three lists together, and getCount and getView
 * read the list that the flag picks. The highlight follows the position passed to
 * setSelectedPosition. Neither setter refreshes the list, so callers must call
 * notifyDataSetChanged. Rows are recycled through a ViewHolder kept in each row's tag.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.RegionsBean;

import java.util.ArrayList;
import java.util.List;

public class AddressLinkAdapter extends BaseAdapter {
    /**
     * Stays null until setAddressData is first called, which is why getCount checks it for null,
     * unlike the two lists below.
     */
    private List<RegionsBean.DataBean> list_area_pro;
    private List<RegionsBean.DataBean.ChildrenBeanX> list_area_city = new ArrayList<>();
    private List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean> list_area = new ArrayList<>();
    private Context context;
    /**
     * -1 highlights no row, since list positions start at 0.
     */
    private int selectedPosition = -1;
    /**
     * Picks the level this instance shows: 1 for provinces, 2 for cities, 3 for districts. It is
     * fixed for the adapter's lifetime.
     */
    private int flag;

    public AddressLinkAdapter(Context context, int flag) {
        this.flag = flag;
        this.context = context;
    }

    /**
     * 设置选中的position
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 获取当前被选中的positon
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * 设置数据
     */

    public void setAddressData(List<RegionsBean.DataBean> list_area_pro, List<RegionsBean.DataBean.ChildrenBeanX> list_area_city, List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean> list_area) {
        // Null arguments become empty lists, so getCount and getView can call size() on every list
        // without a null check.
        if (list_area_pro == null) {
            list_area_pro = new ArrayList<>();
        }

        if (list_area_city == null) {
            list_area_city = new ArrayList<>();
        }

        if (list_area == null) {
            list_area = new ArrayList<>();
        }

        this.list_area_pro = list_area_pro;
        this.list_area_city = list_area_city;
        this.list_area = list_area;
    }

    @Override
    public int getCount() {
        if (flag == 1) {
            if (list_area_pro != null) {
                return list_area_pro.size();
            } else {
                return 0;
            }
        } else if (flag == 2) {
            if (list_area_city != null) {
                return list_area_city.size();
            } else {
                return 0;
            }
        } else {
            if (list_area != null) {
                return list_area.size();
            } else {
                return 0;
            }
        }
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        View v = view;

        // Province rows: the arrow is always hidden, and the selection changes both the background
        // and the text color.
        if (flag == 1) {
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_sel_address, null, false);
                holder.textTv = (TextView) v.findViewById(R.id.tv_text_ll);
                holder.ivAddressArrow = (ImageView) v.findViewById(R.id.iv_address_arrow);
                holder.flArrow = (FrameLayout) v.findViewById(R.id.fl_arrow);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // When the list is empty the text is left as it is. getCount returns 0 in that case,
            // so no rows are asked for.
            if (list_area_pro.size() != 0) {
                holder.textTv.setText(list_area_pro.get(i).getLabel());
            }
            holder.ivAddressArrow.setVisibility(View.INVISIBLE);

            // Each branch sets both the background and the text color, so a recycled row does not
            // keep the highlight of the row it last showed. The selected row is white with red
            // text, and the others are gray with black text.
            if (selectedPosition == i) {
                v.setBackgroundColor(context.getResources().getColor(R.color.white));
                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                v.setBackgroundColor(context.getResources().getColor(R.color.product_left_gray));
                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_black));
            }
        } else if (flag == 2) {
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_sel_address, null, false);
                holder.textTv = (TextView) v.findViewById(R.id.tv_text_ll);
                holder.ivAddressArrow = (ImageView) v.findViewById(R.id.iv_address_arrow);
                holder.flArrow = (FrameLayout) v.findViewById(R.id.fl_arrow);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // City rows only change the text color on selection and never set a background.
            if (list_area_city.size() != 0) {
                holder.textTv.setText(list_area_city.get(i).getLabel());
            }
            holder.ivAddressArrow.setVisibility(View.INVISIBLE);

            if (selectedPosition == i) {
                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_red));
            } else {
                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_black));
            }
        } else if (flag == 3) {
            if (v == null) {
                holder = new ViewHolder();
                v = LayoutInflater.from(context).inflate(R.layout.item_sel_address, null, false);
                holder.textTv = (TextView) v.findViewById(R.id.tv_text_ll);
                holder.ivAddressArrow = (ImageView) v.findViewById(R.id.iv_address_arrow);
                holder.flArrow = (FrameLayout) v.findViewById(R.id.fl_arrow);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            // A district list with more than one entry shows the arrow frame and each label. A
            // list with exactly one entry hides the frame and shows blank text. An empty list
            // leaves the row unchanged.
            if (list_area.size() > 1) {
                holder.flArrow.setVisibility(View.VISIBLE);
                holder.textTv.setText(list_area.get(i).getLabel());
            } else if (list_area.size() == 1) {
                holder.flArrow.setVisibility(View.GONE);
                holder.textTv.setText("");
            }


            // Only the selected district row shows the arrow icon. The else branch hides it again
            // so that recycled rows don't keep it.
            if (selectedPosition == i) {

                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_red));
                holder.ivAddressArrow.setVisibility(View.VISIBLE);
            } else {
                holder.textTv.setTextColor(context.getResources().getColor(R.color.color_black));
                holder.ivAddressArrow.setVisibility(View.INVISIBLE);
            }
        }
        return v;
    }

    private class ViewHolder {
        private TextView textTv;
        private ImageView ivAddressArrow;
        private FrameLayout flArrow;
    }
}
