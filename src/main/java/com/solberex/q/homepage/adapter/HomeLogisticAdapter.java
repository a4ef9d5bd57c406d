/*
 * Lists logistics companies from a HomeSearchBean result as RecyclerView rows, each with a round
 * avatar, company name, main products with area, and contact name with phone. A tap on the row
 * opens WarehouseDetailActivity with the company id and name. A tap on the dial icon opens the
 * phone dialer once the TextUtils checks pass. The adapter also serves as the dialog callback
 * given to TextUtils.isLogin, and its dialogClick opens LoginActivity when button index 4 is
 * pressed.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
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
import com.solberex.q.homepage.activity.WarehouseDetailActivity;
import com.solberex.q.homepage.beans.HomeSearchBean;
import com.solberex.q.myself.login.LoginActivity;

import java.util.List;

public class HomeLogisticAdapter extends RecyclerView.Adapter<HomeLogisticAdapter.LogisiticViewHolder> implements CommonDialog.DialogShowInterface {

    private Context context;
    private List<HomeSearchBean.DataBeanXXXXX.LogisticDataBean.LogisticData> dataBeanList;
    /**
     * Stored by the setter, but onBindViewHolder installs its own click handlers and does not read
     * this field.
     */
    private OnItemClickListener<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> mOnItemClickListener;

    public HomeLogisticAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference only; the rows redraw after the caller notifies the adapter.
     */
    public void setHomeLogisticList(List<HomeSearchBean.DataBeanXXXXX.LogisticDataBean.LogisticData> list) {
        dataBeanList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public LogisiticViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_fragment_contact_lv_layout, parent, false);
        v.setFocusableInTouchMode(false);
        return new LogisiticViewHolder(v);
    }

    @Override
    public void onBindViewHolder(LogisiticViewHolder holder, int position) {
        // The item is read once into a final local so that both click listeners keep the entry
        // bound at this moment, even after the holder moves to another position.
        final HomeSearchBean.DataBeanXXXXX.LogisticDataBean.LogisticData logisticData = dataBeanList.get(position);
        //设置头像边框颜色
        holder.mHead.setBorderColor(context.getResources().getColor(R.color.color_white));
        Glide.with(context).load(logisticData.getThumb()).into(holder.mHead);
        holder.mInfo.setText(TextUtils.replace(logisticData.getC_name()));
        // Main products and area go on one line, separated by two tabs, after a fixed label, then
        // pass through TextUtils.replace.
        Spanned productsAndArea = TextUtils.replace("主营:" + logisticData.getMain_product() + "\t\t" + logisticData.getArea());
        Spanned nameAndMobile = TextUtils.replace(logisticData.getName() + "  " + logisticData.getMobile());
        holder.mNeed.setText(productsAndArea);
        holder.mPro.setText(nameAndMobile);
        // The dial row is shown on every bind, because a recycled holder may carry whatever
        // visibility it had before.
        holder.llMailDial.setVisibility(View.VISIBLE);
        holder.ivDial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check runs only if isFastClick returns true. The adapter is passed as
                // the CommonDialog.DialogShowInterface, whose dialogClick this class implements.
                if (TextUtils.isFastClick())
                    if (TextUtils.isLogin(context, HomeLogisticAdapter.this)) {
                        // A mobile number containing an asterisk is treated as hidden, and a toast
                        // says it has not been made public instead of dialing.
                        if (!logisticData.getMobile().contains("*")) {
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. NEW_TASK lets the activity start even when the
                            // context is not an Activity.
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + logisticData.getMobile()));
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } else
                            TextUtils.toast(context, "该用户还未公开电话号码！");
                    }
            }
        });
        holder.llContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, WarehouseDetailActivity.class);
                intent.putExtra("wareId", logisticData.getId());
                intent.putExtra("wareName", logisticData.getC_name());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    @Override
    public void dialogClick(int buttonIndex) {
        // Only button index 4 leads to the login screen; every other index does nothing here.
        if (buttonIndex == 4) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    class LogisiticViewHolder extends RecyclerView.ViewHolder {
        ImageView mStart;
        TextView need_text;
        TextView tvHeat;
        ImageView mtopImg;
        LinearLayout llHeat;
        LinearLayout llContent;
        RoundCornerImageView mHead;
        ImageView mSign;
        TextView mNeed;
        TextView mInfo;
        TextView mPro;
        LinearLayout llMailDial;
        ImageView ivDial;//电话

        /**
         * All child views are looked up once per holder; binding uses only some of them.
         */
        public LogisiticViewHolder(View itemView) {
            super(itemView);
            mStart = (ImageView) itemView.findViewById(R.id.xq_rz);
            tvHeat = (TextView) itemView.findViewById(R.id.tv_heat);
            mtopImg = (ImageView) itemView.findViewById(R.id.top_img);
            llHeat = (LinearLayout) itemView.findViewById(R.id.ll_heat);
            llContent = (LinearLayout) itemView.findViewById(R.id.ll_content);
            mHead = (RoundCornerImageView) itemView.findViewById(R.id.xq_tx);
            mSign = (ImageView) itemView.findViewById(R.id.contact_sign_img);
            mNeed = (TextView) itemView.findViewById(R.id.txl_listview_need);
            mInfo = (TextView) itemView.findViewById(R.id.txl_listview_info);
            mPro = (TextView) itemView.findViewById(R.id.txl_listview_product);
            llMailDial = (LinearLayout) itemView.findViewById(R.id.ll_mail_dial);
            ivDial = (ImageView) itemView.findViewById(R.id.iv_mail_dial);
        }
    }

}
