/*
 * Binds each offer row of the owning activity's list and handles its three actions: republish,
 * share, and delete after a confirmation dialog. Deleting takes three steps. Tapping the icon
 * saves the row's position in a field and opens CommonDialog. dialogClick posts the removal for
 * that row's id. The answer comes back to callBack, which tells the owning MyInterface to reload.
 * The activity replaces the row list through setList when later pages arrive.
 */
package com.solberex.q.myself.offer.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.myself.beans.MainOfferBean;
import com.solberex.q.release.activity.PublishQuotationActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我的报价适配器
 */

public class MainOfferAdapter extends BaseAdapter implements ResultCallBack, CommonDialog.DialogShowInterface {
    private Context context;
    private List<MainOfferBean.DataBean> list;
    private Map<Integer, View> viewMap;
    private MyInterface myInterface;
    private SharedUtils sharedUtils;
    /**
     * Row chosen for deletion. It is set when a delete icon is tapped and read in dialogClick, so
     * a second tap before confirming overwrites it.
     */
    private int position;

    public void setList(List<MainOfferBean.DataBean> list) {
        this.list = list;
    }

    public MainOfferAdapter(Context context, List<MainOfferBean.DataBean> list, MyInterface myInterface) {
        this.context = context;
        this.list = list;
        this.myInterface = myInterface;
        viewMap = new HashMap<>();
        sharedUtils = SharedUtils.getSharedUtils();

    }

    @Override
    public int getCount() {
        // A null list shows zero rows rather than failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        ViewHolder viewHolder;
        // The ListView reuses row views. The holder is built once per inflated view and kept as
        // its tag, so every field below is set again on each bind, or a recycled row would show
        // old values.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_myself_offer_layout, parent, false);
            viewMap.put(position, view);
            viewHolder.tvTitleName = (TextView) view.findViewById(R.id.item_title_name);
            viewHolder.ivOffer = (ImageView) view.findViewById(R.id.iv_offer);
            viewHolder.tvProductName = (TextView) view.findViewById(R.id.tv_product_name);
            viewHolder.tvProductHouse = (TextView) view.findViewById(R.id.tv_product_house);
            viewHolder.tvOfferModel = (TextView) view.findViewById(R.id.tv_offer_model);
            viewHolder.tvOfferDelivery = (TextView) view.findViewById(R.id.tv_offer_delivery);
            viewHolder.tvOfferPrice = (TextView) view.findViewById(R.id.tv_offer_price);
            viewHolder.tvOfferTime = (TextView) view.findViewById(R.id.tv_offer_time);
            viewHolder.mImageR = (ImageView) view.findViewById(R.id.img_offer_repeat);
            viewHolder.mImageS = (ImageView) view.findViewById(R.id.img_offer_share);
            viewHolder.mImageD = (ImageView) view.findViewById(R.id.img_offer_delete);
            viewHolder.tvAuditStatus = (TextView) view.findViewById(R.id.tv_audit_status);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) view.getTag();
        }
        try {
            viewHolder.ivOffer.setImageResource(R.mipmap.icon_sd_offer);
            viewHolder.tvTitleName.setText(list.get(position).getC_name() + "  " + list.get(position).getName());
            // Each label is wrapped in a gray font tag and rendered by Html.fromHtml. The value
            // follows the label after tab characters.
            String typeText = "<font color='#9c9c9c'>品名</font>" + "\t" + "\t" + list.get(position).getType();
            String factoryText = "<font color='#9c9c9c'>厂家</font>" + "\t" + "\t" + "\t" + "\t" + list.get(position).getF_name();
            String modelText = "<font color='#9c9c9c'>牌号</font>" + "\t" + "\t" + list.get(position).getModel();
            String storeText = "<font color='#9c9c9c'>交货地</font>" + "\t" + "\t" + list.get(position).getStore();
            String priceText = "<font color='#9c9c9c'>价格</font>" + "\t" + "\t" + "￥" + list.get(position).getPrice();
            viewHolder.tvProductName.setText(Html.fromHtml(typeText));
            viewHolder.tvProductHouse.setText(Html.fromHtml(factoryText));
            viewHolder.tvOfferModel.setText(Html.fromHtml(modelText));
            viewHolder.tvOfferDelivery.setText(Html.fromHtml(storeText));
            viewHolder.tvOfferPrice.setText(Html.fromHtml(priceText));
            viewHolder.tvOfferTime.setText(list.get(position).getInput_time());

            // sign picks the row state. Values 1 and 2 hide the three action icons and show a
            // failure label; 3 shows the icons and hides the label. For any other value, the
            // visibility left on the recycled view stays.
            if (list.get(position).getSign() == 1) {
                viewHolder.mImageR.setVisibility(View.GONE);
                viewHolder.mImageS.setVisibility(View.GONE);
                viewHolder.mImageD.setVisibility(View.GONE);
                viewHolder.tvAuditStatus.setVisibility(View.VISIBLE);
                viewHolder.tvAuditStatus.setText("报价失败");
            } else if (list.get(position).getSign() == 2) {
                viewHolder.mImageR.setVisibility(View.GONE);
                viewHolder.mImageS.setVisibility(View.GONE);
                viewHolder.mImageD.setVisibility(View.GONE);
                viewHolder.tvAuditStatus.setVisibility(View.VISIBLE);
                viewHolder.tvAuditStatus.setText("审核失败");
            } else if (list.get(position).getSign() == 3) {
                viewHolder.mImageR.setVisibility(View.VISIBLE);
                viewHolder.mImageS.setVisibility(View.VISIBLE);
                viewHolder.mImageD.setVisibility(View.VISIBLE);
                viewHolder.tvAuditStatus.setVisibility(View.GONE);
            }
            // Listeners are set again on each bind and capture this bind's position, so a recycled
            // view acts on the row it now shows.
            viewHolder.mImageR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PublishQuotationActivity.class);
                    // The row object goes to the publish screen as the Serializable extra
                    // "quotation".
                    intent.putExtra("quotation", (Serializable) list.get(position));
                    context.startActivity(intent);
                }
            });
            viewHolder.mImageD.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainOfferAdapter.this.position = position;
                    CommonDialog dialog = new CommonDialog();
                    // The dialog reports back through dialogClick on this adapter, which acts only
                    // on the value 1.
                    dialog.showDialog(context, "确定删除?", 1, MainOfferAdapter.this);
                }
            });
            viewHolder.mImageS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The share title joins a prefix with type, model, factory name, price and
                    // delivery place. The share screen also gets type "10" and the offer id.
                    String offerTitle = ("报:" + list.get(position).getType()) + list.get(position).getModel()
                            + list.get(position).getF_name() + "价格" + list.get(position).getPrice() + list.get(position).getStore();
                    Intent intent = new Intent(context, ShareActivity.class);
                    intent.putExtra("title", offerTitle);
                    intent.putExtra("type", "10");
                    intent.putExtra("id", list.get(position).getId());
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.fillInStackTrace();
        }
        return view;
    }

    @Override
    public void callBack(Object response, int requestCode) {
        // Any answer reaching here is treated as success: a toast, then the owner reloads page
        // one. When the list held a single row, it is removed here at once, so the screen empties
        // without waiting for the reload.
        TextUtils.toast(context, "删除成功！");
        if (myInterface != null) {
            myInterface.deleteCallBack();
        }
        if (list.size() == 1) {
            list.remove(0);
            notifyDataSetChanged();
        }

    }

    @Override
    public void failCallBack(int requestCode, String response, int code) {
        try {
            // Reads the error body as JSON and shows its "message" field. A body that is not JSON
            // shows nothing.
            JSONObject object = new JSONObject(response);
            TextUtils.toast(context, object.getString("message"));
        } catch (Exception e) {

        }
    }

    @Override
    public void dialogClick(int position) {
        if (position == 1) {
            Map<String, String> deleteMap = new HashMap<>(16);
            // The id comes from the row saved in the position field. The request is posted without
            // a progress indicator and with this adapter as its callback, so the answer reaches
            // callBack above.
            deleteMap.put("id", list.get(MainOfferAdapter.this.position).getId());
            BaseActivity.postAsyn(context, "https://api2.shop.example/personal/shelf", deleteMap, this, 1, false);
        }
    }

    /**
     * Implemented by the owning activity, which reloads its list after a delete answers.
     */
    public interface MyInterface {
        void deleteCallBack();
    }

    /**
     * Cached views of one row, kept as the row view's tag so findViewById runs only when a row is
     * inflated.
     */
    class ViewHolder {
        TextView tvTitleName;
        ImageView ivOffer;
        TextView tvProductName;
        TextView tvProductHouse;
        TextView tvOfferModel;
        TextView tvOfferDelivery;
        TextView tvOfferPrice;
        TextView tvOfferTime;
        TextView tvAuditStatus;
        ImageView mImageR;
        ImageView mImageS;
        ImageView mImageD;
    }


}
