/*
 * Lets the user publish a supply or demand listing in one of two modes: a standard form of six
 * structured fields, or a quick free-text box. An "id" extra reopens an existing listing for
 * editing. The tab switch flips isRelease, which decides whether the release button validates and
 * posts the form at once or first asks in a dialog about previewing the quick text. The two
 * validation methods copy the view values into string fields that the request builders then read,
 * so validation has to run before each post. Replies reach callBack or failCallBack with the
 * request code sent along: 1 for the preview parse, 2 for quick publish, 3 for standard publish
 * and 4 for loading an existing listing.
 */
package com.solberex.q.release.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.common.appcontext.ActivityManager;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.MyEditText;
import com.solberex.q.common.view.dialog.CommonDialog;
import com.solberex.q.common.view.dialog.MyBottomSheetDialog;
import com.solberex.q.myself.supdem.MySupDemActivity;
import com.solberex.q.myself.vip.OpenMemberVipActivity;
import com.solberex.q.release.bean.PreViewBean;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;
import com.solberex.q.supdem.beans.SupDemDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布供需信息
 */

public class PublishSupplyActivity extends BaseActivity1 implements View.OnClickListener,ResultCallBack,MyEditText.OnTextWatcher,CommonDialog.DialogShowInterface {

    /**
     * Tells the shared standard bottom sheet which field it edits. 0 means the spot/futures field
     * and 1 the supply/demand field; it is set just before the sheet opens and read again when an
     * option is tapped.
     */
    private int which = 0;
    private Toolbar toolbar ;
    private LinearLayout llStand,llQuickly;
    private MyBottomSheetDialog dialog;
    private RelativeLayout rlQuickly,rlStandard;
    private MyBottomSheetDialog mButtomDialog;
    private EditText mEdit_JH,mTV_Type,mEditModel,mEditPirce,mTV_NF,mEditF_Name;
    private TextView ivCancelRelease;
    private MyEditText mEditText,mtvType;
    /**
     * Request values. The standard ones are refreshed from the views by isInputContent and content
     * by isInPutContent. type holds "2" for supply and "1" for demand. id is non-null only when an
     * existing listing is being edited.
     */
    private String jhd,model,pirce,type,nf,production,id,mode,content,isPreView;
    /**
     * Preview-choice dialog for quick mode, created on the first showDialog call and reused
     * afterwards.
     */
    private Dialog mDialog;
    /**
     * true while the standard tab is selected and false on the quick tab; it picks which form the
     * release and cancel buttons check.
     */
    private boolean isRelease = true;
    private Button btnRelease;
    private TextInputLayout textInputLayout;
    private TextView dialogOK,dialogCancle,dialogTitle,dialogContent;
    private CommonDialog mCommonDialog;
    private SharedUtils mSharedUtils;

    @Override
    protected void initView() {
        super.initView();
        findViewById();
    }

    public void findViewById() {
        toolbar=(Toolbar)F(R.id.toolbar);
        llStand = (LinearLayout) F(R.id.ll_release);
        llQuickly = (LinearLayout) F(R.id.ll_quickly);
        rlStandard = (RelativeLayout) F(R.id.rl_standard);
        rlQuickly = (RelativeLayout) F(R.id.rl_quickly);
        mEdit_JH = (EditText) F(R.id.release_ev_jh);
        mTV_Type = (EditText) F(R.id.release_ev_type);
        mEditModel = (EditText) F(R.id.release_ev_mode);
        mEditPirce = (EditText) F(R.id.release_ev_pirce);
        mTV_NF = (EditText) F(R.id.release_ev_nowfutrue);
        mEditF_Name = (EditText) F(R.id.release_ev_production);
        ivCancelRelease = (TextView) F(R.id.iv_cancel_release);
        mEditText = (MyEditText) F(R.id.release_edit);
        mtvType = (MyEditText) F(R.id.release_ev_type_);
        textInputLayout = (TextInputLayout) F(R.id.text_input_ll);
        mTV_NF.setOnClickListener(this);
        mTV_Type.setOnClickListener(this);
        btnRelease = (Button) F(R.id.btn_release);
        btnRelease.setOnClickListener(this);
        ivCancelRelease.setOnClickListener(this);
        mEditText.addOnTextWatcher(this);
        mtvType.setOnClickListener(this);
        rlStandard.setOnClickListener(this);
        rlQuickly.setOnClickListener(this);
        mEditText.setHint("在次文本框中，可快速复制粘贴供求信息，限制100字内！例如：伊朗石化 7000F 10000 上海浦东 现货");
        toolbar.setTitle("");
        // Standard publishing always sends mode "2", while pub hard-codes "1" for quick
        // publishing.
        mode = "2";
        mSharedUtils = SharedUtils.getSharedUtils();
        // An "id" extra means an existing listing is being edited. Its details are fetched under
        // request code 4 to prefill the standard form, and the same id is added to later publish
        // requests.
        if ((id = getIntent().getStringExtra("id")) != null){
            mode = "2";
            secondPub();
        }
        // Start with the standard tab shown and highlighted.
        rlStandard.setBackgroundResource(R.drawable.shape_white_corners_left);
        rlQuickly.setBackgroundResource(R.mipmap.bg_release_switch_right);
        llStand.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Pads the status bar with the top_view placeholder and draws in full screen.
        mImmersionBar.statusBarView(R.id.top_view).fullScreen(true).addTag("ReleaseActivitys").init();
    }

    //二次编辑供求
    public void secondPub(){
        // Asks for the listing's details by id; the reply is handled under request code 4 in
        // callBack.
        Map<String,String> paramsMap = new HashMap<>(8);
        paramsMap.put("id",id);
        BaseActivity.getAsyn(this,"https://api.publisher.example/requirements/details",paramsMap,this,4);
    }

    //标准发布供求
    public void pubs(){

        // Requires all six standard fields. The check also copies them, plus the mapped type and
        // nf codes, into the fields read below.
        if (!isInputContent(2)){return;}
        Map<String,String> paramsMap = new HashMap<>(16);
        if (id != null) paramsMap.put("id",id);
        paramsMap.put("mode",mode);
        paramsMap.put("type",type);
        // Standard listings send no free text and never ask for a preview.
        paramsMap.put("content","");
        paramsMap.put("channel","1");
        paramsMap.put("model",model);
        paramsMap.put("price",pirce);
        paramsMap.put("storehouse",jhd);
        paramsMap.put("is_preview","0");
        paramsMap.put("vendor",production);
        paramsMap.put("transaction_type",nf);
        BaseActivity.postAsyn(this, "https://api.publisher.example/requirements",paramsMap,this,3);
    }

    /**
     * Builds a fresh two-option sheet on each call. which 0 labels it spot/futures, and any other
     * value labels it supply/demand. Taps on its options return to onClick under tv_buttom_dialog1
     * and tv_buttom_dialog2.
     */
    private void openStandBottom(int which) {
        View view = View.inflate(this, R.layout.release_buttom_dialog_layout1, null);
        TextView option1 = (TextView) view.findViewById(R.id.tv_buttom_dialog1);
        TextView option2 = (TextView) view.findViewById(R.id.tv_buttom_dialog2);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option1.setText(which == 0 ? "现货" : "供给");
        option2.setText(which == 0 ? "期货" : "求购");
        dialog = new MyBottomSheetDialog(this);
        dialog.setContentView(view);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Taps from this screen and from its bottom sheets and preview dialog are routed here by
        // view id.
        switch (v.getId()) {
            case R.id.btn_release://发布按钮
                // Quick mode goes through the preview question first; standard mode posts at once.
                if (!isRelease){
                    showDialog();
                }else {
                    pubs();
                }
                break;
                case R.id.btn_ok://立即发布按钮
                    // "Publish now" posts the quick text directly, with is_preview set to "1".
                    mDialog.dismiss();
                    isPreView = "1";
                pub();
                break;
            case R.id.btn_cancle://确定按钮
                // The confirm button skips publishing and sends the text to be parsed for a
                // preview instead.
                mDialog.dismiss();
                isPreView = "0";
                analysis();

                break;
            case R.id.release_ev_type://标准发布供给与求购
                which = 1;
                openStandBottom(which);
                break;
            case R.id.release_ev_nowfutrue://标准发布现货与期货
                which = 0;
                openStandBottom(which);
                break;
            case R.id.release_ev_type_://快速发布供给与求购
                openQuicklyBottom();
                break;
            case R.id.tv_buttom_dialog1://标准发布选项
                dialog.dismiss();
                // which still holds the value set when this sheet opened, so the same option id
                // fills either the cargo field or the type field. Standard mode turns these labels
                // into codes later, in isInputContent.
                if (which == 0) mTV_NF.setText("现货");
                else mTV_Type.setText("供给");
                break;
                case R.id.tv_buttom_dialog2://标准发布选项
                    dialog.dismiss();
                if (which == 0) mTV_NF.setText("期货");
                else mTV_Type.setText("求购");
                break;
            case R.id.buttom_dialog_tv1://快速发布供给与求购
                mButtomDialog.dismiss();
                // Quick mode stores the type code here, "2" for supply and "1" for demand.
                // Standard mode instead derives it from the field text.
                type = "2";
                mtvType.setText("供给");
                break;
            case R.id.buttom_dialog_tv2://快速发布供给与求购
                mButtomDialog.dismiss();
                type = "1";
                mtvType.setText("求购");
                break;
            case R.id.rl_standard://工企标准
                // Switching tabs only swaps visibility and backgrounds; text already entered in
                // either form stays.
                isRelease = true;
                llStand.setVisibility(View.VISIBLE);
                llQuickly.setVisibility(View.GONE);
                rlStandard.setBackgroundResource(R.drawable.shape_white_corners_left);
                rlQuickly.setBackgroundResource(R.mipmap.bg_release_switch_right);
                break;
            case R.id.rl_quickly://个人快捷
                isRelease = false;
                llStand.setVisibility(View.GONE);
                llQuickly.setVisibility(View.VISIBLE);
                rlStandard.setBackgroundResource(R.mipmap.bg_release_switch_left);
                rlQuickly.setBackgroundResource(R.drawable.shape_white_corners_right);
                break;
            case R.id.iv_cancel_release://取消发布
                // Confirmation is asked only when the visible form holds some input, and an empty
                // form closes straight away. The answer arrives through dialogClick.
                if (!isRelease){
                    if (isInPutContent(1)){
                        mCommonDialog = new CommonDialog();
                        mCommonDialog.showDialog(this,"确定放弃编辑?",1,this);
                    }else {
                        onBackPressed();
                    }
                }else {
                    if (isInputContent(1)){
                        mCommonDialog = new CommonDialog();
                        mCommonDialog.showDialog(this,"确定放弃编辑?",1,this);
                    }else {
                        onBackPressed();
                    }
                }
                break;
        }
    }

    /**
     * Same kind of sheet as openStandBottom but for quick mode, with its own option ids handled in
     * onClick.
     */
    private void openQuicklyBottom() {
        View view = View.inflate(this, R.layout.release_buttom_dialog_layout, null);
        TextView option1 = (TextView) view.findViewById(R.id.buttom_dialog_tv1);
        TextView option2 = (TextView) view.findViewById(R.id.buttom_dialog_tv2);
        option1.setOnClickListener(this);
        option2.setOnClickListener(this);
        option1.setText("供给");
        option2.setText("求购");
        mButtomDialog = new MyBottomSheetDialog(this);
        mButtomDialog.setContentView(view);
        mButtomDialog.show();
    }

    //快速发布部分点击确定接口，解析内容用于预览
    public void analysis(){
        // Sends the free text and chosen type to be parsed. The reply comes back as request code 1
        // and opens the preview screen.
        Map<String,String> paramsMap = new HashMap<>(8);
        paramsMap.put("type",type);
        paramsMap.put("content",content);
        BaseActivity.getAsyn(this, "https://api.publisher.example/requirements/analysis",paramsMap,this,1);
    }

    //快速发布部分点击立即发布接口
    public void pub(){
        // Quick listings send mode "1" with the structured fields blank and the raw text as
        // content. is_preview carries the value set by the dialog button.
        Map<String,String> paramsMap = new HashMap<>(16);
        if (id != null) paramsMap.put("id",id);
        paramsMap.put("mode","1");
        paramsMap.put("model","");
        paramsMap.put("price","");
        paramsMap.put("vendor","");
        paramsMap.put("type",type);
        paramsMap.put("channel","1");
        paramsMap.put("storehouse","");
        paramsMap.put("content",content);
        paramsMap.put("transaction_type","");
        paramsMap.put("is_preview",isPreView);
        BaseActivity.postAsyn(this, "https://api.publisher.example/requirements",paramsMap,this,2);
    }

    @Override
    public void onTextChanged(View v, String text){
        // Only warns at 100 characters or more; the text itself is not cut here.
        if(text.length() >= 100){
            TextUtils.toast(this,"输入的字符已达上限！");
        }
    }

    @Override
    public void callBack(Object result, int requestCode) {
        // Each reply is parsed as JSON whose "code" is "0" on success; otherwise its "message" is
        // toasted. Any exception while parsing or reading is caught and dropped, so a malformed
        // reply changes nothing on screen.
        try{
            Gson gson = new Gson();
            JSONObject jsonObject = new JSONObject(result.toString());
            String code = jsonObject.getString("code");
            if (requestCode == 1){
                if ("0".equals(code)){
                    PreViewBean preViewBean = gson.fromJson(result.toString(), PreViewBean.class);
                    // An empty data list stops here with a hint to follow the example format.
                    if (preViewBean.getData().size() != 0) {
                       // The preview screen receives the parsed bean, the type code and the edit
                       // id, which is null for a new listing.
                       Intent intent = new Intent(this, InstantReleaseActivity.class);
                       intent.putExtra("preViewBean",preViewBean);
                       intent.putExtra("type",type);
                       intent.putExtra("id",id);
                       startActivity(intent);
                    }else{
                        TextUtils.toast(this, "请按照示例填写完整的参数！");
                    }
                }else {
                    String message = jsonObject.getString("message");
                    TextUtils.toast(this, message);
                }
            }
            if (requestCode == 2){
                if ("0".equals(code)){
                    // On success, the detail page opens with the id the server returned and the
                    // stored user id, and this screen closes. When editing, MySupDemActivity is
                    // finished too.
                    Intent intent = new Intent(this, SupDem_Detail_Activity.class);
                    intent.putExtra("id",jsonObject.getString("id"));
                    intent.putExtra("userid",mSharedUtils.getData(this,"userid"));
                    startActivity(intent);
                    ActivityManager.finishActivity(PublishSupplyActivity.class);
                    if (id != null){
                        ActivityManager.finishActivity(MySupDemActivity.class);
                    }
                }else{
                    String message = jsonObject.getString("message");
                    TextUtils.toast(this, message);
                }
            }
            // Same success path as request code 2, for the standard form.
            if (requestCode == 3){
                if ("0".equals(code)){
                    Intent intent = new Intent(this, SupDem_Detail_Activity.class);
                    intent.putExtra("id",jsonObject.getString("id"));
                    intent.putExtra("userid",mSharedUtils.getData(this,"userid"));
                    startActivity(intent);
                    ActivityManager.finishActivity(PublishSupplyActivity.class);
                    if (id != null){
                        ActivityManager.finishActivity(MySupDemActivity.class);
                    }
                }else{
                    String message = jsonObject.getString("message");
                    TextUtils.toast(this, message);
                }
            }
            // A non-zero code for the details request shows nothing.
            if (requestCode == 4){
                if ("0".equals(code)){
                    // Prefills the standard form from the existing listing. type is stored as a
                    // code, while the two choice fields get labels that isInputContent maps back
                    // to codes.
                    SupDemDetailBean bean = gson.fromJson(result.toString(), SupDemDetailBean.class);
                    type = bean.getData().getType();
                    mEditPirce.setText(bean.getData().getUnit_price());
                    mEditModel.setText(bean.getData().getModel());
                    mEditF_Name.setText(bean.getData().getF_name());
                    mEdit_JH.setText(bean.getData().getStore_house());
                    mTV_Type.setText("2".equals(bean.getData().getType()) ? "供给" : "求购");
                    mTV_NF.setText("1".equals(bean.getData().getCargo_type()) ? "现货" : "期货");
                    // Puts each cursor after its prefilled text.
                    mEdit_JH.setSelection(mEdit_JH.getText().length());
                    mEditModel.setSelection(mEditModel.getText().length());
                    mEditPirce.setSelection(mEditPirce.getText().length());
                    mEditF_Name.setSelection(mEditF_Name.getText().length());
                }
            }
        }catch (Exception e){}
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try{
            // Error bodies are read as JSON with a "message". A 403 opens a dialog with type 3,
            // whose answer in dialogClick can lead to the membership screen; any other status just
            // toasts. A body that fails to parse is ignored.
            JSONObject jsonObject = new JSONObject(errorBody);
            String message = jsonObject.getString("message");
            if (httpStatus == 403){
                CommonDialog commonDialog = new CommonDialog();
                commonDialog.showDialog(this,message,3,this);
            }else{
                TextUtils.toast(this, message);
            }
        }catch (Exception e){}
    }


    //快速发布弹出框
    public void showDialog() {
        if (!isRelease) {
            // Validates the quick form, which needs both text and type, before showing anything.
            if (!isInPutContent(2)){return;}
            View dialogView = View.inflate(this, R.layout.dialog_layout_common, null);
            // The dialog is built and sized only once; later calls show it again if it is hidden.
            if (mDialog == null) {
                mDialog = new Dialog(this, R.style.commondialog_style);
                mDialog.setCancelable(true);
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setContentView(dialogView);
                // Width is two thirds of the screen and height wraps the content.
                setDialogWindowAttr(mDialog, 0.667f, -1);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
            dialogOK = (TextView) dialogView.findViewById(R.id.btn_ok);
            dialogCancle = (TextView) dialogView.findViewById(R.id.btn_cancle);
            dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
            dialogContent = (TextView) dialogView.findViewById(R.id.dialog_message);
            dialogOK.setText("立即发布");
            dialogCancle.setText("确定");
            dialogTitle.setText("塑料圈通讯录");
            dialogContent.setText("您是否需要预览？可能需要等待几秒钟");
            ((TextView) dialogView.findViewById(R.id.btn_cancle)).setTextColor(getResources().getColor(R.color.color_black));
            dialogOK.setOnClickListener(this);
            dialogCancle.setOnClickListener(this);
        }
    }

    /**
     * Quick-form check that also copies the text box into content. checkType 1 returns true if
     * either the text or the type is filled, which is used before discarding. Any other value
     * requires both and toasts when one is missing.
     */
    public boolean isInPutContent(int checkType){
        String typeText = mtvType.getText().toString();
        content = mEditText.getText().toString();
        if(checkType == 1){
            if (!(TextUtils.notEmpty(content) || TextUtils.notEmpty(typeText))){
                return false;
            }else {
                return true;
            }
        }else{
            if (!TextUtils.notEmpty(content) || !TextUtils.notEmpty(typeText)){
                TextUtils.toast(this,"您还未输入内容或者没有选择发布类型！");
                return false;
            }else {
                return true;
            }
        }
    }

    /**
     * Standard-form check that always refreshes the six request fields first, so pubs must call it
     * before reading them. checkType 1 returns true if any field has text; other values need all
     * six and toast otherwise.
     */
    public boolean isInputContent(int checkType){
        jhd = mEdit_JH.getText().toString();
        model = mEditModel.getText().toString();
        pirce = mEditPirce.getText().toString();
        String typeText = mTV_Type.getText().toString();
        String cargoText = mTV_NF.getText().toString();
        production = mEditF_Name.getText().toString();
        // Labels map to codes. 现货 gives nf "0" and anything else, even an empty field, gives "1".
        // 供给 gives type "2" and anything else gives "1".
        nf = "现货".equals(cargoText) ? "0":"1";
        type = "供给".equals(typeText) ? "2":"1";
        if(checkType == 1){
            if (!(TextUtils.notEmpty(jhd) || TextUtils.notEmpty(typeText) || TextUtils.notEmpty(cargoText) ||TextUtils.notEmpty(model) || TextUtils.notEmpty(pirce) || TextUtils.notEmpty(production))){
                return false;
            }else {
                return true;
            }
        }else{
            if (TextUtils.notEmpty(jhd) && TextUtils.notEmpty(typeText) && TextUtils.notEmpty(cargoText)
                    && TextUtils.notEmpty(model) && TextUtils.notEmpty(pirce) && TextUtils.notEmpty(production)){
                return true;
            }else {
                TextUtils.toast(this,"请输入完整的数据！");
                return false;
            }
        }
    }

    /**
     * 设置Dialog窗口显示参数
     *
     * @param dialog      dialog
     * @param ratioWidth  宽度占整个屏幕的比例
     * @param ratioHeight 高度占整个屏幕的比例,如果是-1就包裹内容
     */
    public void setDialogWindowAttr(Dialog dialog, float ratioWidth, float ratioHeight) {
        // Sizes against the default display. On a 1080-pixel-wide screen, a ratio of 0.667 gives
        // (int) 720.36 = 720 pixels. A height ratio of -1 means wrap content; any other value is a
        // share of the screen height.
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        Window window = dialog.getWindow();           //得到对话框
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = (int) (screenWidth * ratioWidth);
        lp.height = ratioHeight == -1 ? WindowManager.LayoutParams.WRAP_CONTENT : (int) (ratioHeight * screenHeight);
        dialog.getWindow().setAttributes(lp);
    }


    @Override
    public void dialogClick(int type) {
        // Type 3, as passed by the 403 dialog, first opens the membership screen. Every type
        // except -1 then leaves this screen, which also completes a discard confirmation.
        if (type == 3){
            startActivity(new Intent(this, OpenMemberVipActivity.class));
        }
        if (type != -1)onBackPressed();
    }

    @Override
    protected int setLayoutId() {
        // Layout holding both forms and the tab switch.
        return R.layout.activity_release;
    }
}
