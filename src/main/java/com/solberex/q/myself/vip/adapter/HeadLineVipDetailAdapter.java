/*
 * Binds VipDetailBean.HeadLine items into grid cells showing the name, the current yearly price
 * and a struck-through sale price. Styling depends on position rather than on the selection: only
 * index 3 gets active colours and, if not yet bought, the checked background. Positions 0, 1, 2
 * and 4 are greyed out and their cell layout is disabled. setSelection stores lastPosition, which
 * is compared in getView. getPosition and getBought just return their arguments.
 */
package com.solberex.q.myself.vip.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.vip.beans.VipDetailBean;

import java.util.List;

public class HeadLineVipDetailAdapter extends BaseAdapter {
	private Context mContext;
	private List<VipDetailBean.HeadLine> headLines;
	/**
	 * Defaults to 3, the one cell styled as active, so that cell counts as selected before any
	 * tap.
	 */
	private int lastPosition = 3;

	public HeadLineVipDetailAdapter(Context mContext, List<VipDetailBean.HeadLine> list) {
		this.mContext = mContext;
		headLines = list;
	}

	public void setSelection(int position) {
		lastPosition = position;
	}

	@Override
	public int getCount() {
		// A null list gives zero cells rather than an exception.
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
            // A new cell is inflated only when there is no recycled view; later binds reuse the
            // holder kept in the view's tag.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_headline_detail, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvNowPrice = convertView.findViewById(R.id.tv_now_price);
            viewHolder.llHeadLineVip = (LinearLayout) convertView.findViewById(R.id.ll_headline_vip_detail);
            viewHolder.ivAlreadyBought = (ImageView) convertView.findViewById(R.id.iv_already_bought);
            viewHolder.tvPreferential_price = (TextView) convertView.findViewById(R.id.tv_preferential_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        VipDetailBean.HeadLine headLine = headLines.get(position);
        viewHolder.tvName.setText(headLine.getName());
        viewHolder.tvNowPrice.setText("￥" + headLine.getPrice() + "年");
        viewHolder.tvPreferential_price.setText("￥" + headLine.getSale() + "年");
        // The strike-through flag is set on every bind, so recycled cells always show the sale
        // price crossed out.
        viewHolder.tvPreferential_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 4:
                // These cells show the bought badge when applicable, but are always greyed out and
                // have click, enabled and focus state turned off.
                if (headLine.getBought()) {
                    viewHolder.ivAlreadyBought.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.ivAlreadyBought.setVisibility(View.GONE);
                }
                viewHolder.llHeadLineVip.setClickable(false);
                viewHolder.llHeadLineVip.setEnabled(false);
                viewHolder.llHeadLineVip.setFocusable(false);
                viewHolder.llHeadLineVip.setFocusableInTouchMode(false);
                viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_gray4));
                viewHolder.tvNowPrice.setTextColor(mContext.getResources().getColor(R.color.color_gray4));
                viewHolder.tvPreferential_price.setTextColor(mContext.getResources().getColor(R.color.color_gray4));
                viewHolder.llHeadLineVip.setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_type_unchecked));
                break;
            case 3:
                viewHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.color_black));
                viewHolder.tvNowPrice.setTextColor(mContext.getResources().getColor(R.color.color_Red));
                viewHolder.tvPreferential_price.setTextColor(mContext.getResources().getColor(R.color.color_gray));
                // A bought cell is disabled and shows the badge; one that is not bought gets the
                // checked background.
                if (headLine.getBought()) {
                    viewHolder.llHeadLineVip.setClickable(false);
                    viewHolder.llHeadLineVip.setEnabled(false);
                    viewHolder.llHeadLineVip.setFocusable(false);
                    viewHolder.llHeadLineVip.setFocusableInTouchMode(false);
                    viewHolder.ivAlreadyBought.setVisibility(View.VISIBLE);
                    getBought(true);
                } else {
                    getBought(false);
                    viewHolder.ivAlreadyBought.setVisibility(View.GONE);
                    viewHolder.llHeadLineVip.setBackground(mContext.getResources().getDrawable(R.drawable.bg_member_type_checked));
                }
                break;
            default:
                break;
        }
        if (position == lastPosition) {
            getPosition(position);
        }
		return convertView;
	}
	public int getPosition(int position) {
		return position;
	}

	public boolean getBought(boolean isBought) {
		return isBought;
	}

	private class ViewHolder {
		private TextView	tvName;
		private TextView	tvNowPrice;
		private TextView	tvPreferential_price;
		private LinearLayout llHeadLineVip;
		private ImageView ivAlreadyBought;

	}

}
