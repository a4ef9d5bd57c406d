/*
 * Runs an order evaluation screen in one of two modes, chosen from intent extras. In view mode
 * (isCommentDetail "1") every input is locked, and the saved comment is fetched and drawn.
 * Otherwise the screen wires up four star bars, an anonymity box and a text field, fetches the
 * star label lists, and keeps a running reward tally in a progress bar and counter. All three
 * network replies come back through callBack, told apart by the request code given to getAsyn or
 * putAsyn. Submitting runs isWriteInfo first, then sends the order id, the anonymity flag, the
 * text and a comma-joined score string.
 */
package com.solberex.q.myself.invoices.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hedgehog.ratingbar.RatingBar;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyEditText;
import com.solberex.q.myself.beans.CommentStarsBean;
import com.solberex.q.myself.beans.OrderEvaluateDetailBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as its own click listener for the submit button and as its own ResultCallBack, so every
 * request it sends reports back to callBack in this class.
 */
public class OrderEvaluateActivity extends BaseActivity implements View.OnClickListener,ResultCallBack {
    /**
     * Reward captions, one per star bar; setCommentEvaluateData gives each the same fixed amount
     * of 10.
     */
    private TextView tvEvaluatePlastic1;
    private TextView tvEvaluatePlastic2;
    private TextView tvEvaluatePlastic3;
    private TextView tvEvaluatePlastic4;
    /**
     * Label under each star bar, set from the fetched label lists while rating, or from the saved
     * comment's strings in view mode.
     */
    private TextView tvEvaluateGrade1;
    private TextView tvEvaluateGrade2;
    private TextView tvEvaluateGrade3;
    private TextView tvEvaluateGrade4;

    /**
     * Shows the running reward as earned/maximum followed by the unit text, kept in step with
     * progressBar.
     */
    private TextView tvPlasticNum;
    private CheckBox ivCheckedAnonymous;

    private ProgressBar progressBar;

    private RatingBar serviceRatingbar;//提货服务星
    private RatingBar invoiceRatingbar;//开票服务
    private RatingBar deliveryRatingbar;//配送速度
    private RatingBar logisticsRatingbar;//物流服务
    private LinearLayout llIsLogistics;//判断是否选择物流配送显示评星
    private MyEditText edEvaluate;
    private Button btnSubmit;

    /**
     * Order id from the o_id extra; it stays null when the extra is missing or empty, and that
     * null then goes into both request maps.
     */
    private String orderId;
    /**
     * Anonymity flag sent with the comment: "1" while the box is checked, "0" otherwise, and reset
     * to "0" by setEvaluate.
     */
    private String ivAnonymous;
    /**
     * Rounded star counts as strings; each stays null until its bar is first rated, and
     * isWriteInfo reads null as not rated.
     */
    private String serviceRating;//提货服务
    private String invoiceRating;//开票服务
    private String deliveryRating;//配送速度
    private String logisticsRating;//物流服务

    /**
     * Copy of the text taken by isWriteInfo and then sent by commit, so commit must run
     * isWriteInfo before building its parameters.
     */
    private String myEditText;

    /**
     * Mode extras. isComment "1" shows all four bars with a maximum of 40, and "2" hides the
     * logistics section with a maximum of 30. Any other value leaves the maximum unset and
     * islogistics false.
     */
    private String isComment;
    private String isCommentDetail;
    /**
     * Integer star counts joined into the score string; a bar that is never rated is sent as 0.
     */
    private int commentNum1;
    private int commentNum2;
    private int commentNum3;
    private int commentNum4 = 0;

    /**
     * True only in the four-bar mode; it picks which tally fields are summed and which maximum the
     * counter shows.
     */
    private boolean islogistics;

    /**
     * Label lists for each bar's five star levels, indexed by star count minus one; they are empty
     * until request 1 succeeds, then replaced by the server's lists.
     */
    private List<String> manager_service = new ArrayList<>();
    private List<String> invoice_service = new ArrayList<>();
    private List<String> delivery_service = new ArrayList<>();
    private List<String> logistics_service = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_evaluate);
        initTileBar();
        setTitle("售后评价");
        initView();
    }

    public void initView() {
        tvEvaluatePlastic1 = F(R.id.tv_evaluation_plastic1);
        tvEvaluatePlastic2 = F(R.id.tv_evaluation_plastic2);
        tvEvaluatePlastic3 = F(R.id.tv_evaluation_plastic3);
        tvEvaluatePlastic4 = F(R.id.tv_evaluation_plastic4);
        tvEvaluateGrade1 = F(R.id.tv_evaluate_grade1);
        tvEvaluateGrade2 = F(R.id.tv_evaluate_grade2);
        tvEvaluateGrade3 = F(R.id.tv_evaluate_grade3);
        tvEvaluateGrade4 = F(R.id.tv_evaluate_grade4);

        tvPlasticNum = F(R.id.tv_plastic_num);
        ivCheckedAnonymous = F(R.id.iv_checked_anonymous);

        progressBar = F(R.id.pb_evaluate);

        serviceRatingbar = F(R.id.service_ratingbar);
        invoiceRatingbar = F(R.id.invoice_ratingbar);
        deliveryRatingbar = F(R.id.delivery_ratingbar);
        logisticsRatingbar = F(R.id.logistics_ratingbar);

        llIsLogistics = F(R.id.ll_is_logistics);

        edEvaluate = F(R.id.ed_evaluate);
        btnSubmit = F(R.id.btn_evaluate_submit);

        // Each extra is stored only when non-empty, so an empty value leaves its field null rather
        // than an empty string.
        if (TextUtils.notEmpty(getIntent().getStringExtra("o_id"))) {
            orderId = getIntent().getStringExtra("o_id");
        }
        if (TextUtils.notEmpty(getIntent().getStringExtra("isComment"))) {
            isComment = getIntent().getStringExtra("isComment");
        }
        if (TextUtils.notEmpty(getIntent().getStringExtra("isCommentDetail"))) {
            isCommentDetail = getIntent().getStringExtra("isCommentDetail");
        }
        // Runs last because it reads the mode extras stored just above.
        setCommentEvaluateData();
    }

    public void setCommentEvaluateData() {
        // Html.fromHtml renders the amount in red inside the caption text.
        tvEvaluatePlastic1.setText(Html.fromHtml("评价得<font color='#FF0000'>" + 10 + "</font>塑豆"));
        tvEvaluatePlastic2.setText(Html.fromHtml("评价得<font color='#FF0000'>" + 10 + "</font>塑豆"));
        tvEvaluatePlastic3.setText(Html.fromHtml("评价得<font color='#FF0000'>" + 10 + "</font>塑豆"));
        tvEvaluatePlastic4.setText(Html.fromHtml("评价得<font color='#FF0000'>" + 10 + "</font>塑豆"));
        // View mode locks the bars, checkbox, text field and button before loading the saved
        // comment, so the values callBack fills in cannot be edited. No listeners are attached in
        // this mode, so the rating and text handlers never run.
        if ("1".equals(isCommentDetail)) {
            serviceRatingbar.setmClickable(false);
            invoiceRatingbar.setmClickable(false);
            deliveryRatingbar.setmClickable(false);
            logisticsRatingbar.setmClickable(false);
            ivCheckedAnonymous.setChecked(false);
            ivCheckedAnonymous.setClickable(false);
            edEvaluate.setFocusable(false);
            edEvaluate.setClickable(false);
            btnSubmit.setClickable(false);
            // Request code 3; its reply fills the bars, text, labels and reward in callBack.
            getComment();
        } else {
            setEvaluate();
        }
    }

    /**
     * Sets up edit mode: shows the button, resets anonymity, asks for the labels, sizes the reward
     * bar for the mode, and attaches the listeners that keep the ratings, the text and the tally
     * current.
     */
    public void setEvaluate() {
        btnSubmit.setVisibility(View.VISIBLE);
        btnSubmit.setOnClickListener(this);
        btnSubmit.setBackgroundResource(R.mipmap.btn_red_evaluate_submit);
        ivAnonymous = "0";
        ivCheckedAnonymous.setChecked(false);
        // Fetches the star label lists (request 1). changeByStar indexes these lists once they
        // hold five entries; a bar tapped before that shows no label.
        getCommentsStars();
        // Each maximum is the sum of the per-item rewards. With four bars it is 10 + 10 + 5 + 5
        // for the ratings plus 10 for the text, giving 40; without the logistics section it is 10
        // + 10 + 10 for the text, giving 30.
        if ("1".equals(isComment)) {
            llIsLogistics.setVisibility(View.VISIBLE);
            progressBar.setMax(40);
            tvPlasticNum.setText("0/40"+"塑豆");
            islogistics = true;
        } else if ("2".equals(isComment)) {
            llIsLogistics.setVisibility(View.GONE);
            progressBar.setMax(30);
            tvPlasticNum.setText("0/30"+"塑豆");
            islogistics = false;
        }
        ivCheckedAnonymous.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    ivAnonymous = "1";
                } else {
                    ivAnonymous = "0";
                }
            }
        });
        serviceRatingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // Rounds the bar's float, so 3.5 becomes 4. The result is kept as a string for the
                // rated check and as an int for the score, while the unrounded value goes to
                // changeByStar.
                int rating = Math.round(RatingCount);
                serviceRating = String.valueOf(rating);
                commentNum1 = Integer.parseInt(serviceRating);
                changeByStar(serviceRatingbar, RatingCount, tvEvaluateGrade1);
            }
        });
        invoiceRatingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                int rating = Math.round(RatingCount);
                invoiceRating = String.valueOf(rating);
                commentNum2 = Integer.parseInt(invoiceRating);
                changeByStar(invoiceRatingbar, RatingCount, tvEvaluateGrade2);
            }
        });
        deliveryRatingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                int rating = Math.round(RatingCount);
                deliveryRating = String.valueOf(rating);
                commentNum3 = Integer.parseInt(deliveryRating);
                changeByStar(deliveryRatingbar, RatingCount, tvEvaluateGrade3);
            }
        });
        logisticsRatingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                int rating = Math.round(RatingCount);
                logisticsRating = String.valueOf(rating);
                commentNum4 = Integer.parseInt(logisticsRating);
                changeByStar(logisticsRatingbar, RatingCount, tvEvaluateGrade4);
            }
        });
        edEvaluate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Acts on the new length. At 100 or more it only shows a toast; from 10 to 99 it
                // grants the 10-point text reward; below 10 it takes that reward back.
                int size = charSequence.length();
                if (size >= 100) {
                    TextUtils.toast(OrderEvaluateActivity.this,"输入的字符已达上限！");
                } else if(charSequence.length() >= 10)
                {
                    // The text share sits in islogistics5 in four-bar mode but in islogistics3
                    // otherwise, because islogistics3 holds the delivery share only in four-bar
                    // mode. Example: four bars, service and invoice rated, 12 characters typed
                    // gives 10+10+0+0+10 = 30, shown as "30/40".
                    if(islogistics)
                    {
                        islogistics5 = 10;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 +"/40"+"塑豆");
                    }else
                    {
                        islogistics3 = 10;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3 +"/30"+"塑豆");
                    }
                } else if(charSequence.length() < 10)
                {
                    if(islogistics)
                    {
                        islogistics5 = 0;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 +"/40"+"塑豆");
                    }else
                    {
                        islogistics3 = 0;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3 +"/30"+"塑豆");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable text) {
                // Past 100 characters, this removes the span from one before the cursor to the
                // selection end, which is the last typed character when nothing is selected. It
                // writes the text back and puts the cursor where that character was. setText
                // notifies this watcher again with the shorter text.
                int start = edEvaluate.getSelectionStart();
                int end = edEvaluate.getSelectionEnd();
                if (text.length() > 100) {
                    text.delete(start - 1, end);
                    edEvaluate.setText(text);
                    edEvaluate.setSelection(start - 1);
                } else if (text.length() == 0 ) {
                    if(islogistics)
                    {
                        islogistics5 = 0;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 +"/40"+"塑豆");
                    }else
                    {
                        islogistics3 = 0;
                        progressBar.setProgress(islogistics1+islogistics2+islogistics3);
                        tvPlasticNum.setText(islogistics1+islogistics2+islogistics3 +"/30"+"塑豆");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button registers this listener, and only in edit mode.
            case R.id.btn_evaluate_submit:
                commit();
                break;
        }
    }

    /**
     * Stores the current text for commit, then returns false with a toast if the text is empty or
     * under 10 characters, or if a required bar is unrated. Four-bar mode requires all four bars;
     * otherwise only service and invoice are required. The toast text is the same whichever check
     * fails.
     */
    private boolean isWriteInfo() {
        myEditText = edEvaluate.getText().toString();
        if(islogistics)
        {
            if (!TextUtils.notEmpty(myEditText) || myEditText.length() < 10 || !TextUtils.notEmpty(serviceRating) || !TextUtils.notEmpty(invoiceRating) || !TextUtils.notEmpty(deliveryRating) || !TextUtils.notEmpty(logisticsRating)) {
                TextUtils.toast(this, "输入内容不能少于10个字!");
                return false;
            }
        }else
        {
            if (!TextUtils.notEmpty(myEditText) || myEditText.length() < 10 || !TextUtils.notEmpty(serviceRating) || !TextUtils.notEmpty(invoiceRating)) {
                TextUtils.toast(this, "输入内容不能少于10个字!");
                return false;
            }
        }
        return true;
    }

    public void getCommentsStars()
    {
        // Request code 1 with no parameters; callBack stores the label lists from this reply.
        getAsyn(this, "https://api.trade.example/order/comments/stars", null, this, 1,false);
    }

    private void getComment() {
        Map<String, String> params = new HashMap<>(16);
        params.put("o_id", orderId);
        // Request code 3, keyed by the order id; orderId is null if no o_id extra was given.
        getAsyn(this, "https://api.trade.example/order/comments", params, this, 3,false);
    }

    private void commit() {
        if (!isWriteInfo()) {
            return;
        }
        // Reads the user id from shared storage under "switch_uid"; when it is absent or empty,
        // "0" is sent instead.
        String uid = SharedUtils.getSharedUtils().getData(this, "switch_uid");
        Map<String, String> params = new HashMap<>(16);
        params.put("o_id", orderId);
        params.put("anonymity", ivAnonymous);
        params.put("content", myEditText);
        // The score lists the four counts in bar order: service, invoice, delivery, logistics. An
        // unrated bar contributes 0, so ratings 5 and 4 with two unrated bars give "5,4,0,0".
        if ("1".equals(isComment)) {
            params.put("score", commentNum1 + "," + commentNum2 + "," + commentNum3 + "," + commentNum4);
        } else {
            params.put("score", commentNum1 + "," + commentNum2 + "," + commentNum3 + "," + commentNum4);
        }
        if (TextUtils.notEmpty(uid)) {
            params.put("user_id", uid);
        } else {
            params.put("user_id", "0");
        }
        // Request code 2; on success callBack shows a toast and closes the screen.
        putAsyn(this, "https://api.trade.example/order/comments", params, this, 2,false);
    }

    @Override
    public void failCallBack(int whichApi, String errorBody, int httpStatus) {

    }
    /**
     * Parses each reply as JSON and acts only when its code field is the string "0"; any other
     * code is dropped without notice. A parse error or a missing field lands in the catch, which
     * only fills in the stack trace, so the screen stays as it was.
     */
    @Override
    public void callBack(Object resultData, int whichApi) {
        try {
            Gson gson = new Gson();
            JSONObject jobj = new JSONObject(resultData.toString());
            String code = jobj.getString("code");
            // 1.评价星
            if(whichApi == 1 && "0".equals(code))
            {
                // Once the lists are replaced, changeByStar can show labels on the next rating.
                // Bars rated before this reply keep their empty label until they are rated again.
                CommentStarsBean commentStarsBean = gson.fromJson(resultData.toString(), CommentStarsBean.class);
                manager_service = commentStarsBean.getData().getManager_service();
                invoice_service = commentStarsBean.getData().getInvoice_service();
                delivery_service = commentStarsBean.getData().getDelivery_speed();
                logistics_service = commentStarsBean.getData().getLogistics_service();
            }
            // 2.评价
            if (whichApi == 2 && "0".equals(code)) {
                TextUtils.toast(this, "评价提交成功!");
                // finish closes the screen only after the server accepts the comment; otherwise
                // the user keeps their input.
                finish();
            }
            // 3.评论详情
            if (whichApi == 3 && "0".equals(code)) {
                OrderEvaluateDetailBean orderEvaluateDetailBean = gson.fromJson(resultData.toString(), OrderEvaluateDetailBean.class);
                // setStar draws the saved counts on the locked bars; the logistics bar is set even
                // when its section is hidden below.
                serviceRatingbar.setStar(orderEvaluateDetailBean.getData().getManager_service());
                invoiceRatingbar.setStar(orderEvaluateDetailBean.getData().getInvoice_service());
                deliveryRatingbar.setStar(orderEvaluateDetailBean.getData().getDelivery_speed());
                logisticsRatingbar.setStar(orderEvaluateDetailBean.getData().getLogistics_service());

                edEvaluate.setText(orderEvaluateDetailBean.getData().getContent());
                tvEvaluateGrade1.setText(orderEvaluateDetailBean.getData().getManager_service_str());
                tvEvaluateGrade2.setText(orderEvaluateDetailBean.getData().getInvoice_service_str());
                tvEvaluateGrade3.setText(orderEvaluateDetailBean.getData().getDelivery_speed_str());
                tvEvaluateGrade4.setText(orderEvaluateDetailBean.getData().getLogistics_service_str());
                btnSubmit.setVisibility(View.GONE);
                // Type 1 means the four-bar layout with a maximum of 40; any other type hides the
                // logistics section and uses 30. The reward shown is the server's points value,
                // not the local tally.
                if(orderEvaluateDetailBean.getData().getType() == 1)
                {
                    llIsLogistics.setVisibility(View.VISIBLE);
                    progressBar.setMax(40);
                    progressBar.setProgress(orderEvaluateDetailBean.getData().getPoints());
                    tvPlasticNum.setText(orderEvaluateDetailBean.getData().getPoints()+"/40"+"塑豆");
                }else {
                    llIsLogistics.setVisibility(View.GONE);
                    progressBar.setMax(30);
                    progressBar.setProgress(orderEvaluateDetailBean.getData().getPoints());
                    tvPlasticNum.setText(orderEvaluateDetailBean.getData().getPoints()+"/30"+"塑豆");
                }
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Per-item reward shares summed into the progress bar. In four-bar mode, fields 1 to 5 hold
     * the service, invoice, delivery, logistics and text shares; in the other mode only 1 to 3 are
     * summed, with 3 holding the text share. Rating shares are only ever set; the text share alone
     * drops back to 0.
     */
    private int islogistics1;
    private int islogistics2;
    private int islogistics3;
    private int islogistics4;
    private int islogistics5;
    // 五星评论图片
    private void changeByStar(RatingBar ratingbar, float RatingCount, TextView commentText) {
        // Both star images are loaded on every call and handed to chageSetStar, which applies them
        // to the matching bar.
        Drawable noCheckDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_order_star_unchecked);
        Drawable checkDrawable = ContextCompat.getDrawable(this, R.mipmap.icon_order_star_checked);

        // 1.提货服务
        if (ratingbar == serviceRatingbar) {
            // The count is compared with exact whole values 1 to 5. For any other value the label
            // is left unchanged, but the reward is still added. Before the labels have arrived
            // each bar's label stays empty.
            if (manager_service.size() < 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, "");
            } else if (RatingCount == 1) {

                chageSetStar(commentText, noCheckDrawable, checkDrawable, manager_service.get(0));
            } else if (RatingCount == 2) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, manager_service.get(1));
            } else if (RatingCount == 3) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, manager_service.get(2));
            } else if (RatingCount == 4) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, manager_service.get(3));
            } else if (RatingCount == 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, manager_service.get(4));
            }
            // Rating the service bar credits 10 in either mode; the sum covers five shares or
            // three, depending on the mode. Example: a first service rating in three-bar mode with
            // no text gives 10 + 0 + 0 = 10, shown as "10/30".
            if(islogistics)
            {
                islogistics1 = 10;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 + "/40"+"塑豆");
            }else {
                islogistics1 = 10;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3 +"/30"+"塑豆");
            }
        }
        // 2.发票服务
        if (ratingbar == invoiceRatingbar) {
            if (invoice_service.size() < 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, "");
            } else if (RatingCount == 1) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, invoice_service.get(0));
            } else if (RatingCount == 2) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable,invoice_service.get(1));
            } else if (RatingCount == 3) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, invoice_service.get(2));
            } else if (RatingCount == 4) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, invoice_service.get(3));
            } else if (RatingCount == 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, invoice_service.get(4));
            }
            if(islogistics)
            {
                islogistics2 = 10;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 + "/40"+"塑豆");
            }else {
                islogistics2 = 10;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3 +"/30"+"塑豆");
            }
        }
        //3.配送速度
        if (ratingbar == deliveryRatingbar){
            if (delivery_service.size() < 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, "");
            } else if (RatingCount == 1) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, delivery_service.get(0));
            } else if (RatingCount == 2) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, delivery_service.get(1));
            } else if (RatingCount == 3) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, delivery_service.get(2));
            } else if (RatingCount == 4) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, delivery_service.get(3));
            } else if (RatingCount == 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, delivery_service.get(4));
            }
            // Delivery and logistics each credit 5, and only in four-bar mode; outside it
            // islogistics3 is the text share, so it is left alone here.
            if(islogistics)
            {
                islogistics3 = 5;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 + "/40"+"塑豆");
            }
        }
        // 4.物流服务
        if (ratingbar == logisticsRatingbar) {
            if (logistics_service.size() < 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, "");
            } else if (RatingCount == 1) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable,logistics_service.get(0));
            } else if (RatingCount == 2) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, logistics_service.get(1));
            } else if (RatingCount == 3) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable,logistics_service.get(2));
            } else if (RatingCount == 4) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, logistics_service.get(3));
            } else if (RatingCount == 5) {
                chageSetStar(commentText, noCheckDrawable, checkDrawable, logistics_service.get(4));
            }
            if(islogistics)
            {
                islogistics4 = 5;
                progressBar.setProgress(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5);
                tvPlasticNum.setText(islogistics1+islogistics2+islogistics3+islogistics4+islogistics5 + "/40"+"塑豆");
            }
        }
    }
    /**
     * Finds the bar that owns the given label view by identity, sets the label text and reapplies
     * the empty and filled star images to that bar; a view matching none of the four labels is
     * ignored.
     */
    private void chageSetStar(TextView commentText, Drawable noCheckDrawable, Drawable checkDrawable,String commentTextTitle) {
        if (commentText == tvEvaluateGrade1) {
            commentText.setText(commentTextTitle);
            // 选中之后，更改星星图片
            serviceRatingbar.setStarEmptyDrawable(noCheckDrawable);
            serviceRatingbar.setStarFillDrawable(checkDrawable);
        } else if (commentText == tvEvaluateGrade2) {
            commentText.setText(commentTextTitle);
            invoiceRatingbar.setStarEmptyDrawable(noCheckDrawable);
            invoiceRatingbar.setStarFillDrawable(checkDrawable);
        }else if(commentText == tvEvaluateGrade3) {
            commentText.setText(commentTextTitle);
            deliveryRatingbar.setStarEmptyDrawable(noCheckDrawable);
            deliveryRatingbar.setStarFillDrawable(checkDrawable);
        } else if(commentText == tvEvaluateGrade4){
            commentText.setText(commentTextTitle);
            logisticsRatingbar.setStarEmptyDrawable(noCheckDrawable);
            logisticsRatingbar.setStarFillDrawable(checkDrawable);
        }
    }
}
