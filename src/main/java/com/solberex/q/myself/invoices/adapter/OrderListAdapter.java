/*
 * Shows a list of trade orders, each row with its order number, total tonnage, red total price, a
 * nested product list, and buttons for order actions. onBindViewHolder fills a row and calls
 * showStatusInfo, which copies the row's flags into shared fields through setStatus and then shows
 * or hides the confirm-receipt, apply-invoice, invoice-detail and comment controls. Click handlers
 * call setStatus again before they read those fields. Confirming receipt posts the order id to the
 * server, and the reply comes back through callBack or failCallBack. Apply-invoice, a successful
 * sign and invoice-detail clicks go to the host through MyOnClickListener, and the comment button
 * opens OrderEvaluateActivity.
 */
package com.solberex.q.myself.invoices.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyListview;
import com.solberex.q.myself.beans.OrderListsBean;
import com.solberex.q.myself.invoices.activity.OrderEvaluateActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ResultCallBack {
    /**
     * These status strings and the context are static, so every instance of this adapter shares
     * them, and the last adapter created sets the context used by all.
     */
    private static String comments_str;
    private static String billing_str;
    private static String invoice_str;
    private static Context context;
    private static String sign_str;
    /**
     * Holds each created holder under its view type; because getItemViewType returns the position,
     * the key is also the row position.
     */
    private Map<Integer, ViewHolder> mMapViews;
    private List<OrderListsBean.DataBean> mList;
    private ViewHolder viewHolder;
    /**
     * These hold a copy of the flags of whichever row was last passed to setStatus, not of a fixed
     * row.
     */
    private String sign_status, invoice_status, invoice_show_status, invoice_apply_show;
    private MyOnClickListener mListener;
    private Map<Integer, ImageView> mImageViewMap1;

    public OrderListAdapter(Context contexts) {
        context = contexts;
        mMapViews = new HashMap();//position,viewholder
        mImageViewMap1 = new HashMap();
    }

    public void setList(List<OrderListsBean.DataBean> mList) {
        this.mList = mList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_layout_tradeorder, parent, false);
        //获取控件
        final RecyclerView.ViewHolder viewHolder = new ViewHolder(view, viewType);
        // Stored so that onBindViewHolder can look the holder up by position instead of using the
        // holder argument.
        mMapViews.put(viewType, (ViewHolder) viewHolder);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // This lookup finds the holder made for this row because viewType equals position, so the
        // holder was stored under this same number.
        viewHolder = mMapViews.get(position);
        // The price is wrapped in a red font tag for Html.fromHtml; for example, a total price of
        // 1200.00 shows as "合计 ¥1200.00" with the amount in red.
        String totalPrice = "   合计 <font color='#ff0000'>¥" + mList.get(position).getTotal_price() + "</font>";
        viewHolder.textView_title.setText("订单号：" + mList.get(position).getOrder_sn());
        viewHolder.textView_num2.setText("共 " + mList.get(position).getTotal_num() + "吨  ");
        viewHolder.textView_tprice.setText(Html.fromHtml(totalPrice));
        /**
         * 商品列表
         */
        List<OrderListsBean.DataBean.ProductBean> product = mList.get(position).getProduct();
        // A new product adapter is built on every bind and gets the row's product list and order
        // id.
        TradeOrderLV_ItemAdapter adapter = new TradeOrderLV_ItemAdapter(context, product, mList.get(position).getO_id());
        viewHolder.mMyListview.setAdapter(adapter);
        showStatusInfo(viewHolder, position);

        //确认收货
        viewHolder.mIvView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared status fields may still hold another row's values, so they are
                // reloaded for this position before the sign flag is checked; the request is sent
                // only while the flag is "0".
                setStatus(position);
                if ("0".equals(sign_status)) {
                    confirmSign(mList.get(position).getO_id());
                }
            }
        });

        //发票详情
        viewHolder.btnInvoiceDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setStatus(position);
                // The host listener gets the order id; setMyOnClickListener must have been called
                // before any click arrives.
                mListener.onClick3(mList.get(position).getO_id());
            }
        });
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView never reuses a holder from one row
        // for another row.
        return position;
    }

    @Override
    public int getItemCount() {
        // With no list set, the adapter reports zero rows.
        if (mList != null) return mList.size();
        return 0;
    }

    /**
     * Copies this row's server-driven display flags and label strings into the shared fields that
     * showStatusInfo and the click handlers read.
     */
    private void setStatus(int position) {
        sign_status = mList.get(position).getSign();//1已确认收货 0 去确认收货
        sign_str = mList.get(position).getSign_str();//确认收货：去确认 已确认
        invoice_status = mList.get(position).getInvoice_status_str();//订单状态
        invoice_show_status = mList.get(position).getInvoice_show();//“去开发票”按钮：1显示 0不显示
        invoice_apply_show = mList.get(position).getInvoice_apply_show();
        billing_str = mList.get(position).getBilling_str();//非空时显示“发票详情”
        invoice_str = mList.get(position).getInvoice_str();//开票状态文字
        comments_str = mList.get(position).getComments_str();//非空时显示评论按钮
    }

    private void showStatusInfo(ViewHolder holder, int position) {
        //状态与功能显示
        setStatus(position);
        //设置订单状态
        holder.textView_status.setText(invoice_status);
        // The action bar is made visible whenever any of the sign, invoice-apply, invoice-detail
        // or comment sections applies.
        if (TextUtils.notEmpty(sign_str)) {//确认收货有显示,没有为空
            holder.ll_order_btn.setVisibility(View.VISIBLE);
            //后台控制“确认收货是否显示”
            if (sign_status.equals("1")) {//已确认收货，只显示文字
                holder.line.setVisibility(View.VISIBLE);
                holder.tvSignOut.setVisibility(View.VISIBLE);
                holder.tvSignOut.setText(sign_str);
            } else if (sign_status.equals("0")) {
                //显示按钮，可点击
                holder.line.setVisibility(View.VISIBLE);
                holder.mIvView1.setVisibility(View.VISIBLE);

            } else {
                holder.mIvView1.setVisibility(View.GONE);
            }
        }

        //后台控制“去开发票是否显示”
        if (invoice_apply_show.equals("1")) {
            holder.ll_order_btn.setVisibility(View.VISIBLE);
            //后台控制“去开发票显示”
            if (invoice_show_status.equals("1")) {
                //显示按钮，可点击
                holder.line.setVisibility(View.VISIBLE);
                holder.mIvView2.setVisibility(View.VISIBLE);
                holder.mIvView2.setBackground(context.getResources().getDrawable(R.mipmap.btn_apply_tickets));

                holder.mIvView2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setStatus(position);
                        // Reloads and rechecks the flag at click time, so the host is only called
                        // while this row still allows applying.
                        if ("1".equals(invoice_show_status)) {
                            mListener.onClick1(mList.get(position).getO_id(), position);
                        }
                    }
                });
            } else if (invoice_show_status.equals("0")) {
                //不可点击，显示开票状态
                holder.mIvView2.setVisibility(View.GONE);
                holder.tvInvoice.setVisibility(View.VISIBLE);
                holder.tvInvoice.setText(invoice_str);
            }
        } else if (invoice_apply_show.equals("0")) {
            //隐藏去开发票按钮
            holder.mIvView2.setVisibility(View.GONE);
        }

        // A non-empty billing label both shows the invoice-detail button and becomes its text; an
        // empty one hides the button.
        if (TextUtils.notEmpty(billing_str)) {//发票详情有显示,没有为空.
            holder.ll_order_btn.setVisibility(View.VISIBLE);
            //“发票详情”显示
            holder.btnInvoiceDetail.setVisibility(View.VISIBLE);
            holder.btnInvoiceDetail.setText(billing_str);
        } else {
            holder.btnInvoiceDetail.setVisibility(View.GONE);
        }

        if (TextUtils.notEmpty(comments_str)) {//去评论有显示,没有为空
            holder.ll_order_btn.setVisibility(View.VISIBLE);
            //显示去评论按钮
            holder.btnOrderEvaluate.setVisibility(View.VISIBLE);
            holder.btnOrderEvaluate.setText(comments_str);
            //订单完成评价
            holder.btnOrderEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去评论页面
                    setStatus(position);
                    Intent intent = new Intent(context, OrderEvaluateActivity.class);
                    intent.putExtra("o_id", mList.get(position).getO_id());
                    //是否评论过的标识
                    intent.putExtra("isComment", mList.get(position).getType());
                    context.startActivity(intent);
                }
            });
        }

        // Both action images get a right margin of 30 each time a row is bound.
        setMarginRight(holder.mIvView1, 30);
        setMarginRight(holder.mIvView2, 30);
    }

    /**
     * The margin is set in pixels, and the cast requires the image's parent to be a LinearLayout.
     */
    public void setMarginRight(ImageView imageView, int margin) {//设置图片右边距
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.rightMargin = margin;
        imageView.setLayoutParams(layoutParams);
    }


    /**
     * Looks up each row's views once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mIvView1, mIvView2;
        TextView textView_title, textView_tprice, textView_feight, textView_status, textView_num2;
        MyListview mMyListview;
        TextView tvSignOut;//已确认收货时的显示
        Button btnInvoiceDetail, btnOrderEvaluate;//发票详情，去评论服务
        TextView tvInvoice;//开票状态
        View line;
        LinearLayout ll_order_btn;

        public ViewHolder(View v, int viewType) {
            super(v);
            textView_title = (TextView) v.findViewById(R.id.tradeorder_item_title);
            textView_tprice = (TextView) v.findViewById(R.id.tradeorder_item_tprice);
            textView_feight = (TextView) v.findViewById(R.id.tradeorder_item_feight);
            textView_num2 = (TextView) v.findViewById(R.id.tradeorder_item_num2);
            mIvView1 = (ImageView) v.findViewById(R.id.tradeorder_item_img1);
            mIvView2 = (ImageView) v.findViewById(R.id.tradeorder_item_img2);
            textView_status = (TextView) v.findViewById(R.id.tradeorder_item_zht);
            mMyListview = (MyListview) v.findViewById(R.id.tradeorder_item_listview);
            tvSignOut = (TextView) v.findViewById(R.id.tv_sign_out);
            btnInvoiceDetail = (Button) v.findViewById(R.id.btn_invoice_detail);
            btnOrderEvaluate = (Button) v.findViewById(R.id.btn_order_evaluate);
            tvInvoice = (TextView) v.findViewById(R.id.tv_invoice);
            line = v.findViewById(R.id.view_line);
            ll_order_btn = (LinearLayout) v.findViewById(R.id.ll_order_btn);
        }

    }

    //确认收货
    public void confirmSign(String o_id) {
        // The user id comes from the stored "switch_uid" value; when that is empty, "0" is sent
        // instead.
        String uid = SharedUtils.getSharedUtils().getData(context, "switch_uid");
        Map<String, String> map = new HashMap<String, String>(8);
        map.put("o_id", o_id);
        if (TextUtils.notEmpty(uid)) {
            map.put("user_id", uid);
        } else {
            map.put("user_id", "0");
        }
        // Request code 1 tags this call, and the server's answer arrives in callBack or
        // failCallBack.
        BaseActivity.postAsyn(context, "https://api2.trade.example/order/sign", map, this, 1);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            // A code of "0" means the sign succeeded, and onClick2 tells the host; any other code
            // shows the server's message as a toast.
            if (new JSONObject(result.toString()).getString("code").equals("0")) {
                mListener.onClick2();
            } else {
                String message = new JSONObject(result.toString()).getString("message");
                TextUtils.toast(context, message);
            }
        } catch (Exception e) {
            // Any parse error or exception thrown by the listener is caught here, and the user
            // sees nothing.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String result, int code) {
        try {
            // Shows the message field from the failure body, and a body that is not JSON with that
            // field only prints a stack trace.
            String message = new JSONObject(result).getString("message");
            TextUtils.toast(context, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //点击接口
    public interface MyOnClickListener {
        /**
         * onClick1 gets the order id and row position for applying for an invoice, onClick2 is
         * called after a successful sign, and onClick3 gets the order id for invoice details.
         */
        void onClick1(String oid, int pos);

        void onClick2();

        void onClick3(String oid);
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.mListener = myOnClickListener;
    }
}
