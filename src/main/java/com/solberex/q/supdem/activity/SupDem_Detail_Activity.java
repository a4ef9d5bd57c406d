/*
 * Loads one supply/demand post by its "id" extra, fills the detail views, and starts the
 * contact-permission check for the publisher when the company name is tapped. userId comes from
 * the "userid" extra or, if that is empty, from the loaded post. isShop is known only after the
 * response arrives, so a tap before then passes null for it. The view fields are protected so that
 * SupDem_QQ_DetailActivity can set them after super.onCreate.
 */
package com.solberex.q.supdem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.supdem.beans.SupDemDetailBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 供求详情，extra id（供求 id）、userid（发布人）
 */
public class SupDem_Detail_Activity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    protected TextView tvCompany, tvModel, tvFName, tvHouse, tvPrice, tvContent, tvTime, tvCount;
    private ImageView ivType, ivNF;
    private String userId, isShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supdem_detail);
        initTileBar();
        setTitle("供求详情");
        ivType = F(R.id.iv_detail_type);
        ivNF = F(R.id.iv_detail_nf);
        tvCompany = F(R.id.tv_detail_company);
        tvModel = F(R.id.tv_detail_model);
        tvFName = F(R.id.tv_detail_fname);
        tvHouse = F(R.id.tv_detail_house);
        tvPrice = F(R.id.tv_detail_price);
        tvContent = F(R.id.tv_detail_content);
        tvTime = F(R.id.tv_detail_time);
        tvCount = F(R.id.tv_detail_count);
        tvCompany.setOnClickListener(this);
        userId = getIntent().getStringExtra("userid");
        Map<String, String> map = new HashMap<>();
        map.put("id", getIntent().getStringExtra("id"));
        getAsyn(this, "https://api.publisher.example/requirements/details", map, this, 1, true);
    }

    /**
     * Does nothing while TextUtils.notEmpty rejects userId, which stays the case until either the
     * extra or the response supplies an id.
     */
    @Override
    public void onClick(View v) {
        // 点公司名查看发布人（需登录和数据权限）
        if (TextUtils.notEmpty(userId)) new ContactAccessUtils(this).checkPremissions(userId, isShop);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            JSONObject json = new JSONObject(result.toString());
            // A non-zero code toasts the server message and leaves every view as laid out.
            if (!"0".equals(json.getString("code"))) {
                TextUtils.toast(this, json.optString("message"));
                return;
            }
            SupDemDetailBean.DataBean data = new Gson().fromJson(result.toString(), SupDemDetailBean.class).getData();
            isShop = data.getIs_shop();
            // The extra takes priority. The post's own user_id is used only when no userid was
            // passed, as when SupDem_QQ_DetailActivity is opened.
            if (!TextUtils.notEmpty(userId)) userId = data.getUser_id();
            // A type of "1" picks the purchase icon and anything else the supply icon. A
            // cargo_type of "1" picks the spot icon and anything else the futures icon.
            ivType.setImageResource("1".equals(data.getType()) ? R.mipmap.icon_purchase : R.mipmap.icon_supply);
            ivNF.setImageResource("1".equals(data.getCargo_type()) ? R.mipmap.icon_detail_now : R.mipmap.icon_detail_futures);
            // Once the response arrives, this overwrites any text that a subclass put into
            // tvCompany in onCreate.
            tvCompany.setText(data.getC_name() + "  " + data.getName());
            tvModel.setText("牌号:" + data.getModel());
            tvFName.setText("厂家:" + data.getF_name());
            tvHouse.setText("交货地:" + data.getStore_house());
            String price = data.getUnit_price();
            // The price shows as negotiable for "0", "0.00" or an empty value. For example,
            // "12.50" becomes ￥12.50, while "0.0" matches none of the checks and shows as ￥0.0.
            tvPrice.setText("价格:" + ("0".equals(price) || "0.00".equals(price) || !TextUtils.notEmpty(price) ? "面议" : "￥" + price));
            tvContent.setText(data.getContent());
            tvTime.setText(data.getInput_time());
            tvCount.setText("回复:" + data.getComments() + "  出价:" + data.getOffers());
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            TextUtils.toast(this, new JSONObject(errorBody).getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
