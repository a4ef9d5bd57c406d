/*
 * Lists recommended friends in a RecyclerView, each row with a recommend button. A full bind with
 * no payloads sets the name initial, the default head image, the name, and the button image chosen
 * by type. A partial bind with the NOTIFY_IV payload only marks the bean as type 1 and swaps the
 * button to its disabled image. Every bind passes button taps to the OnItemClickListener with the
 * position and bean.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.homepage.beans.RDFriendBean;

import java.util.List;

public class RDFriendsAdapter extends RecyclerView.Adapter<RDFriendsAdapter.ViewHolder> {
    private List<RDFriendBean.DataBean> dataBeanList;
    private Context context;
    private OnItemClickListener<RDFriendBean.DataBean> mOnItemClickListener;

    /**
     * Payload a caller passes, as in notifyItemChanged(position, NOTIFY_IV), to grey out one row's
     * button without a full rebind.
     */
    public static final int NOTIFY_IV = 1;

    public RDFriendsAdapter(Context context) {
        this.context = context;
    }

    public void setList(List<RDFriendBean.DataBean> list) {
        this.dataBeanList = list;
    }

    public void setOnItemClickListener(OnItemClickListener<RDFriendBean.DataBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //默认是点在其他空白的地方能让Item抢焦
        View itemview = LayoutInflater.from(context).inflate(R.layout.item_friends, parent, false);
        itemview.setFocusableInTouchMode(false);
        return new ViewHolder(itemview);
    }

    /**
     * Left empty because RecyclerView calls the three-argument onBindViewHolder below. That
     * version's default would delegate here, but the override does all the binding itself.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position, List<Object> payloads) {
        final RDFriendBean.DataBean bean = dataBeanList.get(position);
        holder.mIVHead.setShapeType(1);
        // An empty or null name gives an empty initial.
        String initial = TextUtils.notEmpty(bean.getName()) ? bean.getName().substring(0, 1) : "";
        // Empty payloads mean a full bind: every view the row shows is set again.
        if (payloads.isEmpty()) {
            holder.tvMobileName.setText(initial);
            Glide.with(context).load(R.mipmap.img_user_friend).into(holder.mIVHead);
            holder.tvName.setText(bean.getName());
            // Type 1 loads the disabled image and type 0 the active one. Any other type leaves the
            // image from an earlier bind.
            if (bean.getType() == 1) {
                Glide.with(context).load(R.mipmap.recommend_disabled).into(holder.ivRecommendFriends);
            } else if (bean.getType() == 0) {
                Glide.with(context).load(R.mipmap.btn_recommend).into(holder.ivRecommendFriends);
            }
        } else {
            // Only the first payload is checked. Setting the bean's type to 1 keeps the data in
            // step, so a later full bind also shows the disabled image.
            if (payloads.size() > 0 && (payloads.get(0) instanceof Integer) && (int) payloads.get(0) == NOTIFY_IV) {
                bean.setType(1);
                Glide.with(context).load(R.mipmap.recommend_disabled).into(holder.ivRecommendFriends);
            }
        }
        // Set on full and partial binds alike. It reads the bean at the position captured when the
        // row was bound.
        holder.ivRecommendFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RDFriendBean.DataBean mBean = dataBeanList.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, mBean, view);
                }
            }
        });
    }

    /**
     * Returns 0 for each position, so item ids never tell rows apart.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Each position is its own view type, so RecyclerView reuses a holder only for the same
     * position. Row 3's holder never binds row 4.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        if (dataBeanList != null) {
            return dataBeanList.size();
        } else {
            return 0;
        }
    }


    /**
     * Caches the head image, initial, name and button views found once per inflated row.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        RoundCornerImageView mIVHead;
        TextView tvMobileName;
        TextView tvName;
        ImageView ivRecommendFriends;


        public ViewHolder(View itemView) {
            super(itemView);
            mIVHead = itemView.findViewById(R.id.item_recommend_head);
            tvMobileName = itemView.findViewById(R.id.tv_mobile_name);
            tvName = itemView.findViewById(R.id.tv_item_name);
            ivRecommendFriends = itemView.findViewById(R.id.iv_recommend_friends);
        }
    }
}
