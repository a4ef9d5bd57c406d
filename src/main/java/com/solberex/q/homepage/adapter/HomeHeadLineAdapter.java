/*
 * Shows news headlines from a HomeSearchBean result as RecyclerView rows. Each row has the input
 * time, a source line, a free or read badge, and a title with an optional red category prefix. The
 * caller sets the list and an optional click listener; onBindViewHolder fills each row and sends
 * taps on its container back to that listener with the position and item.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.beans.HomeSearchBean;

import java.util.List;

/**
 * 资讯
 */

public class HomeHeadLineAdapter extends RecyclerView.Adapter<HomeHeadLineAdapter.HomeHeadLineViewHolder> {

    private Context context;
    /**
     * Stays null until setHomeHeadLineList runs, which getItemCount reports as zero rows.
     */
    private List<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> dataBeanList;
    private OnItemClickListener<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> mOnItemClickListener;

    public HomeHeadLineAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the reference only; the caller must notify the adapter for the rows to redraw.
     */
    public void setHomeHeadLineList(List<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> list) {
        dataBeanList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<HomeSearchBean.DataBeanXXXXX.HeadlineBean.DataBeanXX> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public HomeHeadLineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_headline, parent, false);
        v.setFocusableInTouchMode(false);
        return new HomeHeadLineViewHolder(v);
    }

    @Override
    public void onBindViewHolder(HomeHeadLineViewHolder holder, final int position) {
        // An exception while binding ends this row's binding at that step and is not passed on.
        try {
            holder.time.setText(dataBeanList.get(position).getInput_time());
            holder.author.setText(TextUtils.replaceContent(dataBeanList.get(position).getPhysical()));
            // A free value of 1 shows the free badge, 2 shows the read badge, and any other value
            // hides the badge view.
            if (dataBeanList.get(position).getFree()==1){
                holder.mImgFree.setVisibility(View.VISIBLE);
                holder.mImgFree.setBackgroundResource(R.mipmap.icon_headlines_free);
            }else  if (dataBeanList.get(position).getFree()==2){
                holder.mImgFree.setVisibility(View.VISIBLE);
                holder.mImgFree.setBackgroundResource(R.mipmap.icon_headlines_read);
            }else {
                holder.mImgFree.setVisibility(View.GONE);
            }
            Spanned title = TextUtils.replace(dataBeanList.get(position).getTitle() + "");
            // A missing category name leaves the bracketed prefix out, so the row shows the title
            // alone.
            String tvCateName = TextUtils.notEmpty(dataBeanList.get(position).getCate_name()) ? "【" + dataBeanList.get(position).getCate_name() + "】" : "";
            // The builder starts with only the prefix, so the red span covers exactly that text;
            // for example, a category "X" gives the prefix 【X】, and characters 0 to 3 are
            // coloured.
            SpannableStringBuilder style = new SpannableStringBuilder(tvCateName);
            // INCLUSIVE_EXCLUSIVE means text added at the span's end is not included, so the title
            // appended next keeps its own styling. With an empty prefix the span has zero length.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red)), 0, tvCateName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.tvTitle.setText(style.append(title));

            // Set on every bind so a recycled holder reports its current position and item.
            holder.llItemMarket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(position, dataBeanList.get(position), view);
                    }
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return dataBeanList != null ? dataBeanList.size() : 0;
    }

    class HomeHeadLineViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llItemMarket;
        TextView time;
        TextView tvTitle;
        TextView title2;
        TextView author;
        ImageView mImgFree;

        /**
         * Looks up the row's child views once per holder so each bind can reuse them.
         */
        public HomeHeadLineViewHolder(View itemView) {
            super(itemView);
            llItemMarket = (LinearLayout) itemView.findViewById(R.id.ll_item_market);
            time = itemView.findViewById(R.id.fx_tt_title_shj);
            tvTitle = itemView.findViewById(R.id.tv_title);
            title2 = itemView.findViewById(R.id.fx_tt_title_text2);
            author = itemView.findViewById(R.id.fx_tt_title_author);
            mImgFree=itemView.findViewById(R.id.headline_img_free);
        }
    }

}
