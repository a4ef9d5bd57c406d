/*
 * Renders recharge options from SelectableBean.DataBean as grid cells, each showing a price in 元
 * and a 塑豆 amount. The highlighted index lives in lastPosition, starts at the first item and is
 * moved by setSelection. getView compares each position against it to choose the highlighted or
 * plain background and text colours. Callers refresh the adapter after setSelection for the change
 * to show.
 */
package com.solberex.q.myself.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.SelectableBean;

import java.util.List;

public class Integral_Pay_Adapter extends BaseAdapter {
	 private Context context;
	 private List<SelectableBean.DataBean> list;
	 /**
	  * Index of the highlighted cell; 0 highlights the first option by default, and an index
	  * outside the list highlights none.
	  */
	 private int lastPosition = 0;

	 public Integral_Pay_Adapter(Context context,List<SelectableBean.DataBean> mlist){
	 this.context = context;
	 this.list = mlist;
	 }

	 public void setSelection(int position){
	 lastPosition = position;
	 }

	 @Override
	 public int getCount() {
	 // The list passed to the constructor must not be null, since size() is called on it directly.
	 if(list.size()!=0){
		 return list.size();
	 }else {
		 return 0;
	 }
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
	 public View getView(final int position, View convertView, ViewGroup parent) {
	 viewHolder holder;
	 if(convertView == null){
	 holder = new viewHolder();
	 // Inflating with the parent and false applies the grid's layout params without attaching the
	 // view twice.
	 convertView = LayoutInflater.from(context).inflate(R.layout.layout_pay_gridview_item, parent, false);
	 holder.llSelectPay=(LinearLayout) convertView.findViewById(R.id.ll_select_pay);
	 holder.price = (TextView) convertView.findViewById(R.id.pay_item_price);
	 holder.content = (TextView) convertView.findViewById(R.id.pay_item_conent);

	 convertView.setTag(holder);
	 }else {
	 holder = (viewHolder) convertView.getTag();
	 }

		// Both branches set the background and both text colours, so a recycled cell never keeps
		// the styling of the position it showed before.
		if (position==lastPosition){
			holder.llSelectPay.setBackground(context.getResources().getDrawable(R.mipmap.bg_rech_type_hl));
			holder.price.setTextColor(context.getResources().getColor(R.color.color_white));
			holder.content.setTextColor(context.getResources().getColor(R.color.color_white));
		}else {
			holder.llSelectPay.setBackground(context.getResources().getDrawable(R.mipmap.bg_rech_type));
			holder.price.setTextColor(context.getResources().getColor(R.color.color_red));
			holder.content.setTextColor(context.getResources().getColor(R.color.color_black));
		}
		// A money value of 30 is shown as "30元".
		holder.price.setText(list.get(position).getMoney()+"元");
		holder.content.setText(list.get(position).getPlasticBean()+"塑豆");
		return convertView;
	 }

	class viewHolder{
		LinearLayout llSelectPay;
		TextView price;
		TextView content;
	}
}
