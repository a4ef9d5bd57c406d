/*
 * Shows a list of Dates as month-day labels in a grid, reusing the address-select list item layout
 * and its single TextView. getView formats each date through parseDate. setList replaces the list
 * without notifying observers.
 */
package com.solberex.q.myself.integral.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solberex.q.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class Integral_Date_Grid_Adapter extends BaseAdapter {

	Context context;
	List<Date> list;
	
	public Integral_Date_Grid_Adapter(Context context,List<Date> list){
		this.context = context;
		this.list = list;
	}
	
	/**
	 * A null list counts as empty, so no cells are drawn.
	 */
	public int getCount() {
		if (list != null) {
			return list.size();
		}else {
			return 0;
		}
	}

	/**
	 * getItem always returns null and getItemId always returns 0, so the position is the only
	 * handle a caller gets on a cell.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_addressselect_listview, null,false);
			holder.name=(TextView) convertView.findViewById(R.id.address_textview);
			convertView.setTag(holder);
		}else {
			holder=(viewHolder) convertView.getTag();
		}
		holder.name.setText(parseDate(list.get(position)));
		return convertView;
	}
	
	public void setList(List<Date> list) {
		this.list = list;
	}
	
	// 返回去掉年份后的 "MM-dd"
	public String parseDate(Date date) {
		// The year is cut off at the first hyphen of the formatted text, e.g. "YYYY-03-07" keeps
		// "03-07". Any exception, such as one from a null date, makes the method return null
		// instead of throwing.
		try {
			SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd");
			return format.format(date).substring(format.format(date).indexOf("-")+1);
		}catch (Exception e) {
			return null;
		}
	}
	
   class viewHolder{
		TextView name;
	}
}
