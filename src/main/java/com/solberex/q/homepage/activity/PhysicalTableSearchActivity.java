/*
 * Search entry screen for the property tables. On start it fetches hot words and the user's search
 * records under request code 1 and shows each list in its own grid, hiding a section whose list is
 * empty. A keyword submitted from the keyboard or the search icon, or tapped in either grid, goes
 * through setPhysicalData, which writes it back into the field and opens PhysicalTableListActivity
 * with it as the "physicalModel" extra. physicalTableBean holds the last reply and supplies the
 * words behind grid taps.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.MyGridview;
import com.solberex.q.homepage.adapter.PhysicalTableSearchAdapter;
import com.solberex.q.homepage.beans.PhysicalTableBean;

import org.json.JSONException;
import org.json.JSONObject;

public class PhysicalTableSearchActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, AdapterView.OnItemClickListener {
    private EditTextField edPhysical;
    private ImageView ivPhysicalSearch;
    private Intent intent;
    private MyGridview myHotWord, mySearchRecord;
    public int page;
    private String edKeywords;
    /**
     * Set only by a reply with code "0"; grid taps index its lists by position, which matches
     * because each grid's adapter is built from the same list.
     */
    private PhysicalTableBean physicalTableBean;
    private Handler mHandler;
    private LinearLayout llSearchWord, llSearchRecord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_physical_search_table);
        initTileBar();
        setTitle("物性表");
        initView();
    }

    private void initView() {
        page = 1;
        edPhysical = F(R.id.ed_physical);
        ivPhysicalSearch = F(R.id.iv_physical_search);
        myHotWord = F(R.id.gv_hot_word);
        mySearchRecord = F(R.id.gv_search_record);
        llSearchWord = F(R.id.ll_search_word);
        llSearchRecord = F(R.id.ll_search_record);
        ivPhysicalSearch.setOnClickListener(this);
        myHotWord.setOnItemClickListener(this);
        mySearchRecord.setOnItemClickListener(this);
        mHandler = new Handler();
        setListener();
        getPropertiesRecord();
    }

    //EditText输入监听
    public void setListener() {
        edPhysical.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Handles the keyboard search action, or any key event delivered with ACTION_DOWN,
                // such as Enter on a hardware keyboard; other editor actions return false and are
                // left to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN)) {
                    edKeywords = edPhysical.getText().toString();
                    if (TextUtils.notEmpty(edKeywords)) {
                        setPhysicalData(edKeywords);
                        handled = true;
                    } else {
                        TextUtils.toast(PhysicalTableSearchActivity.this, "请输入牌号或用途!");
                        // Empty input shows a hint and returns false, so the event is not
                        // consumed.
                        return false;
                    }
                }
                return handled;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_physical_search:
                edKeywords = edPhysical.getText().toString();
                // Same non-empty check as the keyboard path; an empty field only shows the hint.
                if (TextUtils.notEmpty(edKeywords)) {
                    setPhysicalData(edKeywords);
                } else {
                    TextUtils.toast(PhysicalTableSearchActivity.this, "请输入牌号或用途!");
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_hot_word:
                // Both the hot-word and recommendation cases read from the recommendation list,
                // while search records come from their own list.
                edKeywords = physicalTableBean.getRecommendation().get(position);
                setPhysicalData(edKeywords);
                break;
            case R.id.gv_recommendations:
                edKeywords = physicalTableBean.getRecommendation().get(position);
                setPhysicalData(edKeywords);
                break;
            case R.id.gv_search_record:
                edKeywords = physicalTableBean.getSearch_records().get(position);
                setPhysicalData(edKeywords);
                break;
        }
    }

    //设置材料牌号
    public void setPhysicalData(String edKeywords) {
        // The chosen word is echoed into the field with the cursor moved to its end, so it is
        // still shown on returning from the list screen.
        edPhysical.setText(edKeywords);
        edPhysical.setSelection(edKeywords.length());
        intent = new Intent(this, PhysicalTableListActivity.class);
        intent.putExtra("physicalModel", edKeywords);
        // No intent flags are set, so this screen stays on the back stack beneath the list screen.
        startActivity(intent);
    }

    //获取热搜词和搜索记录
    public void getPropertiesRecord() {
        // No query parameters are sent; request code 1 routes the reply to case 1 in callBack.
        getAsyn(this, "https://api2.app-host.example/properties/record", null, PhysicalTableSearchActivity.this, 1);
    }

    @Override
    public void callBack(Object object, int requestCode) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(object.toString());
            String codeStatus = jsonObject.getString("code");
            switch (requestCode) {
                case 1:
                    if ("0".equals(codeStatus)) {
                        physicalTableBean = gson.fromJson(object.toString(), PhysicalTableBean.class);
                        // Each section is shown only when its list has at least one entry and gets
                        // its own adapter; the true and false flags are the only difference
                        // between the two adapters.
                        if (physicalTableBean.getRecommendation().size() > 0) {
                            llSearchWord.setVisibility(View.VISIBLE);
                            PhysicalTableSearchAdapter physicalTableSearchAdapter = new PhysicalTableSearchAdapter(PhysicalTableSearchActivity.this, physicalTableBean.getRecommendation(),true);
                            myHotWord.setAdapter(physicalTableSearchAdapter);
                            physicalTableSearchAdapter.notifyDataSetChanged();
                        } else {
                            llSearchWord.setVisibility(View.GONE);
                        }
                        if (physicalTableBean.getSearch_records().size() > 0) {
                            llSearchRecord.setVisibility(View.VISIBLE);
                            PhysicalTableSearchAdapter physicalTableSearchAdapter = new PhysicalTableSearchAdapter(PhysicalTableSearchActivity.this, physicalTableBean.getSearch_records(),false);
                            mySearchRecord.setAdapter(physicalTableSearchAdapter);
                            physicalTableSearchAdapter.notifyDataSetChanged();
                        } else {
                            llSearchRecord.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String result, int errorCode) {

    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        mHandler.removeCallbacksAndMessages(null);
    }
}
