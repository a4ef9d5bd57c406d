/*
 * Screen for publishing a product price quote. Five text fields (product, vendor, brand, delivery
 * place, price) are read and checked, then posted as a form map to the offer endpoint, and the
 * reply comes back through the ResultCallBack methods. When the screen is started with a
 * MainOfferBean.DataBean under the "quotation" extra, the fields are filled from it first.
 * isInputQuotation copies each field's text into a String member and setQuotation then reads those
 * members, so the check must run just before the map is built. A reply code of "0" shows the
 * server message and closes the screen; an error reply shows its message.
 */
package com.solberex.q.release.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.myself.beans.MainOfferBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布产品报价
 */

public class PublishQuotationActivity extends BaseActivity implements View.OnClickListener,ResultCallBack{
    private EditText edQuotationProduct;//产品
    private EditText edQuotationManufactor;//厂商
    private EditText edQuotationBrand;//牌号
    private EditText edQuotationDelivery;//交货地
    private EditText edQuotationPrice;//报价
    private Button btnPublishQutoation;
    /**
     * Snapshots of the five field texts, refreshed on each isInputQuotation call and read by
     * setQuotation when building the request.
     */
    private String quotationProduct;
    private String quotationManufactor;
    private String quotationBrand;
    private String quotationDelivery;
    private String quotationPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_quotation);
        initTileBar();
        setTitle("发布报价");
        initView();
    }

    public void initView(){
        edQuotationProduct=F(R.id.ed_quotation_product);
        edQuotationManufactor=F(R.id.ed_quotation_manufactor);
        edQuotationBrand=F(R.id.ed_quotation_brand);
        edQuotationDelivery=F(R.id.ed_quotation_delivery);
        edQuotationPrice=F(R.id.ed_quotation_price);
        btnPublishQutoation=F(R.id.btn_publish_qutoation);
        btnPublishQutoation.setOnClickListener(this);
        // A TransformationMethod only changes how the text is shown, so getText, and thus the
        // posted value, keeps exactly what was typed.
        edQuotationProduct.setTransformationMethod(new TextUtils.autoCaseTransformationMethod());
        edQuotationBrand.setTransformationMethod(new TextUtils.autoCaseTransformationMethod());
        // getSerializableExtra returns null when no "quotation" extra was passed, which leaves the
        // form empty; a value of another type would fail this cast with a ClassCastException.
        MainOfferBean.DataBean quotation= (MainOfferBean.DataBean) getIntent().getSerializableExtra("quotation");
        if (quotation!=null){
            edQuotationProduct.setText(quotation.getType());
            edQuotationManufactor.setText(quotation.getF_name());
            edQuotationBrand.setText(quotation.getModel());
            edQuotationDelivery.setText(quotation.getStore());
            edQuotationPrice.setText(quotation.getPrice());
            // The return value is ignored: this call fills the String members, and if any
            // prefilled value is empty it shows the incomplete-data toast at once.
            isInputQuotation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_publish_qutoation://发布报价
                setQuotation();
                break;
        }
    }

    /**
     * 读取输入并校验是否完整
     */
    public  boolean isInputQuotation(){
        quotationProduct=edQuotationProduct.getText().toString();
        quotationManufactor=edQuotationManufactor.getText().toString();
        quotationBrand=edQuotationBrand.getText().toString();
        quotationDelivery=edQuotationDelivery.getText().toString();
        quotationPrice=edQuotationPrice.getText().toString();
        // All five texts must pass TextUtils.notEmpty; if any one fails, the toast below is shown
        // and the method returns false.
        if (TextUtils.notEmpty(quotationProduct)&&TextUtils.notEmpty(quotationManufactor)
                &&TextUtils.notEmpty(quotationBrand)&&TextUtils.notEmpty(quotationDelivery)&&TextUtils.notEmpty(quotationPrice)){
            return true;
        }
        TextUtils.toast(PublishQuotationActivity.this,"请输入完整的数据！");
        return false;
    }
    /**
     * 设置产品报价
     */
    public void setQuotation(){
        if (!isInputQuotation()){
            return;
        }
        // Keys are the names the server expects: type is the product, vendor the manufacturer,
        // model the brand, storehouse the delivery place and price the quote.
        Map<String,String> params=new HashMap<>(16);
        params.put("type",quotationProduct);
        params.put("vendor",quotationManufactor);
        params.put("model",quotationBrand);
        params.put("storehouse",quotationDelivery);
        params.put("price",quotationPrice);

        // callBack treats type 1 as this post's reply, so the 1 passed here must stay in step with
        // that case.
        postAsyn(this, "https://api.quotes.example/market/offer", params,this,1);
    }
    @Override
    public void callBack(Object result, int type) {
        try {

            JSONObject object=new JSONObject(result.toString());
            // getString turns a numeric code into text, so a reply of {"code":0} gives "0" and
            // still matches below; a missing code key throws and lands in the catch.
            String code=object.getString("code");
            switch (type){
                case  1:
                    // Only code "0" shows the message and finishes the screen; any other code does
                    // nothing here.
                    if ("0".equals(code)){
                        TextUtils.toast(PublishQuotationActivity.this,object.getString("message"));
                        finish();
                    }

                    break;

            }
        }catch (Exception e){
            e.fillInStackTrace();
        }

    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {

        try {
            // errorBody must be JSON with a message key; if it does not parse or has no message,
            // the exception is caught and no toast is shown.
            JSONObject object=new JSONObject(errorBody);
            String msg=object.getString("message");
            TextUtils.toast(PublishQuotationActivity.this,msg);
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }
}
