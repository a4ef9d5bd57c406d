/*
 * Shows commission details as a pinned-header sectioned list: each section is one DataBean whose
 * time text fills the header, and that bean's person list supplies the rows under it. setList must
 * be called before the list view queries the adapter, since getSectionCount and getCountForSection
 * read list directly. Row views use the usual convertView and tag-holder recycling, while header
 * views are cached per section index in map and reused in place of convertView. setData fills one
 * row from one person entry, choosing the label, colour and generation icon from its fields.
 */
package com.solberex.q.myself.partner.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.common.view.pinnedheadlistview.SectionedBaseAdapter;
import com.solberex.q.myself.beans.CommissionDetailBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 佣金明细的Adapter
 */

public class CommissionDetailAdapter extends SectionedBaseAdapter {
    Context context;
    List<CommissionDetailBean.DataBean> list;
    /**
     * Person rows of the section bound most recently; setData reassigns it on every call, so it
     * carries no state from one row to the next.
     */
    List<CommissionDetailBean.DataBean.PersonBean> listPerson;
    /**
     * Header view per section index; entries are added in getSectionHeaderView and never removed,
     * so each section's header is inflated once and later calls return that same view, even after
     * setList replaces the data.
     */
    Map<Integer, View> map;

    public CommissionDetailAdapter(Context context) {
        this.context = context;
        map = new HashMap<>();
    }

    public void setList(List<CommissionDetailBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public Object getItem(int groupPosition, int childPosition) {
        return null;
    }

    @Override
    public long getItemId(int groupPosition, int childPosition) {
        return 0;
    }

    /**
     * 适配器的头数
     *
     * @return
     */
    @Override
    public int getSectionCount() {
        return list.size();
    }

    /**
     * 获取当前头下面的item数量
     *
     * @param section
     * @return
     */
    @Override
    public int getCountForSection(int section) {
        // Row count is the size of that section's person list, so a section with an empty list
        // shows only its header.
        return list.get(section).getPerson().size();
    }

    @Override
    public View getItemView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
        CommissionDetailAdapter.viewHolder viewHolder;
        // A row is inflated only when there is no view to recycle; a recycled view already carries
        // its holder as a tag, so the findViewById calls run once per view.
        if (convertView == null) {
            viewHolder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_commission_layout, parent, false);
            viewHolder.roundCornerImageView = (RoundCornerImageView) convertView.findViewById(R.id.rd_follow);
            viewHolder.ivCommissionGeneration = (ImageView) convertView.findViewById(R.id.iv_commission_generation);
            viewHolder.tvCommissionName = (TextView) convertView.findViewById(R.id.tv_commission_name);
            viewHolder.tvCommissionTime = (TextView) convertView.findViewById(R.id.tv_commission_time);
            viewHolder.tvAmountHint = (TextView) convertView.findViewById(R.id.tv_amount_hint);
            viewHolder.tvCommissionPrice = (TextView) convertView.findViewById(R.id.tv_commission_price);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (viewHolder) convertView.getTag();
        }
        setData(groupPosition, childPosition, viewHolder);
        return convertView;
    }

    private void setData(int groupPosition, int childPosition, CommissionDetailAdapter.viewHolder viewHolder) {
        // Any exception while binding, such as an index past the end of the person list, is caught
        // and dropped, and the views keep whatever they showed before.
        try {
            listPerson = list.get(groupPosition).getPerson();
            viewHolder.roundCornerImageView.setShapeType(1);
            Glide.with(context).load(listPerson.get(childPosition).getThumb()).into(viewHolder.roundCornerImageView);
            viewHolder.tvCommissionName.setText(listPerson.get(childPosition).getC_name() + "  " + listPerson.get(childPosition).getName());
            viewHolder.tvCommissionTime.setText(listPerson.get(childPosition).getInput_time());
            // Type 1 gets the "提现 " label with a green price; every other type value gets "返现 "
            // with a red price. The price text itself is set the same way in both branches.
            if (listPerson.get(childPosition).getType() == 1) {
                viewHolder.tvAmountHint.setText("提现 ");
                viewHolder.tvCommissionPrice.setText(listPerson.get(childPosition).getPrice());
                viewHolder.tvCommissionPrice.setTextColor(context.getResources().getColor(R.color.color_green));
            } else {
                viewHolder.tvAmountHint.setText("返现 ");
                viewHolder.tvCommissionPrice.setText(listPerson.get(childPosition).getPrice());
                viewHolder.tvCommissionPrice.setTextColor(context.getResources().getColor(R.color.color_Red));
            }
            // The generation string is compared against the literal "第一代"; any other value, null
            // included, gets the second icon.
            if ("第一代".equals(listPerson.get(childPosition).getGeneration())) {
                viewHolder.ivCommissionGeneration.setImageResource(R.mipmap.icon_one_cash_details);
            } else {
                viewHolder.ivCommissionGeneration.setImageResource(R.mipmap.icon_two_cash_details);
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        CommissionDetailAdapter.viewHearderHolder viewHearderHolder;
        // The cache is looked up by section, not by convertView, so the view passed in is ignored:
        // section 3 returns the view stored under key 3 even when a different header view was
        // offered for reuse.
        if (map.get(section) == null) {
            viewHearderHolder = new viewHearderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_listview_lookme_header_layout, parent, false);
            viewHearderHolder.time = (TextView) convertView.findViewById(R.id.lookme_time);
            viewHearderHolder.layout = (LinearLayout) convertView.findViewById(R.id.linearhearder);
            map.put(section, convertView);
            convertView.setTag(viewHearderHolder);
        } else {
            convertView = map.get(section);
            viewHearderHolder = (viewHearderHolder) convertView.getTag();
        }
        try {
            // The time text is set again on every call, so a cached header still shows the current
            // section's time when the data changes but the section count stays the same.
            viewHearderHolder.time.setText(list.get(section).getTime());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return convertView;
    }

    class viewHearderHolder {
        TextView time;
        LinearLayout layout;
    }

    class viewHolder {
        RoundCornerImageView roundCornerImageView;
        ImageView ivCommissionGeneration;
        TextView tvCommissionName, tvCommissionTime, tvAmountHint, tvCommissionPrice;

    }

}
