/*
 * Grid adapter over a string array: each cell shows str[position], with the checked background
 * when position equals lastPosition (0 by default) and the unchecked background otherwise.
 * setSelection changes the highlighted index, and a later notifyDataSetChanged redraws the cells.
 */
package com.solberex.q.myself.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;

public class StoreVipDetailAdapter extends BaseAdapter
{

	private Context		context;
	private int	lastPosition = 0;
	/**
	 * Null until setStr is called; until then getCount returns 0 and no cells are drawn.
	 */
	private String []str = null;
	
	public StoreVipDetailAdapter(Context context) {
		this.context = context;
	}

	public void setStr(String[] str) {
		this.str = str;
	}

	public void setSelection(int position){
		lastPosition = position;
	}
	@Override
	public int getCount() {
		return str != null ? str.length : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the label.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_store_vip_detail, null);
            viewHolder.tvNum = convertView.findViewById(R.id.tv_num);
			viewHolder.rlStoreVip = convertView.findViewById(R.id.rl_store_vip_detail);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
			viewHolder.tvNum.setText(str[position]);
			// Both backgrounds are set explicitly, so a recycled cell never keeps an old
			// highlight.
			if(lastPosition == position){
				viewHolder.rlStoreVip.setBackgroundResource(R.drawable.bg_member_type_checked);
			}else{
				viewHolder.rlStoreVip.setBackgroundResource(R.drawable.bg_member_type_unchecked);
			}
			if(position == lastPosition){
				getPosition(position);
			}
		return convertView;
	}
	public int getPosition(int position){
		return position;
	}

	class ViewHolder{
		private TextView	tvNum;
		private LinearLayout	rlStoreVip;
	}


}
