/*
 * Shows one product's details, fetched by the "id" intent extra, and lets the user choose a
 * tonnage in a bottom sheet, place a pre-order, toggle the collected state and phone the
 * publisher. initView starts the detail request, and callBack turns its JSON into dataBean, which
 * setDetailData copies onto the page. getPlasticShopDialog builds the sheet and shares inputValue,
 * totalNum, singlePrice and the dialog fields with the add, subtract and close branches of
 * onClick. The id, buy and follow extras collect in returnExtra, which becomes the activity result
 * for the screen that opened this one.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.DrawableCenterTextView;
import com.solberex.q.common.view.dialog.MyBottomSheetDialog;
import com.solberex.q.homepage.beans.PlasticShopDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Clicks on the page and in the sheet go through one onClick, and replies to most requests go
 * through one callBack that tells them apart by request code.
 */
public class PlasticShopDetailActivity extends BaseActivity implements View.OnClickListener, ResultCallBack{
    private TextView tvShopName;
    private TextView tvShopPrice;
    private TextView tvShopInvoice;
    private TextView tvPleaseChoose;
    private DrawableCenterTextView tvShopTime;
    private TextView tvWarehouseName;
    private TextView tvShopManufactor;
    private TextView tvShopModel;
    private TextView tvProcessingLevel;
    private TextView tvProcessingMeasurement;
    private TextView tvProcessingRegion;
    private TextView tvShopVarieties;
    private ImageView ivSelfSupport;
    private TextView tvShipType;
    private TextView tvShopType;
    private TextView tvShopCollect;
    private LinearLayout llShopCollect;
    //dialog
    private ImageView ivSubtract,ivShopAdd;
    private TextView tvTotleTonnage;
    private TextView tvTotlePrice;
    private TextView tvStock;
    private TextView tvCollect;
    private LinearLayout llCollect;
    private ImageView ivCollect,ivShopCollect;
    private ImageView ivService;
    private ImageView ivOrderSupply;
    private ImageView ivCustomerService;
    private TextView tvName,tvPrice,tvNum;
    private ImageView ivImmediatelySupply;
    private TextView ivImmediatelySupplyDisable;
    /**
     * Stays null until getPlasticShopDialog runs the first time. The close, add and subtract
     * branches of onClick use it, and those ids are bound only to views in the sheet.
     */
    private MyBottomSheetDialog myBottomSheetDialog;
    /**
     * Filled from pub_mobile in setDetailData, so it is null until the detail reply has arrived.
     */
    private String mobile;
    /**
     * String form of the unit price. The add and subtract branches parse it again on each step to
     * compute the total.
     */
    private String singlePrice;
    private String shopId;
    /**
     * "1" means collected and "0" means not collected. setFollow sends a type only for these two
     * values.
     */
    private String isFollow;
    private PlasticShopDetailBean dataBean;
    /**
     * Request code for the detail call. Other calls use 2 for the order, 3 for follow, 4 for the
     * phone record, and 200 for calls whose replies no branch handles.
     */
    public static final int SHOP_DETAIL_REQUEST = 1;
    /**
     * Chosen tonnage, kept between 1 and totalNum by onClick. getPlasticShopDialog does not reset
     * it, so reopening the sheet keeps the last choice.
     */
    private int inputValue = 1;
    private int totalNum;
    /**
     * A single Intent is reused, so the follow and buy extras add up and each setResult call
     * carries all extras set so far.
     */
    private Intent returnExtra = new Intent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_shop_detail);
        initTileBar();
        setTitle("商品详情");
        initView();
    }

    private void initView() {
        tvShopName = F(R.id.tv_shop_name);
        tvShopPrice = F(R.id.tv_shop_price);
        tvShopInvoice = F(R.id.tv_shop_invoice);
        tvPleaseChoose = F(R.id.tv_please_choose);
        tvWarehouseName = F(R.id.tv_warehouse_name);
        tvShopManufactor = F(R.id.tv_shop_manufactor);
        tvShopModel = F(R.id.tv_shop_model);
        tvShopCollect = F(R.id.tv_shop_detail_collect);
        tvShopType = F(R.id.tv_shop_type);
        tvProcessingLevel = F(R.id.tv_processing_level);
        tvProcessingMeasurement = F(R.id.tv_processing_measurement);
        tvProcessingRegion = F(R.id.tv_processing_region);
        tvShopVarieties = F(R.id.tv_shop_varieties);
        ivSelfSupport = F(R.id.iv_self_support);
        tvShipType = F(R.id.tv_ship_type);
        llShopCollect = F(R.id.ll_shop_collect);
        ivShopCollect = F(R.id.iv_shop_collect);
        ivCustomerService = F(R.id.iv_customer_service);
        ivImmediatelySupply = F(R.id.iv_immediately_supply);
        ivImmediatelySupplyDisable = F(R.id.iv_immediately_supply_disable);
        tvShopTime = F(R.id.tv_shop_time);

        tvPleaseChoose.setOnClickListener(this);
        ivShopCollect.setOnClickListener(this);
        llShopCollect.setOnClickListener(this);
        ivCustomerService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMobile();
            }
        });
        tvPleaseChoose.setHint("请选择");
        // shopId goes into every request built below, either in the URL or as the "id" parameter.
        shopId = getIntent().getStringExtra("id");
        getPaasticShopDetail();
        // The reply comes back to this activity's callBack with code 200, which none of its
        // branches handle, so it has no effect on the screen.
        getAsyn(this, "https://api.shop.example/shopping/sendMsg?id=" + shopId, new HashMap<String, String>(), this, 200);
    }

    /**
     * Dials mobile, logs the call through getRecordPhone without a progress dialog, then posts to
     * the contact endpoint with an empty callback that discards the reply.
     */
    private void callMobile() {
        call(mobile);
        getRecordPhone(shopId, false);
        getAsyn(this, "https://api.shop.example/shopping/contact?id=" + shopId, new HashMap<String, String>(), new ResultCallBack() {
            @Override
            public void callBack(Object result, int requestCode) {

            }

            @Override
            public void failCallBack(int requestCode, String message, int httpStatus) {

            }
        }, 200, false);
    }

    @Override
    public void onClick(View view) {
        // The heart ids belong to views on both the page and the sheet, so each heart toggles
        // through setFollow(false). The supply and order ids get this listener only when the
        // status is 预下单.
        switch (view.getId()) {
            case R.id.iv_collect:
            case R.id.iv_shop_collect:
            case R.id.ll_shop_collect:
                setFollow(false);
                break;
            case R.id.iv_immediately_supply:
                getPlasticShopDialog(dataBean);
                break;
            case R.id.iv_order_supply:
                setPlasticShopOrder();
                break;
            case R.id.iv_shop_close:
                myBottomSheetDialog.dismiss();
                // Closing the sheet writes a summary to the "please choose" field: name, process
                // type, model and tonnage joined by tabs, ending with for example "3吨".
                tvPleaseChoose.setText(dataBean.getData().getF_name() + "\t" + dataBean.getData().getProcess_type() + "\t" + dataBean.getData().getModel() + "\t" + inputValue + "吨");
                break;
            case R.id.iv_shop_shop_add:
                if (myBottomSheetDialog.isShowing()) {
                    // Adding is allowed only below the stock. With totalNum 5 and inputValue 5,
                    // the tap shows a toast and changes nothing.
                    if(inputValue<totalNum) {
                        inputValue++;
                        tvStock.setText(inputValue + "");
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("共").append("<font color='#FF0000'>" + inputValue + "</font>").append("吨");
                        tvTotleTonnage.setText(Html.fromHtml(stringBuffer.toString()));

                        StringBuffer stringBuffer1 = new StringBuffer();
                        // The total is price times quantity as a double. For example, price 8200.0
                        // and quantity 3 give "￥24600.0".
                        Double price = Double.parseDouble(singlePrice);
                        Double num = Double.parseDouble(inputValue + "");
                        stringBuffer1.append("<font color='#FF0000'>￥" + (price * num) + "</font>");
                        tvTotlePrice.setText(Html.fromHtml(stringBuffer1.toString()));
                        tvPleaseChoose.setText(dataBean.getData().getF_name() + "\t" + dataBean.getData().getProcess_type() + "\t" + dataBean.getData().getModel() + "\t" + inputValue + "吨");
                    }else{
                        TextUtils.toast(this,"不能大于库存数!");
                    }
                }
                break;
            case R.id.iv_shop_subtract:
                if (myBottomSheetDialog.isShowing()) {
                    // The lower bound is 1. The else-if covers every remaining case, so a tap at 1
                    // only shows a toast.
                    if (inputValue > 1) {
                        inputValue--;
                        tvStock.setText(inputValue + "");
                        StringBuffer stringBuffer = new StringBuffer();
                        stringBuffer.append("共").append("<font color='#FF0000'>" + inputValue + "</font>").append("吨");
                        tvTotleTonnage.setText(Html.fromHtml(stringBuffer.toString()));

                        StringBuffer stringBuffer1 = new StringBuffer();
                        Double price = Double.parseDouble(singlePrice);
                        Double num = Double.parseDouble(inputValue + "");
                        stringBuffer1.append("<font color='#FF0000'>￥" + (price * num) + "</font>");
                        tvTotlePrice.setText(Html.fromHtml(stringBuffer1.toString()));
                        tvPleaseChoose.setText(dataBean.getData().getF_name() + "\t" + dataBean.getData().getProcess_type() + "\t" + dataBean.getData().getModel() + "\t" + inputValue + "吨");
                    } else if (inputValue <= 1) {
                        TextUtils.toast(this, "数量最低为1吨!");
                    }
                }
                break;
        }
    }

    /**
     * Inflates a new sheet view on each call and rebinds the dialog fields to it, so the fields
     * always point at the latest sheet. dataBean must be loaded before this is called.
     */
    private void getPlasticShopDialog(PlasticShopDetailBean dataBean) {
        View view = View.inflate(this, R.layout.plastic_shopping_dialog, null);
        ImageView ivClose = view.findViewById(R.id.iv_shop_close);
        tvName = view.findViewById(R.id.tv_shop_name);
        tvPrice = view.findViewById(R.id.tv_shop_price);
        tvNum = view.findViewById(R.id.tv_shop_num);
        tvTotleTonnage = view.findViewById(R.id.tv_totle_tonnage);
        tvTotlePrice = view.findViewById(R.id.tv_shop_totle_price);
        ivSubtract = view.findViewById(R.id.iv_shop_subtract);
        tvStock = view.findViewById(R.id.tv_stock);
        ivShopAdd = view.findViewById(R.id.iv_shop_shop_add);
        tvCollect = view.findViewById(R.id.tv_shop_collect);
        ivCollect = view.findViewById(R.id.iv_shop_collect);
        llCollect = view.findViewById(R.id.ll_shop_collect);
        ivService = view.findViewById(R.id.iv_customer_service);
        ivOrderSupply = view.findViewById(R.id.iv_order_supply);
        ivClose.setOnClickListener(this);
        ivSubtract.setOnClickListener(this);
        ivShopAdd.setOnClickListener(this);
        ivService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callMobile();
            }
        });
        ivCollect.setOnClickListener(this);
        llCollect.setOnClickListener(this);

        // intValue drops any fraction of the stock, which sets the upper bound for the add button.
        totalNum = dataBean.getData().getNum().intValue();
        singlePrice = String.valueOf(dataBean.getData().getPrice());
        tvName.setText(dataBean.getData().getF_name() + "\t" + dataBean.getData().getProcess_type() + "\t" + dataBean.getData().getModel());
        tvNum.setText("库存 : " + dataBean.getData().getNum() + "吨");
        tvStock.setText(inputValue + "");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<font color='#FF0000'>" + dataBean.getData().getPrice() + "</font>").append("元/吨");
        tvPrice.setText(Html.fromHtml(stringBuffer.toString()));

        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("共").append("<font color='#FF0000'>" + inputValue + "</font>").append("吨");
        tvTotleTonnage.setText(Html.fromHtml(stringBuffer1.toString()));

        StringBuffer stringBuffer2 = new StringBuffer();
        // The first total uses the bean's price directly, while later totals in onClick reparse
        // singlePrice.
        stringBuffer2.append("<font color='#FF0000'>￥" + (dataBean.getData().getPrice() * inputValue) + "</font>");
        tvTotlePrice.setText(Html.fromHtml(stringBuffer2.toString()));

        // The order button is clickable only for 预下单. 已下单 shows the disabled image, and other
        // statuses leave the button as the layout defines it.
        if ("预下单".equals(dataBean.getData().getStatus())) {
            ivOrderSupply.setOnClickListener(this);
            Glide.with(this).load(R.mipmap.btn_shop_buy).fitCenter().into(ivOrderSupply);
        } else if ("已下单".equals(dataBean.getData().getStatus())) {
            ivOrderSupply.setClickable(false);
            Glide.with(this).load(R.mipmap.btn_buy_disabled).fitCenter().into(ivOrderSupply);
        }

        // Refreshes the hearts on both the sheet and the page, so they match the bean even if the
        // flag changed since the page was last drawn.
        isFollow = dataBean.getData().getIs_collection();
        ivCollect.setImageResource("1".equals(isFollow) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
        tvCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");
        ivShopCollect.setImageResource("1".equals(isFollow) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
        tvShopCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");

        myBottomSheetDialog = new MyBottomSheetDialog(this);
        myBottomSheetDialog.setContentView(view);
        // Touching outside does not dismiss the sheet. Closing it goes through iv_shop_close,
        // which also updates the summary text.
        myBottomSheetDialog.setCanceledOnTouchOutside(false);
        myBottomSheetDialog.show();
    }

    /**
     * Sends the product id. callBack parses the reply only when its code is "0".
     */
    public void getPaasticShopDetail() {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", shopId);
        getAsyn(this, "https://api.shop.example/shopping/detail", map, this, SHOP_DETAIL_REQUEST);
    }

    /**
     * Posts the product id, type "7" and the current mobile to record the phone contact.
     */
    public void getRecordPhone (String id,boolean showDialog){
        Map<String, String> map = new HashMap<>(16);
        map.put("id", id);
        map.put("type", "7");
        map.put("mobile", mobile);
        // request code kept apart from the follow request (3), whose result toggles the collection state
        postAsyn(this, "https://api.shop.example/mobile", map, this, 4, showDialog);
    }

    /**
     * Posts the same id and tonnage to two endpoints. The first reply is ignored. The second uses
     * request code 2, and a successful reply closes the screen with a buy result.
     */
    public void setPlasticShopOrder() {
        Map<String, String> map = new HashMap<>(8);
        map.put("id", shopId);
        map.put("total_num", String.valueOf(inputValue));
        postAsyn(this, "https://api.shop.example/shopping/pre/order/ua", map, new ResultCallBack() {
                    @Override
                    public void callBack(Object result, int requestCode) {
                    }

                    @Override

                    public void failCallBack(int requestCode, String message, int httpStatus) {
                    }
                },
                200, false);
        postAsyn(this, "https://api.shop.example/shopping/order", map, this, 2);
    }

    /**
     * Sends type "2" when the product is collected and type "1" when it is not, together with the
     * product's pid. callBack then flips the local flag.
     */
    public void setFollow(boolean showDialog) {
        Map<String, String> map = new HashMap<>(16);
        if ("1".equals(isFollow)) {
            map.put("type", "2");
        } else if("0".equals(isFollow)){
            map.put("type", "1");
        }
        map.put("pid", dataBean.getData().getPid());
        postAsyn(this, "https://api.shop.example/market/follow", map, this, 3, showDialog);
    }

    /**
     * Every reply is parsed as JSON with a string "code". Any exception in parsing or in updating
     * views ends the handler without further action.
     */
    @Override
    public void callBack(Object result, int requestCode) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            String code = object.getString("code");
            if (requestCode == SHOP_DETAIL_REQUEST && "0".equals(code)) {
                dataBean = gson.fromJson(result.toString(), PlasticShopDetailBean.class);
                setDetailData();
            }
            // A successful order reports id and buy "1" to the opening screen and finishes this
            // one.
            if (requestCode == 2 && "0".equals(code)) {
                TextUtils.toast(this,"预下单成功!");
                myBottomSheetDialog.dismiss();
                returnExtra.putExtra("id",shopId);
                returnExtra.putExtra("buy","1");
                setResult(RESULT_OK,returnExtra);
                finish();
            }
            // The code value is not checked here. The flag in the bean is flipped ("1" becomes "0"
            // and the reverse), the new value goes into returnExtra, and setDetailData redraws
            // both hearts.
            if (requestCode == 3) {
                returnExtra.putExtra("id",shopId);
                if ("1".equals(isFollow)) {
                    dataBean.getData().setIs_collection("0");
                    returnExtra.putExtra("follow","0");
                } else if("0".equals(isFollow)) {
                    dataBean.getData().setIs_collection("1");
                    returnExtra.putExtra("follow","1");
                }
                setResult(RESULT_OK,returnExtra);
                setDetailData();
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Copies the bean's fields onto the page, refreshes mobile, and reads isFollow again. It runs
     * after the detail load and after each follow reply.
     */
    private void setDetailData() {
        mobile = dataBean.getData().getPub_mobile();
        tvShopName.setText(dataBean.getData().getF_name() + "\t" + dataBean.getData().getProcess_type() + "\t" + dataBean.getData().getModel());
        tvShopPrice.setText(String.valueOf(dataBean.getData().getPrice()));
        tvShopInvoice.setText(dataBean.getData().getInvoice());
        tvShopTime.setText(dataBean.getData().getInput_time() + "更新");
        tvWarehouseName.setText(dataBean.getData().getStore());
        tvShopManufactor.setText(dataBean.getData().getF_name());
        tvShopModel.setText(dataBean.getData().getModel());
        tvProcessingLevel.setText(dataBean.getData().getProcess_type());
        tvProcessingMeasurement.setText(dataBean.getData().getUnit());
        tvProcessingRegion.setText(dataBean.getData().getChina_area());
        tvShopVarieties.setText(dataBean.getData().getStock());
        // The self-support badge is only ever shown here, never hidden again.
        if ("自营".equals(dataBean.getData().getSelf_support())) {
            ivSelfSupport.setVisibility(View.VISIBLE);
        }

        tvShipType.setVisibility(View.VISIBLE);
        // 自提 shows the buyer-pickup labels. Any other ship type, including null, shows the
        // seller-delivery labels.
        if ("自提".equals(dataBean.getData().getShip_type())) {
            tvShipType.setText("自提");
            tvShopType.setText("买家自提");
        } else {
            tvShipType.setText("配送");
            tvShopType.setText("卖家配送");
        }

        // The supply button is usable only for 预下单. 已下单 swaps in the disabled view, and other
        // statuses leave both views unchanged.
        if ("预下单".equals(dataBean.getData().getStatus())) {
            ivImmediatelySupply.setVisibility(View.VISIBLE);
            ivImmediatelySupplyDisable.setVisibility(View.GONE);
            ivImmediatelySupply.setOnClickListener(this);
            Glide.with(this).load(R.mipmap.btn_shop_supply).fitCenter().into(ivImmediatelySupply);
        } else if ("已下单".equals(dataBean.getData().getStatus())) {
            ivImmediatelySupply.setClickable(false);
            ivImmediatelySupply.setVisibility(View.GONE);
            ivImmediatelySupplyDisable.setVisibility(View.VISIBLE);
        }

        isFollow = dataBean.getData().getIs_collection();
        ivShopCollect.setImageResource("1".equals(isFollow) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
        tvShopCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");
        // Also updates the sheet's heart and label, so the page and the sheet show the same
        // collected state.
        ivCollect.setImageResource("1".equals(isFollow) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
        tvCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");
    }

    /**
     * The error message is parsed as JSON. A toast appears only for the order request (code 2)
     * when the HTTP status is 404.
     */
    @Override
    public void failCallBack(int requestCode, String message, int httpStatus) {
        try {
            JSONObject object = new JSONObject(message);
            if (requestCode == 2 && httpStatus == 404) {
                TextUtils.toast(this, object.getString("message"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
