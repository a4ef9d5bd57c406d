/*
 * Shows a horizontal RecyclerView strip of text labels in which one position is drawn as selected.
 * The select index starts at 0. onBindViewHolder reads it to give that row red text and a red
 * background, and the other rows get black text on gray. A tap on a label goes to the
 * OnRecyclerViewClickListener with its position. The adapter never moves the selection itself, so
 * the receiver calls setSelection and refreshes the list to redraw it.
 */
package com.solberex.q.homepage.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;

import java.util.List;

public class LogisticsHorizontalListAdapter extends RecyclerView.Adapter<LogisticsHorizontalListAdapter.ViewHolder> {

    private List<String> mDatas;
    private Context context;
    private OnRecyclerViewClickListener listener;
    private int select = 0;

    public LogisticsHorizontalListAdapter(Context context, List<String> mDatas) {
        this.mDatas = mDatas;
        this.context = context;
    }

    /**
     * Only stores the index, so rows keep their old colours until the RecyclerView rebinds them.
     * An index outside 0 to size minus 1 leaves every row drawn as unselected.
     */
    public void setSelection(int position) {
        this.select = position;

    }

    public int getSelection(){
        return select;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_warehouse_horizontal, parent, false);
        view.setFocusableInTouchMode(false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.tvName.setText(mDatas.get(position));

        if (position==select){
            // Both colour and background are set in each branch because a recycled holder may
            // arrive styled as selected.
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_red));
            holder.ll_ware_house.setBackground(context.getResources().getDrawable(R.drawable.shape_ware_red));
        }else {
            holder.tvName.setTextColor(context.getResources().getColor(R.color.color_black));
             holder.ll_ware_house.setBackground(context.getResources().getDrawable(R.drawable.shape_ware_gray));
        }

        // The click handler is attached only if a listener exists when the row is bound. Call
        // setItemClickListener before the rows are shown, or refresh the list afterwards.
        if (listener != null) {
            holder.tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(v, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, since its size is read without a
        // check.
        return mDatas.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private LinearLayout ll_ware_house;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = (TextView) itemView.findViewById(R.id.tv_ware_title);
            ll_ware_house = (LinearLayout) itemView.findViewById(R.id.ll_ware_house);
        }
    }

    public void setItemClickListener(OnRecyclerViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * The callback receives the tapped label view and its adapter position.
     */
    public interface OnRecyclerViewClickListener{
        void onItemClickListener(View view, int position);
    }
}
