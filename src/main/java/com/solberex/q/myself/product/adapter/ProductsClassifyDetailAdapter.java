/*
 * Shows the child products of the category chosen in a ProductsClassifyAdapter as toggleable
 * cells. setChildProductList must run before binding, because it supplies the context, the
 * category list and the parent adapter. It also reads the parent's flag once to fix which children
 * are shown. Tapping a cell's name flips its check state and adds or removes the child in that
 * category's selectPD, keyed by cell position. It then refreshes the parent row so its badge count
 * changes, and redraws the cell. If flag changes, setChildProductList has to be called again, or
 * the old category's children stay in view.
 */
package com.solberex.q.myself.product.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.myself.beans.ProductClassifyBean;

import java.util.List;

public class ProductsClassifyDetailAdapter extends RecyclerView.Adapter {
    private ProductsClassifyAdapter productsClassifyAdapter;
    private Context context;
    private List<ProductClassifyBean.DataBean> dataBeans;

    private List<ProductClassifyBean.DataBean.ListBean> listBeans;

    public void setChildProductList(Context context, List<ProductClassifyBean.DataBean> dataBeans, ProductsClassifyAdapter productsClassifyAdapter) {
        this.context = context;
        this.dataBeans = dataBeans;
        // flag must be a valid index into dataBeans. Its value at this moment decides the children
        // list until the next call.
        ProductClassifyBean.DataBean dataBean = dataBeans.get(productsClassifyAdapter.flag);
        this.listBeans = dataBean.getList();
        this.productsClassifyAdapter = productsClassifyAdapter;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gv_child_product, null);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            itemViewHolder.setChildItemData(position);
        }
    }

    @Override
    public int getItemCount() {
        // Zero cells until setChildProductList has supplied a children list.
        return listBeans != null ? listBeans.size() : 0;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvName;
        private ImageView ivProductCheck;
        private RelativeLayout rlGvProduct;

        public ItemViewHolder(View itemView) {
            super(itemView);
            rlGvProduct = (RelativeLayout) itemView.findViewById(R.id.ll_gv_product);
            tvName = (TextView) itemView.findViewById(R.id.tv_product_name);
            ivProductCheck = (ImageView) itemView.findViewById(R.id.iv_product_check);
            // Only the name text is clickable, not the whole cell.
            tvName.setOnClickListener(this);
        }

        public void setChildItemData(int position) {
            ProductClassifyBean.DataBean.ListBean listBean = listBeans.get(position);
            tvName.setText(listBean.getName());
            // Checked cells get the selected background and the check icon. The text color is the
            // same in both branches.
            if (listBean.isCheck()) {
                rlGvProduct.setBackgroundResource(R.drawable.shape_gv_product);
                tvName.setTextColor(context.getResources().getColor(R.color.color_gray));
                ivProductCheck.setVisibility(View.VISIBLE);
            } else {
                rlGvProduct.setBackgroundResource(R.drawable.shape_txl_edit);
                tvName.setTextColor(context.getResources().getColor(R.color.color_gray));
                ivProductCheck.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.tv_product_name:
                    // The layout position serves both as the index into listBeans and as the
                    // selectPD key, so the two stay aligned.
                    int layoutPosition = getLayoutPosition();
                    ProductClassifyBean.DataBean.ListBean listBean = listBeans.get(layoutPosition);
                    listBean.setCheck(!listBean.isCheck());
                    if (listBean.isCheck()) {
                        // Selecting children 0 and 2 leaves two entries, and the parent badge then
                        // shows 2.
                        dataBeans.get(productsClassifyAdapter.flag).selectPD.put(layoutPosition, listBean);
                    } else {
                        // Removes the entry keyed by this position, so the parent's count drops by
                        // one.
                        dataBeans.get(productsClassifyAdapter.flag).selectPD.remove(Integer.valueOf(layoutPosition));
                    }
                    // Redraws the parent category row so its badge reflects the new selection
                    // count.
                    productsClassifyAdapter.notifyItemChanged(productsClassifyAdapter.flag);
                    notifyItemChanged(layoutPosition);
                    break;
                default:
                    break;
            }
        }
    }
}
