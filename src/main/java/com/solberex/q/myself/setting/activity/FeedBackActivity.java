/*
 * Collects a feedback text, one of three category codes and optional pictures, then posts them to
 * a feedback endpoint. Pictures picked in the album come back through onActivityResult with
 * request code 100. They are appended to list and shown in the grid, and then every path in list
 * is handed to UCloudUtils for upload. Upload callbacks report by the position putFile gave them:
 * a success records the returned name in uploaded and posts a storage notification, and a failure
 * drops the picture from list. setFeedback reads uploaded to build the picture field, and server
 * replies come back through callBack, told apart by flag 1 or 2.
 */
package com.solberex.q.myself.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.utils.UCloudUtils;
import com.solberex.q.common.view.MyEditText;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.common.view.dialog.ConsumePlasticDialog;
import com.solberex.q.myself.setting.adapter.FeedBackAdapter;
import com.yanzhenjie.album.Album;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**反馈意见
 *
 */
public class FeedBackActivity extends BaseActivity implements ResultCallBack, View.OnClickListener, UCloudUtils.UCloudListener, ConsumePlasticDialog.DialogShowInterface {

    private LinearLayout llProblems;
    private LinearLayout llSuggestion;
    private LinearLayout llOtherQuestions;
    private ImageView ivProblems;
    private ImageView ivSuggestion;
    private ImageView ivOtherQuestions;
    private MyEditText etFeedbackSuggest;
    private MyGridview gvFeedback;
    private ImageView ivFeedbackSubmit;
    private String mDetail;
    /**
     * Picked picture paths in the order the grid shows them; after every change the list is handed
     * to the adapter again and the grid is refreshed.
     */
    private ArrayList<String> list;
    private FeedBackAdapter adapter;
    private UCloudUtils uCloudUtils;
    /**
     * Names of uploaded files by the picture's path; uploading holds the paths of the last putFile
     * at the positions it handed out.
     */
    private Map<String,String> uploaded=new HashMap<>(16);
    private ArrayList<String> uploading;
    /**
     * Category code sent as type, set only by the three rows in onClick; it starts at 6, so a
     * submit without touching any row sends type 6.
     */
    private int feedback = 6;
    private LinearLayout mLayoutBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initTileBar();
        setTitle("反馈意见");
        initView();
    }

    /**
     * 初始化控件
     */
    public void initView() {
        llProblems=(LinearLayout)F(R.id.ll_problems);
        llSuggestion=(LinearLayout) F(R.id.ll_suggestion);
        llOtherQuestions=(LinearLayout) F(R.id.ll_other_questions);
        ivProblems=(ImageView) F(R.id.iv_problems);
        ivSuggestion=(ImageView) F(R.id.iv_suggestion);
        ivOtherQuestions=(ImageView) F(R.id.iv_other_questions);
        etFeedbackSuggest=(MyEditText) F(R.id.et_feedback_suggest);
        gvFeedback=(MyGridview) F(R.id.gv_feedback);
        ivFeedbackSubmit=(ImageView) F(R.id.iv_feedback_submit);
        mLayoutBack=(LinearLayout)F(R.id.titlebar_img_back);
        llProblems.setOnClickListener(this);
        llSuggestion.setOnClickListener(this);
        llOtherQuestions.setOnClickListener(this);
        ivFeedbackSubmit.setOnClickListener(this);
        mLayoutBack.setOnClickListener(this);
        // The activity implements UCloudListener, so the upload callbacks uCloudSucess,
        // uCloudProcess and uCloudFail all land in this class.
        uCloudUtils = new UCloudUtils(this, this);
        list = new ArrayList<>();
        adapter = new FeedBackAdapter(this,list);
        gvFeedback.setAdapter(adapter);
    }

    /**
     * 点击事件集合
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_feedback_submit:
                setFeedback();
                break;
            case R.id.ll_problems:
                // Each row sets its own code, lights its own radio image and resets the other two,
                // so exactly one row looks selected and it always matches feedback.
                feedback=5;
                ivProblems.setImageResource(R.mipmap.btn_radiohl);
                ivSuggestion.setImageResource(R.mipmap.btn_radio);
                ivOtherQuestions.setImageResource(R.mipmap.btn_radio);
                break;
            case R.id.ll_suggestion:
                feedback=6;
                ivSuggestion.setImageResource(R.mipmap.btn_radiohl);
                ivProblems.setImageResource(R.mipmap.btn_radio);
                ivOtherQuestions.setImageResource(R.mipmap.btn_radio);
                break;
            case R.id.ll_other_questions:
                feedback=7;
                ivOtherQuestions.setImageResource(R.mipmap.btn_radiohl);
                ivSuggestion.setImageResource(R.mipmap.btn_radio);
                ivProblems.setImageResource(R.mipmap.btn_radio);
                break;
            case R.id.titlebar_img_back:
                // Leaving goes through a confirmation dialog; its click comes back through
                // dialogPlasticClick, which decides whether to finish.
                new ConsumePlasticDialog().showDialog(this,"确定要离开吗?",2,2,this);
                break;
        }
    }

    /**
     * 相册选择图片后回调结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

            // Only request code 100 is handled. An empty album result returns before touching
            // list. Any exception while parsing or starting uploads is caught and dropped, so list
            // stays as far as it got. For example, picking two pictures with one already listed
            // gives three entries and three uploads at positions 0 to 2.
            if (requestCode==100){
                try {
                    if (Album.parseResult(data).size() == 0) return;
                    list.addAll(Album.parseResult(data));
                    adapter.setList(list);
                    adapter.notifyDataSetChanged();
                    putFile();
                }catch (Exception e){
                }
            }
    }

    /**
     * 判断编辑框是否填写内容
     * @return
     */
    private boolean isWriteInfo(){
        // The text is kept in mDetail so that setFeedback sends exactly the text that passed this
        // check.
        mDetail = etFeedbackSuggest.getText().toString();
        return TextUtils.notEmpty(mDetail);
    }

    /**
     * 上传文件
     */
    private void putFile(){
        // Each file in list is uploaded again on every pick, with its list index as the position.
        uploading=new ArrayList<>(list);
        for (int i=0;i<list.size();i++){
            File file=new File(list.get(i));
            uCloudUtils.putFile(file,i);
        }
    }

    /**
     * 上传文件完成后，请求接口通知已上传
     * @param url
     * @param type
     */
    private void uploadNotify(String url,String type){
        // The notification carries the stored name as path and "feedback" as type; its reply comes
        // back with flag 1, which causes no visible action.
        Map<String ,String > params=new HashMap<>(16);
        params.put("type",type);
        params.put("path",url);
        postAsyn(this, "https://api2.service.example/files/storage/notification",params,this,
                1,false);

    }

    /**
     * 设置反馈接口
     */
    public void setFeedback(){
        if (isWriteInfo()){
            Map<String ,String > params=new HashMap<>(16);
            params.put("content",mDetail);
            // Only names of pictures still in the list whose upload has already reported success
            // are sent, joined with commas, keeping the trailing one, e.g. "a.jpg,b.jpg,". Uploads
            // still running at this point are left out.
            if (list.size()>0){
                StringBuffer stringPath=new StringBuffer();
                for (String path:list){
                    if (uploaded.containsKey(path)) stringPath.append(uploaded.get(path)).append(",");
                }
                params.put("illustration",stringPath.toString());
            }else{
                params.put("illustration","");
            }if (feedback==6){
                params.put("type","6");
            }else if (feedback==7){
                params.put("type","7");
            }else if (feedback==5){
                params.put("type","5");
            }
            // The reply arrives in callBack with flag 2; when its code is "0", its message is
            // shown in a dialog.
            postAsyn(this, "https://api2.service.example/set/feedback",params,this,
                    2,false);
        }else {
            // When the text is empty, only a notice is shown and nothing is posted.
            new ConsumePlasticDialog().showDialog(this,"请填写完整信息",3,
                    4,this);
        }
    }

    /**
     * 上传图片或文件成功回调
     * @param position
     * @param fileName
     */
    @Override
    public void uCloudSucess(int position, String fileName) {
        // position indexes the uploading snapshot, which gives back the path that was uploaded, so
        // setFeedback can later find the name by path. Uploading the same path again overwrites
        // its earlier name.
        uploaded.put(uploading.get(position),fileName);
        uploadNotify(fileName,"feedback");
    }

    /**
     * 上传图片或文件进度回调
     * @param position
     * @param progress
     */
    @Override
    public void uCloudProcess(int position, int progress) {

    }

    /**
     * 上传图片或文件失败回调
     * @param position
     */
    @Override
    public void uCloudFail(int position) {
        // This guard keeps remove from running on an empty list. position is the index that
        // putFile passed in.
        // The path uploading holds at position is removed, wherever it now sits in list.
        if (list.size()==0){
            return;
        }
        // remove(Object) drops the first entry equal to that path.
        list.remove(uploading.get(position));
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }


    /**
     * 接口请求结果回调
     * @param result
     * @param flag
     */
    @Override
    public void callBack(Object result, int flag) {
        try {
            // Every reply must be JSON with a code field; a parse failure or a missing field is
            // caught and ignored.
            JSONObject jsonObject=new JSONObject(result.toString());
            if (flag==1){
                if ("0".equals(jsonObject.getString("code"))){

                }
            }
            if(flag==2){
                if("0".equals(jsonObject.getString("code"))){
                    String msg=jsonObject.getString("message");
                    new ConsumePlasticDialog().showDialog(FeedBackActivity.this,msg,
                            3,3,this);
                }
            }
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }

    /**
     * 接口请求失败结果回调
     * @param requestCode
     * @param errorBody
     * @param httpStatus
     */
    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try{
            // errorBody has to be JSON with a message field; otherwise no toast appears.
            JSONObject jsonObject=new JSONObject(errorBody);
            TextUtils.toast(this,jsonObject.getString("message"));
        }catch (Exception e){
            e.fillInStackTrace();
        }
    }

    /**
     * 二次弹框，回调
     * @param style
     */
    @Override
    public void dialogPlasticClick(int style) {
        // Styles 2 and 3 close the screen; any other style leaves it open.
        if (style == 2 ||
                style == 3) {
            finish();
        }
    }
}
