/*
 * Lists physical property entries as rows. A caller sets the list with setList, and getCount gives
 * 0 while it is unset. getView recycles rows through a viewHolder in the view's tag. It fills each
 * row with type/name, producer and grade behind grey HTML labels, and makes the row's detail area
 * open Physical_Detail_Activity with the entry's lid.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.supdem.activity.Physical_Detail_Activity;
import com.solberex.q.supdem.beans.PhysicalBean;

import java.util.List;

public class PhysicalTableListAdapter extends BaseAdapter {

    private Context context;
    private List<PhysicalBean.DataBean> list;

    public PhysicalTableListAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<PhysicalBean.DataBean> mList) {
        list = mList;
    }

    @Override
    public int getCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        viewHolder vHolder;
        if (view == null) {
            vHolder = new viewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_physical_table_list, null, false);
            vHolder.llNextDetail = view.findViewById(R.id.ll_next_detail);
            vHolder.tvPhysicalModel = view.findViewById(R.id.tv_physical_model);
            vHolder.tvPhysicalCompany = view.findViewById(R.id.tv_physical_company);
            vHolder.tvPhysicalLevel = view.findViewById(R.id.tv_physical_level);
            view.setTag(vHolder);

        } else {
            vHolder = (viewHolder) view.getTag();
        }

        // This prefix ends in two tabs and no value. Type and name are appended below, for
        // example prefix + "PP/T30S".
        StringBuffer typeName=new StringBuffer()
                .append("<font color='#9c9c9c'>大类/牌号:</font>")
                .append("\t").append("\t");
        // The label sits in a font tag so Html.fromHtml draws it grey. The producer value follows
        // two tabs as raw text, so any markup characters in it are parsed as HTML as well.
        StringBuffer company=new StringBuffer()
                .append("<font color='#9c9c9c'>生产企业:</font>")
                .append("\t").append("\t").append(list.get(position).getCompany());

        StringBuffer standard=new StringBuffer()
                .append("<font color='#9c9c9c'>规格级别:</font>")
                .append("\t").append("\t").append(list.get(position).getStandard());
        String model = list.get(position).getName();
        // Concatenation turns typeName into text before type, "/" and name are added. This string
        // goes through the project's TextUtils.replace to become the Spanned, not through
        // Html.fromHtml like the other two lines.
        Spanned spannedHtml = TextUtils.replace(typeName + list.get(position).getType() + "/" + model);
        vHolder.tvPhysicalModel.setText(spannedHtml);
        vHolder.tvPhysicalCompany.setText(Html.fromHtml(company.toString()));
        vHolder.tvPhysicalLevel.setText(Html.fromHtml(standard.toString()));


        // Only the llNextDetail area gets a click listener, not the whole row. It is set again on
        // each bind, so a recycled row opens the entry now at its position, sending lid under the
        // "id" extra.
        vHolder.llNextDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, Physical_Detail_Activity.class);
                intent.putExtra("id", list.get(position).getLid());
                context.startActivity(intent);

            }
        });


        return view;
    }

    /**
     * Holds the row's views, looked up once when the row is inflated and reused from the tag
     * afterwards.
     */
    class viewHolder {
        LinearLayout llNextDetail;
        TextView tvPhysicalModel;
        TextView tvPhysicalCompany;
        TextView tvPhysicalLevel;

    }
}
