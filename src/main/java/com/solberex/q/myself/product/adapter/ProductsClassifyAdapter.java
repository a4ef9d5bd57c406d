/*
 * A RecyclerView adapter for the left-hand list of parent product categories. Each row shows a
 * category name, a badge counting that category's selected children in selectPD, and a highlight
 * when its index equals the public flag field. Row clicks go to the registered OnItemClickListener
 * with the row's layout position. ProductsClassifyDetailAdapter reads flag to pick which
 * category's children it shows, writes selections into selectPD, and then refreshes the matching
 * row here. setParentProductList must be called before rows can appear, and changing flag does not
 * redraw rows until the caller notifies the adapter.
 */
package com.solberex.q.myself.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.common.view.DragView;
import com.solberex.q.myself.beans.ProductClassifyBean;

import java.util.List;

public class ProductsClassifyAdapter extends RecyclerView.Adapter {
    /**
     * Index of the highlighted category row, starting at 0 so the first row is highlighted. The
     * detail adapter also uses it as an index into the same category list.
     */
    public int flag = 0;
    private List<ProductClassifyBean.DataBean> list;
    private OnItemClickListener onItemClickListener;
    private Context context;

    public ProductsClassifyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Only stores the reference and calls no notify method, so the caller must refresh the list
     * after setting it.
     */
    public void setParentProductList(List<ProductClassifyBean.DataBean> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_parent_products, null);
        // The listener is captured when the holder is created, so a listener set later does not
        // reach holders that already exist.
        return new ItemViewHolder(view, onItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.setParentItemData(position);
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set gives zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        OnItemClickListener onItemClickListener;
        private ImageView ivLabelQuotes;
        private DragView mNum;
        private TextView mName;
        private View line;

        public ItemViewHolder(View itemView, final OnItemClickListener onItemClickListener) {
            super(itemView);
            ivLabelQuotes = (ImageView) itemView.findViewById(R.id.iv_label_quotes);
            mName = (TextView) itemView.findViewById(R.id.tv_product_name);
            mNum = (DragView) itemView.findViewById(R.id.dragview_products);
            line = itemView.findViewById(R.id.view_line);
            this.onItemClickListener = onItemClickListener;
            itemView.setOnClickListener(this);
        }

        public void setParentItemData(int position) {
            ProductClassifyBean.DataBean dataBean = list.get(position);
            mName.setText(dataBean.getName());
            // The badge count is the number of entries in selectPD. For example, 5 shows "5", 120
            // shows "...", and 0 hides the badge with GONE so it takes no space.
            int itemNum = dataBean.selectPD.size();
            if (itemNum != 0) {
                mNum.setVisibility(View.VISIBLE);
                mNum.setText(itemNum > 99 ? "..." : itemNum + "");
            } else {
                mNum.setVisibility(View.GONE);
            }
            // The selected row gets a white background, the title color and the quote marker.
            // Other rows get gray with the marker INVISIBLE, so their layout keeps the same width.
            if (flag == position) {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                mName.setTextColor(context.getResources().getColor(R.color.color_title_main));
                ivLabelQuotes.setVisibility(View.VISIBLE);
            } else {
                itemView.setBackgroundColor(context.getResources().getColor(R.color.product_left_gray));
                mName.setTextColor(context.getResources().getColor(R.color.color_gray3));
                ivLabelQuotes.setVisibility(View.INVISIBLE);
            }
            // The divider is hidden only on the last row. With 4 categories, only position 3 loses
            // its line.
            if (position == list.size() - 1) {
                line.setVisibility(View.GONE);
            } else {
                line.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View view) {
            // With no listener, clicks are ignored. getLayoutPosition reports where the row
            // currently sits on screen.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(view, getLayoutPosition());
            }
        }
    }
}
