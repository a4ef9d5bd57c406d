/*
 * Binds a list of user entries into recycler rows showing mobile, name, company name and a
 * Glide-loaded avatar, and reports taps to one OnItemClickListener. The caller sets the data with
 * setList and the listener with setOnItemClickListener. Neither setter notifies the RecyclerView,
 * so the caller must refresh it. onBindViewHolder fills the text and image, then hands off to
 * setFansFollow, which sets the follow icon and both click handlers from the bean's status.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.homepage.beans.TheirFansBean;

import java.util.List;

/**
 * 说明：粉丝或者关注的列表的适配器
 */

public class TheirFansFollowAdapter extends RecyclerView.Adapter<TheirFansFollowAdapter.ViewHolder> {

    /**
     * Null until setList is called; getItemCount then reports 0 rows.
     */
    private List<TheirFansBean.DataBean> list;
    private Context context;
    /**
     * Shared by every row's click handlers and read at tap time, so setting it after binding still
     * takes effect.
     */
    private OnItemClickListener listener;

    public TheirFansFollowAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<TheirFansBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public TheirFansFollowAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_lv_myself_fansfollow, parent, false);

        // Keeps the row from taking focus on touch, so a first tap goes to click handling instead
        // of focusing the view.
        view.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        try {
            // Same element as each list.get(position) below; this is the reference setFansFollow
            // and its click handlers capture.
            final TheirFansBean.DataBean bean = list.get(position);
            holder.tvMobile.setText(list.get(position).getMobile());
            holder.tvName.setText(list.get(position).getName());
            holder.tvCompanyName.setText(list.get(position).getC_name());
            // The identity drawable is set only when isshop equals "1"; otherwise resource 0
            // clears it. The Glide load that follows then fills the same view with the thumb,
            // showing the placeholder until it arrives.
            holder.roundCornerImageView.setImageResource("1".equals(list.get(position).getIsshop()) ? R.drawable.icon_identity_hl : 0);
            holder.roundCornerImageView.setShapeType(1);
            Glide.with(context).load(list.get(position).getThumb()).asBitmap().placeholder(R.drawable.img_defaul_male).dontAnimate().into(holder.roundCornerImageView);

            //判断关注状态
            setFansFollow(bean, holder);

        } catch (Exception e) {
            // Any exception thrown while binding is caught here and not rethrown, so the row keeps
            // whatever was set before the throw.
            e.fillInStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvShop, tvName, tvCompanyName, tvStatus, tvMobile;
        RoundCornerImageView roundCornerImageView;
        ImageView ivFollow;
        LinearLayout llFansFollow;

        public ViewHolder(View view) {
            super(view);
            roundCornerImageView = (RoundCornerImageView) view.findViewById(R.id.rd_follow);

            llFansFollow = (LinearLayout) view.findViewById(R.id.ll_fans_follow);
            tvShop = (TextView) view.findViewById(R.id.txl_listview_gs);
            tvName = (TextView) view.findViewById(R.id.txl_listview_mz);
            tvCompanyName = (TextView) view.findViewById(R.id.txl_listview_gj);
            tvStatus = (TextView) view.findViewById(R.id.txl_listview_qg);
            tvMobile = (TextView) view.findViewById(R.id.txl_listview_dh);
            ivFollow = (ImageView) view.findViewById(R.id.iv_follow);
        }
    }


    /**
     * Statuses outside 1–4 change neither the icon nor clickability, so a reused holder keeps the
     * previous row's state for them.
     */
    public void setFansFollow(final TheirFansBean.DataBean dataBean, final ViewHolder holder) {

        // 状态：1未关注，2已关注，3被关注，4互相关注
        if (dataBean.getStatus() == 2) {
            holder.ivFollow.setImageResource(R.mipmap.btn_followed);//已关注
            holder.ivFollow.setClickable(false);
        } else if (dataBean.getStatus() == 1 || dataBean.getStatus() == 3) {//未关注、 被关注
            holder.ivFollow.setImageResource(R.mipmap.btn_follow);
            holder.ivFollow.setClickable(true);
        } else if (dataBean.getStatus() == 4) {//互相关注
            holder.ivFollow.setImageResource(R.mipmap.btn_mutual_followed);
            holder.ivFollow.setClickable(false);
        }

        // Reattached on every bind, and the status is read when the tap happens. A tap with status
        // 2 or 4 does nothing; any other status reports tag 1 with the current status.
        holder.ivFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ((dataBean.getStatus() != 2 && dataBean.getStatus() != 4) && listener != null) {
                    listener.onItemClick(v, dataBean.getUser_id(), dataBean.getIsshop(), 1, dataBean.getStatus());
                }
            }
        });
        // A tap on the row body reports tag 0 and status -1, and passes the follow icon rather
        // than the tapped row as the view.
        holder.llFansFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onItemClick(holder.ivFollow, dataBean.getUser_id(), dataBean.getIsshop(), 0, -1);
            }
        });
    }


    public interface OnItemClickListener {
        void onItemClick(View v, String user_id, String isshop, int tag, int status);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
