/*
 * Lists earn tasks (ErnBean) in a RecyclerView, each row showing a title, a description, a
 * Glide-loaded image and an action button. Data arrives through setErnList and clicks through
 * setOnItemClickListener. Only the action image reports clicks, passing the position, the bean and
 * the clicked view to the listener. Because getItemViewType returns the position, a holder is only
 * reused for the same position.
 */
package com.solberex.q.myself.integral.adapter;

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
import com.solberex.q.myself.beans.NewIntergralBean;

import java.util.List;

public class MarkPlasticBeanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context context;
    private List<NewIntergralBean.DataBean.ErnBean> ernBeans;
    /**
     * Optional; while it is null, taps on the action button are ignored.
     */
    private OnItemClickListener<NewIntergralBean.DataBean.ErnBean> mOnItemClickListener;

    public MarkPlasticBeanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference without notifying the RecyclerView, so callers trigger a refresh
     * afterwards.
     */
    public void setErnList(List<NewIntergralBean.DataBean.ErnBean> ernBeans) {
        this.ernBeans = ernBeans;

    }

    public void setOnItemClickListener(OnItemClickListener<NewIntergralBean.DataBean.ErnBean> onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // The tag holds the view type, which equals the position the row was created for.
        view.setTag(viewType);
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MyViewHolder myViewHolder = (MyViewHolder) holder;

        myViewHolder.tvIntegralName.setText(ernBeans.get(position).getTitle());
        myViewHolder.tvIntegralContent.setText(ernBeans.get(position).getIllustrated());

        myViewHolder.ivContent.setBackground(context.getResources().getDrawable(R.mipmap.btn_integral_finish));
        // Glide loads the value from getImg asynchronously into the row's icon.
        Glide.with(context).load(ernBeans.get(position).getImg()).into(myViewHolder.ivIntegral);

        // The divider is hidden on the last row only: with 4 items, position 3 hides it and
        // positions 0–2 show it. The else branch restores the divider on reused holders.
        if (position == (ernBeans.size() - 1)) {
            myViewHolder.line.setVisibility(View.GONE);
        } else {
            myViewHolder.line.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind and captures this position. It reads the bean
        // at click time, so the list must still hold that index when the user taps.
        myViewHolder.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NewIntergralBean.DataBean.ErnBean dataBean = ernBeans.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, dataBean, view);
                }
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Giving each position its own view type stops RecyclerView from handing a holder built for
     * one row to another row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list before setErnList yields zero rows.
        if (ernBeans != null) {
            return ernBeans.size();
        }
        return 0;
    }


    /**
     * Caches the five child views, looked up once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView ivIntegral,
                ivContent;
        TextView tvIntegralName,
                tvIntegralContent;
        View line;


        public MyViewHolder(View itemView) {
            super(itemView);
            ivIntegral = (ImageView) itemView.findViewById(R.id.iv_integral);
            tvIntegralName = (TextView) itemView.findViewById(R.id.tv_item_name);
            tvIntegralContent = (TextView) itemView.findViewById(R.id.tv_item_content);
            ivContent = (ImageView) itemView.findViewById(R.id.iv_content);
            line = itemView.findViewById(R.id.view_line);
        }
    }
}
