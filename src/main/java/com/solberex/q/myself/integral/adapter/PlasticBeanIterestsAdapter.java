/*
 * Shows a list of equity entries in a RecyclerView, one row per entry with a title, description,
 * remotely loaded image and a tappable button image. The caller supplies the list through
 * setEquityList and can register a click listener. Binding reads the list by position, and a tap
 * on the button image passes that position and its entry to the listener. Until a list is set, no
 * rows are shown.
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

/**
 * 塑料豆——权益
 */

public class PlasticBeanIterestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<NewIntergralBean.DataBean.EquityBean> equityBeans;

    public PlasticBeanIterestsAdapter(Context context) {
        this.context = context;
    }

    /**
     * No change notification is sent here, so rows already on screen refresh only when the caller
     * notifies the adapter.
     */
    public void setEquityList(List<NewIntergralBean.DataBean.EquityBean> equityBeans) {
        this.equityBeans = equityBeans;
    }

    private OnItemClickListener<NewIntergralBean.DataBean.EquityBean> mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener<NewIntergralBean.DataBean.EquityBean> mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_integral, parent, false);
        MyViewHolder mvh = new MyViewHolder(view);
        // Because getItemViewType returns the position, viewType is the row index here, so the tag
        // is 3 for the fourth row.
        view.setTag(viewType);
        return mvh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tvIntegralName.setText(equityBeans.get(position).getTitle());
        myViewHolder.tvIntegralContent.setText(equityBeans.get(position).getIllustrated());
        myViewHolder.ivContent.setBackground(context.getResources().getDrawable(R.mipmap.btn_integral_see));

        Glide.with(context).load(equityBeans.get(position).getImg()).into(myViewHolder.ivIntegral);

        // Both branches set the divider explicitly so a reused holder never keeps an old state.
        // With 4 entries, only position 3 hides its line.
        if (position == equityBeans.size() - 1) {
            myViewHolder.line.setVisibility(View.GONE);
        } else {
            myViewHolder.line.setVisibility(View.VISIBLE);
        }

        myViewHolder.ivContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The entry is looked up when the tap happens, using the position captured at bind
                // time.
                NewIntergralBean.DataBean.EquityBean equityBean = equityBeans.get(position);
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, equityBean, view);
                }

            }
        });

    }


    @Override
    public int getItemCount() {
        // A null list, as before setEquityList is called, counts as zero rows.
        if (equityBeans != null) {
            return equityBeans.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so holders are only reused for the same row index.
        return position;
    }

    /**
     * Caches the child views of item_integral, found by id once per inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView ivIntegral, ivContent;
        TextView tvIntegralName, tvIntegralContent;
        View line;

        public MyViewHolder(View view) {
            super(view);
            ivIntegral = (ImageView) view.findViewById(R.id.iv_integral);
            tvIntegralName = (TextView) view.findViewById(R.id.tv_item_name);
            tvIntegralContent = (TextView) view.findViewById(R.id.tv_item_content);
            ivContent = (ImageView) view.findViewById(R.id.iv_content);
            line = view.findViewById(R.id.view_line);
        }
    }
}
