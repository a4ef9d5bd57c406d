/*
 * Shows one supply chain product, fetched by the id in the launching intent, and offers ways to
 * apply for it and to call its service number. The product is requested once on create. When the
 * reply has code 0, setData fills the text fields, the title, up to three feature tags and the
 * application and agreement lists, and only then wires the two buttons. The apply button hands the
 * same id to the application screen. The service button opens the dialer and posts a contact
 * record built from the product and from the profile cached in SharedUtils.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.FormatUitls;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.homepage.adapter.SupplyChainUtils;
import com.solberex.q.homepage.beans.SupplyChainBean;
import com.solberex.q.homepage.beans.SupplyChainBeanWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplyChainDetalActivity extends BaseActivity {

    private TextView mTitlebarTextLeft;
    private ImageView mTitlebarImgLeft;
    private LinearLayout mTitlebarImgBack;
    private TextView mTitlebarTextTitle;
    private ImageView mTitlebarImgRight;
    private TextView mTvLocation;
    private ImageView mTitlebarImgRight1;
    private TextView mTitlebarTextRight;
    private FrameLayout mTitleBar;
    private LinearLayout mBtnApply;
    private LinearLayout mBtnService;
    /**
     * 授信提供方
     */
    private TextView mTvName;
    /**
     * 最高额度
     */
    private TextView mTvMoney;
    private TextView mTvSubtitle;
    private ImageView mIvTri;
    /**
     * 利率
     */
    private TextView mTvRate;
    /**
     * 最长期限
     */
    private TextView mTvTimeLimit;
    private TextView mTvTag1;
    private TextView mTvTag2;
    private TextView mTvTag3;
    /**
     * 特点
     */
    private ConstraintLayout mLlTag;
    /**
     * 适用范围
     */
    private LinearLayout mLlApplyList;
    private LinearLayout mLlAgreement;
    /**
     * Product id from the intent; it is appended to the detail path and forwarded to the apply
     * screen.
     */
    private String id;
    /**
     * Service number of the loaded product, read when the service button is tapped.
     */
    private String mobile;
    private SharedUtils sharedUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_chain_detal);
        id=getIntent().getStringExtra("id");
        initTileBar();
        initView();
        getData();
    }

    private void initView() {
        sharedUtils=SharedUtils.getSharedUtils();

        mTitlebarTextLeft = findViewById(R.id.titlebar_text_left);
        mBtnApply = findViewById(R.id.btn_apply);
        mBtnService = findViewById(R.id.btn_service);
        mTitlebarImgLeft = findViewById(R.id.titlebar_img_left);
        mTitlebarImgBack = findViewById(R.id.titlebar_img_back);
        mTitlebarTextTitle = findViewById(R.id.titlebar_text_title);
        mTitlebarImgRight = findViewById(R.id.titlebar_img_right);
        mTvLocation = findViewById(R.id.tv_location);
        mTitlebarImgRight1 = findViewById(R.id.titlebar_img_right1);
        mTitlebarTextRight = findViewById(R.id.titlebar_text_right);
        mTitleBar = findViewById(R.id.title_bar);
        mTvName = findViewById(R.id.tv_name);
        mTvMoney = findViewById(R.id.tv_money);
        mTvSubtitle = findViewById(R.id.tv_subtitle);
        mIvTri = findViewById(R.id.iv_tri);
        mTvRate = findViewById(R.id.tv_rate);
        mTvTimeLimit = findViewById(R.id.tv_time_limit);
        mTvTag1 = findViewById(R.id.tv_tag1);
        mTvTag2 = findViewById(R.id.tv_tag2);
        mTvTag3 = findViewById(R.id.tv_tag3);
        mLlTag = findViewById(R.id.ll_tag);
        mLlApplyList = findViewById(R.id.ll_apply_list);
        mLlAgreement = findViewById(R.id.ll_agreement);
    }

    private void getData() {
        // The id is part of the path and the parameter map is empty; a missing extra turns the
        // path suffix into "null".
        getAsyn(this, "https://api2.supply.example/supply/product/" + id, new HashMap<String,String>(), new ResultCallBack() {
            @Override
            public void callBack(Object o, int requestCode) {
                LoadingDialog.getInstance(SupplyChainDetalActivity.this).dismiss();
                try {
                    Gson gson = new Gson();
                    // Gson maps the whole reply to SupplyChainBeanWrapper, so here the code is
                    // compared as a number rather than read as a string as the list screen does.
                    SupplyChainBeanWrapper wrapper = gson.fromJson(o.toString(), SupplyChainBeanWrapper.class);
                    // A non-zero code leaves the screen empty with no message; only exceptions and
                    // request failures show the toast.
                    if (wrapper.getCode() == 0) {
                        // setData runs inside this try, so an exception while filling the views,
                        // such as a null time limit, also ends in the network error toast.
                        setData(wrapper.getData().getProduct());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(SupplyChainDetalActivity.this, "网络错误，请重试", Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void failCallBack(int requestCode, String errorMsg, int httpStatus) {
                LoadingDialog.getInstance(SupplyChainDetalActivity.this).dismiss();
                Toast.makeText(SupplyChainDetalActivity.this, "网络错误，请重试", Toast.LENGTH_LONG).show();
            }
        }, 1);
    }

    /**
     * Called once per successful load. The bean is final so the click listeners can read it later.
     */
    private void setData(final SupplyChainBean bean) {
        mTvName.setText(bean.getName());
        this.setTitle(bean.getName());
        // The limit is formatted by FormatUitls.formatMoney; the rate only gets a percent sign
        // appended, so a minimum rate of 4.5 shows as 4.5%.
        mTvMoney.setText(FormatUitls.formatMoney(bean.getMax_loan_limit()));
        mTvRate.setText(bean.getMin_rate() + "%");
        mTvTimeLimit.setText(bean.getTime_limit().toString());
        this.mobile = bean.getPub_mobile();

        // The buttons get their listeners only here, after a product has loaded.
        mBtnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupplyChainDetalActivity.this, SupplyChainApplyActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
            }
        });

        mBtnService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and leaves placing the
                // call to the user, so no call permission is needed. A null mobile gives the URI
                // tel:null.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // The contact record is posted after the dialer starts, and both of its callbacks
                // are empty, so its outcome never reaches the user.
                Map<String, String> map = new HashMap<>();
                map.put("product_id", "" + bean.getProduct_id());
                map.put("service_mobile", "" + bean.getPub_mobile());
                map.put("service_id", "" + bean.getInput_admin());
                map.put("service_name", "" + bean.getName());
                map.put("c_name", sharedUtils.getData(SupplyChainDetalActivity.this, "C_NAME"));
                map.put("name", sharedUtils.getData(SupplyChainDetalActivity.this, "NAME"));
                map.put("mobile", sharedUtils.getData(SupplyChainDetalActivity.this, "PHONE"));
                map.put("user_id", sharedUtils.getData(SupplyChainDetalActivity.this, "userid"));
                map.put("input_time", "" + System.currentTimeMillis() / 1000);
                postAsyn(SupplyChainDetalActivity.this, "https://api2.supply.example/supply/product/contact", map, new ResultCallBack() {

                    @Override
                    public void callBack(Object o, int requestCode) {

                    }

                    @Override
                    public void failCallBack(int requestCode, String errorMsg, int httpStatus) {

                    }
                }, 200, false);
            }
        });

        // SupplyChainUtils.split turns each of these product text fields into a list of entries.
        List<String> tags = SupplyChainUtils.split(bean.getFeature());
        List<String> applyList = SupplyChainUtils.split(bean.getApplication_list());
        List<String> agreement = SupplyChainUtils.split(bean.getAgreement());
        for (int i = 0; i < applyList.size(); i++) {
            // Each entry gets its own row, inflated with attachToRoot false and then added
            // explicitly; rows are appended to whatever the containers already hold.
            View view = LayoutInflater.from(this).inflate(R.layout.supply_application_item, mLlApplyList, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(applyList.get(i));
            mLlApplyList.addView(view);
        }
        for (int i = 0; i < agreement.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.supply_application_item, mLlAgreement, false);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(agreement.get(i));
            mLlAgreement.addView(view);
        }
        // Only the first three tags are shown, each in its own fixed view that becomes visible
        // when that tag exists. With two tags, tag1 and tag2 show and tag3 keeps its layout
        // visibility; any tags past the third are ignored.
        for (int i = 0; i < tags.size(); i++) {
            if (i == 0) {
                mTvTag1.setText(tags.get(0));
                mTvTag1.setVisibility(View.VISIBLE);
            }
            if (i == 1) {
                mTvTag2.setText(tags.get(1));
                mTvTag2.setVisibility(View.VISIBLE);
            }
            if (i == 2) {
                mTvTag3.setText(tags.get(2));
                mTvTag3.setVisibility(View.VISIBLE);
            }
        }
    }
}
