package com.solberex.q.myself.vip.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.vip.beans.VipDetailBean;

import java.util.List;

/**
 * Lists HeadLine items as meal packages, with set_meal in the price view and give_remark as the
 * title. Only the row at lastPosition (0 by default) is highlighted with a red price: a bought row
 * is disabled, and one not bought gets the red background. Every other row gets grey colours, the
 * grey background and a disabled layout. setSelection only stores the index, so the list has to be
 * refreshed for it to show.
 */
public class HeadLineVipPartnerAdapter extends BaseAdapter {
	private Context mContext;
	private List<VipDetailBean.HeadLine> headLines;
	private int	lastPosition = 0;

	public HeadLineVipPartnerAdapter(Context mContext, List<VipDetailBean.HeadLine> list) {
		this.mContext = mContext;
		headLines = list;
	}

	public void setSelection(int position){
		lastPosition = position;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return headLines != null ? headLines.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return headLines.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_headline_partner, null);
			viewHolder.tvNowTitle = (TextView) convertView.findViewById(R.id.tv_now_title);
            viewHolder.tvNowPrice = (TextView) convertView.findViewById(R.id.tv_now_price);
            viewHolder.llHeadLineVip = (RelativeLayout) convertView.findViewById(R.id.ll_headline_vip_partner);
            convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		VipDetailBean.HeadLine headLine = headLines.get(position);
		viewHolder.tvNowPrice.setText(headLine.getSet_meal());
        viewHolder.tvNowTitle.setText(headLine.getGive_remark());
		// The selected row gets black title and red price text whether or not it is bought.
		if(position == lastPosition){
            getPosition(position);
            viewHolder.tvNowTitle.setTextColor(mContext.getResources().getColor(R.color.color_black));
            viewHolder.tvNowPrice.setTextColor(mContext.getResources().getColor(R.color.color_Red));
            // A bought selected row has click, enabled and focus state turned off but gets no new
            // background.
            if(headLine.getBought()){
                viewHolder.llHeadLineVip.setClickable(false);
                viewHolder.llHeadLineVip.setEnabled(false);
                viewHolder.llHeadLineVip.setFocusable(false);
                viewHolder.llHeadLineVip.setFocusableInTouchMode(false);
                getBought(true);
            }else{
            	getBought(false);
                viewHolder.llHeadLineVip.setBackground(mContext.getResources().getDrawable(R.mipmap.img_partner_red_meal));
            }
		}else{
            // Every row that is not selected is disabled and drawn in grey, regardless of its
            // bought flag.
            viewHolder.llHeadLineVip.setClickable(false);
            viewHolder.llHeadLineVip.setEnabled(false);
            viewHolder.llHeadLineVip.setFocusable(false);
            viewHolder.llHeadLineVip.setFocusableInTouchMode(false);
            viewHolder.tvNowTitle.setTextColor(mContext.getResources().getColor(R.color.color_black));
            viewHolder.tvNowPrice.setTextColor(mContext.getResources().getColor(R.color.color_gray3));
            viewHolder.llHeadLineVip.setBackground(mContext.getResources().getDrawable(R.mipmap.img_partner_gray_meal));
		}
		return convertView;
	}
	public int getPosition(int position){
		return position;
	}
	public boolean getBought(boolean isBought){
		return isBought;
	}

	private class ViewHolder {
        private TextView tvNowTitle;
		private TextView	tvNowPrice;
		private RelativeLayout	llHeadLineVip;
	}


}
