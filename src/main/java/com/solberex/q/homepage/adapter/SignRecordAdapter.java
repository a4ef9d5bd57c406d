/*
 * Lists sign-in records in a ListView, one item_list_sign_record row each, showing a title, an
 * effective time slot and the sign time, and picking the row background from the record's type.
 * getView recycles rows through a holder stored in the row's tag, so each bind has to set every
 * field the row shows.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.homepage.beans.SignRecordBean;

import java.util.List;

/**
 * 签到记录adapter
 */
public class SignRecordAdapter extends BaseAdapter {

    private Context context;
    private List<SignRecordBean.DataBean> dataBeans;

    /**
     * Replaces the list without notifying the adapter; call notifyDataSetChanged after it.
     */
    public void setList(List<SignRecordBean.DataBean> dataBeans) {
        this.dataBeans = dataBeans;
    }

    public SignRecordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Until setList is called the list is null and the adapter reports no rows.
        return dataBeans != null ? dataBeans.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return dataBeans.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        viewHolder holder = null;
        if (convertView == null) {
            holder = new viewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_sign_record, viewGroup, false);
            holder.mLLSignRecord = convertView.findViewById(R.id.ll_sign_record);
            holder.mTextTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTextTimeSlot = (TextView) convertView.findViewById(R.id.tv_sign_time_slot);
            holder.mTextTime = (TextView) convertView.findViewById(R.id.tv_sign_time);
            convertView.setTag(holder);
        } else {
            holder = (viewHolder) convertView.getTag();
        }
        holder.mTextTitle.setText(dataBeans.get(i).getTitle());
        holder.mTextTimeSlot.setText(dataBeans.get(i).getEffective_time());
        // Appends a space and the sign-in label, so a sign time of 08:30 is shown as "08:30 签到".
        holder.mTextTime.setText(dataBeans.get(i).getSign_time() + " 签到");
        // Calling equals on the constant means a null type matches nothing. A type other than 0, 1
        // or 2 sets no background, so a recycled row keeps the one it had before.
        if ("0".equals(dataBeans.get(i).getType())) {
            holder.mLLSignRecord.setBackgroundResource(R.drawable.sign_record_bg_overdue);//已过期
        } else if ("1".equals(dataBeans.get(i).getType())) {
            holder.mLLSignRecord.setBackgroundResource(R.drawable.sign_record_bg_tobeused);//待使用
        } else if ("2".equals(dataBeans.get(i).getType())) {
            holder.mLLSignRecord.setBackgroundResource(R.drawable.sign_record_bg_using);//使用中
        }
        return convertView;
    }

    class viewHolder {
        private TextView mTextTitle, mTextTimeSlot, mTextTime;
        private LinearLayout mLLSignRecord;
    }

}
