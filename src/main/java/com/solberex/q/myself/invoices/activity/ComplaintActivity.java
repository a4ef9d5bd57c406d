/*
 * Collects a complaint about an order and submits it to the server. The two image views act as a
 * radio pair that sets the complaint type, and the text field supplies the content. The submit
 * button sends both, together with the order id taken from the launching intent. The button is
 * made unclickable while a request is out, and either network callback makes it clickable again; a
 * success reply also closes the screen.
 */
package com.solberex.q.myself.invoices.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyEditText;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 投诉添加
 */
public class ComplaintActivity extends BaseActivity implements View.OnClickListener,ResultCallBack,MyEditText.OnTextWatcher {
    private ImageView ivBusinessComplaint;//业务投诉
    private ImageView ivServiceComplaint;//服务投诉
    private MyEditText edComplaintContent;//投诉内容
    private Button btnComplaintSubmit;//提交投诉
    /**
     * Complaint type sent as the "type" parameter: "1" for the business option, which is the
     * default, and "2" for the service option.
     */
    private String isBusiness="1";
    /**
     * Holds the raw text read by the latest isWriteInfo call.
     */
    private String myEditText;
    /**
     * Stays null when the intent has no non-empty "o_id" extra, and is then put into the request
     * as null.
     */
    private String orderId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initTileBar();
        setTitle("投诉");
        initView();
    }

    public void initView() {
        ivBusinessComplaint= F(R.id.iv_business_complaint);
        ivServiceComplaint= F(R.id.iv_service_complaint);
        edComplaintContent= F(R.id.ed_complaint_content);
        btnComplaintSubmit=F(R.id.btn_complaint_submit);
        ivBusinessComplaint.setOnClickListener(this);
        ivServiceComplaint.setOnClickListener(this);
        btnComplaintSubmit.setOnClickListener(this);
        edComplaintContent.addOnTextWatcher(this);
        if (TextUtils.notEmpty(getIntent().getStringExtra("o_id"))){
            orderId=getIntent().getStringExtra("o_id");
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_business_complaint:
                // Each option sets the type and swaps both images, so only the chosen one shows
                // the highlighted radio drawable.
                isBusiness="1";
                ivServiceComplaint.setImageResource(R.drawable.btn_radio);
                ivBusinessComplaint.setImageResource(R.drawable.btn_radiohl);
                break;
            case R.id.iv_service_complaint:
                isBusiness="2";
                ivBusinessComplaint.setImageResource(R.drawable.btn_radio);
                ivServiceComplaint.setImageResource(R.drawable.btn_radiohl);
                break;
            case R.id.btn_complaint_submit:
                // only lock the button once a request is actually sent
                if (isWriteInfo()) {
                    setComplaint();
                    btnComplaintSubmit.setClickable(false);
                }
                break;
        }
    }

    @Override
    public void onTextChanged(View view, String text) {
        // Fires on every change while the text is 100 characters or longer; this handler only
        // shows a toast and leaves the text as it is.
        if(text.length()>=100){
            TextUtils.toast(this,"输入的字符已达上限！");
        }
    }
    private boolean isWriteInfo(){
        // The check runs on the untrimmed text, so content made only of spaces passes here even
        // though setComplaint drops it after trimming.
        myEditText = edComplaintContent.getText().toString();
        if (!TextUtils.notEmpty(myEditText)) {
            TextUtils.toast(this,"请完善投诉信息!");
            return false;
        }
        return true;
    }

    /**
     * 添加投诉
     */
    public void setComplaint() {
        // Repeats the check from onClick, so a direct call with empty content also sends nothing.
        if (!isWriteInfo()){
            return;
        }else {
            Map<String, String> params = new HashMap<>(16);
            params.put("o_id", orderId);
            params.put("type", isBusiness);
            // Content is trimmed, and if nothing remains the "content" key is left out of the
            // request rather than sent empty.
            if (TextUtils.notEmpty(edComplaintContent.getText().toString().trim())){
                params.put("content",edComplaintContent.getText().toString().trim());
            }
            // Request type 1 is handed back to callBack and failCallBack, where it selects the
            // case 1 branch.
            putAsyn(this, "https://api.shop.example/order/complaint", params, this, 1,false);
        }
    }
    @Override
    public void callBack(Object result, int type) {
        try {
            // A reply that is not JSON or has no "code" throws here and is swallowed by the catch
            // below.
            JSONObject json = new JSONObject(result.toString());
            String code = json.getString("code");
            switch (type) {
                case 1:
                    // Only code "0" shows the server message and closes the screen. Every reply
                    // re-enables the button.
                    if ("0".equals(code)) {
                        //投诉成功
                        TextUtils.toast(this,json.optString("message"));
                        btnComplaintSubmit.setClickable(true);
                        finish();

                    } else {
                        btnComplaintSubmit.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }

    }

    @Override
    public void failCallBack(int type, String errorString, int errorCode) {
        // A failed submit can be sent again.
        btnComplaintSubmit.setClickable(true);
        try {
            JSONObject json = new JSONObject(errorString);
            // Only error code 403 shows the server's "message"; other codes and error bodies that
            // are not JSON show nothing.
            switch (errorCode) {

                case 403:
                    TextUtils.toast(this, json.getString("message"));
                    break;
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }
}
