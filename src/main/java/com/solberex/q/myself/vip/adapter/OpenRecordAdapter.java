package com.solberex.q.myself.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.myself.vip.beans.OpenRecordBean;

import java.util.List;

/**
 * Lists membership-opening records, each with an image loaded by Glide, the type name, the member
 * type, the open time and the validity range. A divider line is shown under every row except the
 * last. setList swaps the backing list; the caller must then notify the adapter.
 */
public class OpenRecordAdapter extends BaseAdapter {

	private Context 		context;
	private List<OpenRecordBean.DataBean> openRecordBeans;

	public OpenRecordAdapter(Context context, List<OpenRecordBean.DataBean> list) {
		this.context = context;
		this.openRecordBeans = list;
	}

	/**
	 * Replaces the list without refreshing, so notifyDataSetChanged has to follow for the change
	 * to show.
	 */
	public void setList(List<OpenRecordBean.DataBean> list){
		this.openRecordBeans = list;
	}

	@Override
	public int getCount() {
		return openRecordBeans != null ? openRecordBeans.size() : 0;
	}

	@Override
	public Object getItem(int i) {
		return openRecordBeans.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View v, ViewGroup viewGroup) {
		ViewHolder viewHolder;
		if(v == null){
			viewHolder = new ViewHolder();
			// Inflating with the parent and false applies the parent's layout params without
			// attaching the row twice.
			v = LayoutInflater.from(context).inflate(R.layout.item_open_record, viewGroup, false);
			viewHolder.ivRecord = (RoundCornerImageView) v.findViewById(R.id.iv_record);
			viewHolder.tvRecordName = (TextView) v.findViewById(R.id.tv_open_name);
			viewHolder.tvVaildType = (TextView) v.findViewById(R.id.tv_vaild_type);
			viewHolder.tvVaildOpenTime = (TextView) v.findViewById(R.id.tv_vaild_open_time);
			viewHolder.tvVaildTime = (TextView) v.findViewById(R.id.tv_vaild_time);
			viewHolder.line = v.findViewById(R.id.view_line);
			v.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) v.getTag();
		}
		OpenRecordBean.DataBean openRecordBean = openRecordBeans.get(i);
		viewHolder.tvRecordName.setText(openRecordBean.getBig_type());
		viewHolder.tvVaildType.setText(openRecordBean.getMember_type());
		viewHolder.tvVaildOpenTime.setText("开通时间:"+ openRecordBean.getInput_time());
		// Both branches write the range in the same form, start then "~" then end.
		if("头条会员".equals(openRecordBean.getBig_type())){
			viewHolder.tvVaildTime.setText("有效时间:" + openRecordBean.getStart_time() + "~" + openRecordBean.getEnd_time());
		}else{
			viewHolder.tvVaildTime.setText("有效时间:" + openRecordBean.getStart_time() + "~" + openRecordBean.getEnd_time());
		}
		// Shows the placeholder icon until the record image loads, and fits the result inside the
		// rounded view.
		Glide.with(context)
				.load(openRecordBean.getImg())
				.fitCenter()
				.placeholder(R.drawable.icon_vip_news)
				.into(viewHolder.ivRecord);
		// The divider is set explicitly both ways because a recycled row may still carry the other
		// state; with one record it is hidden.
		if(i == openRecordBeans.size() - 1){
			viewHolder.line.setVisibility(View.GONE);
		}else{
			viewHolder.line.setVisibility(View.VISIBLE);
		}
		return v;
	}

	class ViewHolder{
		private RoundCornerImageView ivRecord;
		private TextView 	tvRecordName;
		private TextView 	tvVaildType;
		private TextView	tvVaildTime;
		private TextView    tvVaildOpenTime;
		private View line;
	}
}
