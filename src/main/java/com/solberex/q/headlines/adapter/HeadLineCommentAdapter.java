/*
 * Renders the hot-comment list. Each row shows one top-level comment (avatar, name, text, time,
 * praise count, reply button) with its replies rebuilt inline below it. Every tap goes to the
 * single MyOnItemClickListener as seven string arguments: the sign, then values the caller needs
 * to act on the right comment or reply. The caller owns the list, and setList only swaps the
 * reference, so the caller must call notifyDataSetChanged afterwards.
 */
package com.solberex.q.headlines.adapter;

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
import com.solberex.q.common.listener.MyOnItemClickListener;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.headlines.bean.HeadLineCommentBean;

import java.util.List;

/**
 * 热门评论：评论及其回复。回调 sign：2 回复评论，3 回复回复，4 评论点赞，5 回复点赞
 */
public class HeadLineCommentAdapter extends RecyclerView.Adapter<HeadLineCommentAdapter.ViewHolder> {
    private Context context;
    private MyOnItemClickListener listener;
    /**
     * May be null; getItemCount then reports no rows.
     */
    private List<HeadLineCommentBean.DataBean> list;

    public HeadLineCommentAdapter(Context context, SharedUtils sharedUtils, MyOnItemClickListener listener, List<HeadLineCommentBean.DataBean> list) {
        this.context = context;
        this.listener = listener;
        this.list = list;
    }

    /**
     * Does not notify the RecyclerView; rows stay as they were until the caller calls a notify
     * method.
     */
    public void setList(List<HeadLineCommentBean.DataBean> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_headline_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final HeadLineCommentBean.DataBean bean = list.get(position);
        // The row position is captured as a string when the row is bound and passed in every
        // callback, so the listener can find the entry in its own list.
        final String index = String.valueOf(position);
        Glide.with(context).load(bean.getComment_thumb()).placeholder(R.drawable.img_defaul_male).into(holder.ivHead);
        holder.tvName.setText(bean.getComment_name() + "  " + bean.getComment_c_name());
        holder.tvContent.setText(bean.getContent());
        holder.tvTime.setText(bean.getInput_time());
        setPraise(holder.tvPraise, bean.getIs_praise_light(), bean.getPraise());
        holder.tvPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are: sign, current praise count as text, praise-light state,
                // comment id, then the row position twice and an empty last value.
                listener.onItemClick("4", String.valueOf(bean.getPraise()), bean.getIs_praise_light(), bean.getId(), index, index, "");
            }
        });
        holder.tvReply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are: sign, commenter's name, comment id twice, then the row
                // position twice and an empty last value.
                listener.onItemClick("2", bean.getComment_name(), bean.getId(), bean.getId(), index, index, "");
            }
        });
        // The child container is recycled with the holder. Old reply views must be removed first,
        // or replies from a previously bound comment would stay under this one.
        holder.llChild.removeAllViews();
        // getComment creates an empty list when none was sent, so a comment with no replies just
        // skips the loop.
        List<HeadLineCommentBean.DataBean.CommentBean> children = bean.getComment();
        for (int i = 0; i < children.size(); i++) {
            final HeadLineCommentBean.DataBean.CommentBean child = children.get(i);
            final String childIndex = String.valueOf(i);
            View item = LayoutInflater.from(context).inflate(R.layout.item_headline_comment_child, holder.llChild, false);
            TextView tvChild = item.findViewById(R.id.tv_child_content);
            TextView tvChildPraise = item.findViewById(R.id.tv_child_praise);
            // Builds the reply line. A reply by "A" to "B" with content "ok" shows "A 回复 B：ok".
            // With an empty or null reply_name it shows "A：ok".
            String reply = android.text.TextUtils.isEmpty(child.getReply_name()) ? "" : " 回复 " + child.getReply_name();
            tvChild.setText(child.getComment_name() + reply + "：" + child.getContent());
            setPraise(tvChildPraise, child.getIs_praise_light(), child.getPraise());
            tvChild.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the reply's own id, then the parent comment's id, the reply index,
                    // the parent row position, and the reply index again.
                    listener.onItemClick("3", child.getComment_name(), child.getId(), bean.getId(), childIndex, index, childIndex);
                }
            });
            tvChildPraise.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the reply's praise count and id, the reply index and the parent row
                    // position.
                    listener.onItemClick("5", String.valueOf(child.getPraise()), child.getIs_praise_light(), child.getId(), childIndex, index, "");
                }
            });
            holder.llChild.addView(item);
        }
    }

    /**
     * Shows "赞 " plus the count. The text is red only when light is exactly "1"; null, "0" or any
     * other value gives grey.
     */
    private void setPraise(TextView tv, String light, int praise) {
        tv.setText("赞 " + praise);
        tv.setTextColor(context.getResources().getColor("1".equals(light) ? R.color.color_red : R.color.color_gray));
    }

    @Override
    public int getItemCount() {
        return list != null ? list.size() : 0;
    }

    /**
     * Caches each row's views once, so binding does not search the layout again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivHead;
        TextView tvName, tvContent, tvTime, tvPraise, tvReply;
        LinearLayout llChild;

        ViewHolder(View view) {
            super(view);
            ivHead = view.findViewById(R.id.iv_comment_head);
            tvName = view.findViewById(R.id.tv_comment_name);
            tvContent = view.findViewById(R.id.tv_comment_content);
            tvTime = view.findViewById(R.id.tv_comment_time);
            tvPraise = view.findViewById(R.id.tv_comment_praise);
            tvReply = view.findViewById(R.id.tv_comment_reply);
            llChild = view.findViewById(R.id.ll_comment_child);
        }
    }
}
