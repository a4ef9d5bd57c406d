/*
 * Backs a RecyclerView of contact search results. The caller hands over a list with
 * setHomeMailList, and each bind fills an item_mail row through detail, which picks the text
 * layout by the record's type field. Text from the server may carry styled strong tags, and
 * replace rewrites them into font and bold tags before Html.fromHtml so matched words show
 * highlighted. A tap on a row goes to the optional OnItemClickListener with its position and
 * record, and dialogClick opens LoginActivity when a dialog reports choice 4.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.homepage.beans.HomeSearchBean;
import com.solberex.q.myself.login.LoginActivity;

import java.util.List;

/**
 * 类描述：信息适配器
 */

public class HomeMailListAdapter extends RecyclerView.Adapter<HomeMailListAdapter.ViewHolder> implements CommonDialog.DialogShowInterface {
    private Context context;
    /**
     * Held by reference, not copied; it stays null until setHomeMailList is called, and
     * getItemCount treats that as an empty list.
     */
    private List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> dataBeanList;
    private OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> mOnItemClickListener;

    public HomeMailListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only swaps the reference and does not notify the RecyclerView, so the caller has to call a
     * notify method afterwards for rows to change.
     */
    public void setHomeMailList(List<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> dataBeanList) {
        this.dataBeanList = dataBeanList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against parent with attachToRoot false gives the row the parent's layout
        // params while leaving the attach step to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mail, parent, false);
        // Keeps the row from taking focus on the first touch, so that tap reaches the click
        // listener instead of only moving focus.
        view.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    public void setOnItemClickListener(OnItemClickListener<HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX dataBean = dataBeanList.get(position);
        // The dial area is hidden on every bind because holders are recycled and this adapter
        // never shows it.
        holder.llMailDial.setVisibility(View.GONE);
        detail(holder, dataBean);
        // Both branches set the badge so a recycled holder cannot keep the icon from an earlier
        // member row; "1" shows it and any other value clears it.
        if ("1".equals(dataBean.getIsshop())) {//商城会员
            holder.mStart.setImageResource(R.drawable.icon_identity_hl);
        } else {
            holder.mStart.setImageDrawable(null);
        }
        // A new listener is set on every bind; it captures this bind's position and record, and
        // does nothing while no listener is registered.
        holder.llItemMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dataBean, v);
                }
            }
        });
    }

    /**
     * Fills the avatar and three text lines. Type "1" shows product and need, plus name, sex and
     * monthly usage in tonnes. Type "2" and every other value show only the main product, and name
     * with sex. Each string passes through replace, so highlight tags work in any field.
     */
    private void detail(ViewHolder holder, HomeSearchBean.DataBeanXXXXX.ContactsBean.DataBeanX dataBean) {
        holder.mHead.setBorderColor(context.getResources().getColor(R.color.color_white));
        // While the image loads, the placeholder follows the sex field: the male image only for an
        // exact match of "男", and the female image otherwise, null included.
        Glide.with(context).load(dataBean.getThumb()).
                placeholder("男".equals(dataBean.getSex()) ? R.drawable.img_defaul_male : R.drawable.img_defaul_female).
                into(holder.mHead);
        holder.mInfo.setText(replace(dataBean.getC_name()));
        holder.mSign.setVisibility(View.VISIBLE);
        String type = dataBean.getType();
        String supply_product = dataBean.getMain_product();
        Spanned need;
        Spanned product;
        if ("1".equals(type)) {
            need = replace("产品:" + supply_product + "  需求:" + dataBean.getNeed_product());
            product = replace(dataBean.getName() + "  " + dataBean.getSex() + "  月用量:" + dataBean.getMonth_consum() + "吨");
        } else if ("2".equals(type)) {
            need = replace("主营:" + supply_product);
            product = replace(dataBean.getName() + "  " + dataBean.getSex());
        } else {
            need = replace("主营:" + supply_product);
            // The notEmpty check avoids a trailing gap: name "A" with an empty sex renders "A"
            // rather than "A  ".
            product = TextUtils.notEmpty(dataBean.getSex()) ? replace(dataBean.getName() + "  " + dataBean.getSex()) : replace(dataBean.getName());
            if ("4".equals(type)) {
            }
        }
        holder.mNeed.setText(need);
        holder.mPro.setText(product);
    }

    /**
     * Rewrites exactly one highlight form. Example: "<strong style='color: #FF0000;'>pipe</strong>
     * fittings" becomes "<font color='#ff0000'><b>pipe</b></font> fittings", which Html.fromHtml
     * turns into a red bold span. The opening tag must match character for character, and in must
     * not be null.
     */
    public Spanned replace(String in) {
        String out = in.replace("<strong style='color: #FF0000;'>", "<font color='#ff0000'><b>");
        out = out.replace("</strong>", "</b></font>");
        return Html.fromHtml(out);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list is set, so the RecyclerView can be attached first.
        return dataBeanList != null ? dataBeanList.size() : 0;
    }


    /**
     * Looks up each row's child views once, when the holder is created, so later binds reuse them
     * without findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView mHead;
        ImageView mStart;
        ImageView mSign;
        ImageView mtopImg;
        TextView mInfo;
        TextView mNeed;
        TextView mPro;
        TextView tvHeat;
        LinearLayout llItemMarket;
        TextView need_text;
        LinearLayout llMailDial;
        ImageView ivDial;

        public ViewHolder(View view) {
            super(view);
            llItemMarket = (LinearLayout) view.findViewById(R.id.ll_item_market);
            llMailDial = (LinearLayout) view.findViewById(R.id.ll_mail_dial);
            mHead = (RoundCornerImageView) view.findViewById(R.id.xq_tx);
            mStart = (ImageView) view.findViewById(R.id.xq_rz);
            mtopImg = (ImageView) view.findViewById(R.id.top_img);
            mSign = (ImageView) view.findViewById(R.id.contact_sign_img);
            mNeed = (TextView) view.findViewById(R.id.txl_listview_need);
            mInfo = (TextView) view.findViewById(R.id.txl_listview_info);
            mPro = (TextView) view.findViewById(R.id.txl_listview_product);
            ivDial = (ImageView) view.findViewById(R.id.iv_mail_dial);
        }
    }

    @Override
    public void dialogClick(int which) {
        switch (which) {
            case 4:
                context.startActivity(new Intent(context, LoginActivity.class));
                break;

            default:
                break;
        }
    }
}
