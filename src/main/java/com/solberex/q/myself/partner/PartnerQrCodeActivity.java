/*
 * Fetches an invitation QR image once on creation and lets the user save it. On success, callBack
 * stores the response's image field, loads it into ivPartnerCode with Glide and reveals the save
 * button. onClick passes that stored value to DownloadSaveImg.downloadImg. failCallBack shows the
 * server's message for 412 or 404 responses.
 */
package com.solberex.q.myself.partner;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.DownloadSaveImg;
import com.solberex.q.common.utils.TextUtils;

import org.json.JSONObject;

/**
 *
 * 邀请好友
 */
public class PartnerQrCodeActivity extends BaseActivity implements ResultCallBack, View.OnClickListener {
    private ImageView ivPartnerCode,ivPartnerSave;
    /**
     * Stays null until a response with code "0" arrives, so tapping save before then does nothing.
     */
    private String image;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner_qr_code);
        initTileBar();
        setTitle("二维码邀请好友");
        initView();
    }

    private void initView() {
        ivPartnerCode = F(R.id.iv_partner_code);
        ivPartnerSave = F(R.id.iv_partner_save);
        ivPartnerSave.setOnClickListener(this);
        getPartnerCode();
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.iv_partner_save){
            if(image!=null){
                DownloadSaveImg.downloadImg(this,image);
            }
        }
    }

    /**
     * 获取邀请好友的二维码
     */
    public void getPartnerCode() {
        String url = "https://api.partner-app.example/partner/picture";
        // No parameters are sent; request code 1 is the one callBack checks.
        getAsyn(this,url, null,  this, 1, false);
    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            //所有的 返回都会有code
            JSONObject json = new JSONObject(result.toString());
            String status = json.getString("code");
            if (requestCode == 1) {
                //返回0 是成功
                if ("0".equals(status)) {
                    image = json.optString("image");
                    Glide.with(this)
                            .load(image)
                            .fitCenter()
                            .into(ivPartnerCode);
                    ivPartnerSave.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String resultMsg, int errorCode) {
        try {
            // The toast appears only when resultMsg is JSON with a message field. Otherwise the
            // exception is caught and nothing is shown, as for every error code other than 412 and
            // 404.
            JSONObject json = new JSONObject(resultMsg);
            if (errorCode == 412 || errorCode == 404)
                //返回错误的
                TextUtils.toast(this, json.getString("message"));
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

}
