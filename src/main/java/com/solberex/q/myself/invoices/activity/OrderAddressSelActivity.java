/*
 * Lets the user pick an invoice delivery region on a three-level province/city/area wheel, type a
 * detailed address, and send both back by broadcast. onCreate starts two async requests, and every
 * reply lands in callBack, told apart by typeId. Type 3 loads the saved address and fills the
 * fields; types 1 and 2 load the region tree once into three parallel lists, and type 2 also opens
 * the picker. On confirm, the picker writes the chosen labels and pipe-joined values into tx and
 * addressId, which setDataBack later sends. The saved region values set the picker's default
 * positions only if they are already known when the region tree is parsed.
 */
package com.solberex.q.myself.invoices.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.lib.WheelView;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.NetUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.myself.beans.ApplyInvoiceBean;
import com.solberex.q.myself.beans.RegionsBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 *收票地址选择界面
 */
public class OrderAddressSelActivity extends BaseActivity implements ResultCallBack,View.OnClickListener {

    /**
     * Provinces; index i here lines up with index i of mCList and mDList, which is the layout the
     * linked picker needs.
     */
    private List<RegionsBean.DataBean> mPList;
    private List<List<RegionsBean.DataBean.ChildrenBeanX>> mCList;
    /**
     * Areas per city per province: mDList.get(i).get(j) holds the areas of city j of province i,
     * and a city with no areas gets an empty list rather than null.
     */
    private List<List<List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>>> mDList;
    private RegionsBean mBean;
    private LinearLayout mLayout;
    private EditTextField mTextField1,mTextField2;
    private OptionsPickerView pvOptions;
    /**
     * addressId holds the pipe-joined region values that are sent back; it starts as the saved
     * origin_id and is replaced on each picker confirm.
     */
    private String inPut,addressId,tx,origin_id;
    private TextView mTextViewOK,tvName,tvPhone;
    private ImageView mImageView;
    private ApplyInvoiceBean bean;
    /**
     * sOption1-3 are the region numbers parsed from the saved address; sProvince, sCity and sArea
     * are the matching picker indices, found while the region tree is parsed and read only when
     * the picker is first built.
     */
    private int sProvince,sCity,sArea,sOption1,sOption2,sOption3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_address_sel);
        // init must run before the requests, because callBack writes to the views it finds; the
        // two replies may arrive in either order.
        init();
        getAddress();
        getCityNetData(1);
    }

    private void init() {
        initTileBar();
        setRightTVVisibility(View.VISIBLE);
        setTitle("收票地址");
        mPList = new ArrayList<>();
        mCList = new ArrayList<>();
        mDList = new ArrayList<>();
        mImageView = F(R.id.address_img);
        mLayout = F(R.id.addselected_ll);
        tvName = F(R.id.tv_address_name);
        tvPhone = F(R.id.tv_address_tel);
        mTextViewOK = F(R.id.titlebar_text_right);
        mTextField2 = F(R.id.address_edit_ending);
        mTextField1 = F(R.id.address_edit_starting);
        mLayout.setOnClickListener(this);
        mTextViewOK.setOnClickListener(this);
        mTextField1.setOnClickListener(this);
    }

    //读取地址
    public void getCityNetData(int type){
        String url = "https://api2.shop.example/regions/formatter";
        // type comes back as typeId: 1 only loads the tree, while 2 loads it and then opens the
        // picker.
        getAsyn(this,url,null,this,type);
    }

    public void getAddress(){
        String url = "https://api2.shop.example/order/address";
        getAsyn(this,url,null,this,3);
    }

    private void selectAddress(){
        // The picker is built once and its default selection is fixed at build time, so later
        // changes to sProvince, sCity or sArea do not move it.
        if (pvOptions==null){
            //条件选择器初始化
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean> areas = mDList.get(options1).get(option2);
                    // Labels are joined with no separator; when the city has no areas the area
                    // part is empty and options3 is ignored, so an empty list is never indexed.
                    tx = mPList.get(options1).getLabel() + mCList.get(options1).get(option2).getLabel() + (areas.isEmpty() ? "" : areas.get(options3).getLabel());

                    // The value format is "province|city|area", e.g. "1|2|3". It must match what
                    // the split of origin_ids in callBack expects. A city without areas stands in
                    // for its area, as the address dialog does.
                    addressId = mPList.get(options1).getValue() + "|" + mCList.get(options1).get(option2).getValue() + "|" + (areas.isEmpty() ? mCList.get(options1).get(option2).getValue() : areas.get(options3).getValue());
                    mTextField1.setText(tx);
                }
            })
                    .setSubmitText("确定")//确定按钮文字
                    .setCancelText("取消")//取消按钮文字
                    .setTitleText("地址选择")//标题
                    .setSubCalSize(16)//确定和取消文字大小
                    .setTitleSize(18)//标题文字大小
                    .setLineSpacingMultiplier(2.0f)
                    .setDividerType(WheelView.DividerType.WRAP)//设置分割线的类型
                    .setTitleColor(Color.BLACK)//标题文字颜色
                    .setSubmitColor(Color.parseColor("#0893b9"))//确定按钮文字颜色
                    .setCancelColor(Color.parseColor("#0893b9"))//取消按钮文字颜色
                    .setTitleBgColor(Color.parseColor("#e9e9e9"))//标题背景颜色
                    .setBgColor(Color.WHITE)//滚轮背景颜色
                    .setContentTextSize(18)
                    .setDividerColor(Color.LTGRAY)//设置分割线的颜色
                    .setTextColorCenter(Color.BLACK)//设置选中项的颜色
                    .setTextColorOut(Color.LTGRAY)//设置没有被选中项的颜色
                    .setLinkage(true)//设置是否联动
                    .setLabels("", "", "")//设置选择的三级单位
                    .setCyclic(false,false,false)//循环与否
                    .setSelectOptions(sProvince, sCity, sArea)  //设置默认选中项
                    .setOutSideCancelable(true)//点击外部dismiss
                    .isDialog(false)//是否显示为对话框样式
                    .build();
            // The three lists must keep the aligned order built in callBack, or the linked wheels
            // would show children of the wrong parent.
            pvOptions.setPicker(mPList, mCList, mDList);//三级选择器
            pvOptions.show();
        }else {
            pvOptions.show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.addselected_ll:
            case R.id.address_edit_starting:
                // mBean is non-null once the region tree has been parsed; until then the tree is
                // fetched with typeId 2 so the picker opens when it arrives.
                if (mBean!=null){
                    selectAddress();
                }else {
                    getCityNetData(2);
                }
                // Hides the soft keyboard tied to mTextField1's window while the wheel is shown.
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mTextField1.getWindowToken(),0);
                break;
            // Only mLayout, mTextField1 and the title-bar text have this listener, so the default
            // branch is the confirm tap.
            default:
                setDataBack();
                break;
        }
    }

    private void setDataBack() {
        inPut = mTextField2.getText().toString();
        //通过广播回传地址
        if (NetUtils.isNetworkStateed(OrderAddressSelActivity.this)) {
            // Both the detail text and a region value must be present; addressId is set either by
            // the saved address reply or by a picker confirm.
            if (!TextUtils.notEmpty(inPut) || !TextUtils.notEmpty(addressId)) {
                TextUtils.toast(OrderAddressSelActivity.this, "详细地址不能为空！");
            } else {
                // Receivers must read the same keys. "location" carries the pipe-joined region
                // values, "origin" the region text.
                Intent intentBroad = new Intent("com.broadcast.databack");
                intentBroad.putExtra("type", "1");
                intentBroad.putExtra("updateData", inPut);
                intentBroad.putExtra("location", addressId);
                intentBroad.putExtra("origin", mTextField1.getText().toString());
                sendBroadcast(intentBroad);
                finish();
            }
        }
    }

    @Override
    public void callBack(Object result, int typeId) {
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(result.toString());
            String code = object.getString("code");
            // mBean guards this block, so the tree is parsed only on the first successful reply of
            // type 1 or 2; a second reply would otherwise append a duplicate tree to the lists.
            if (typeId!=3&&mBean==null&&"0".equals(code)){//省市区联动数据
                mBean = gson.fromJson(result.toString(),RegionsBean.class);//将json数据封装到bean实体类
                mPList.addAll(mBean.getData());//添加省级列表数据
                //遍历省级数据
                for (int i = 0;i<mBean.getData().size();i++){
                    mCList.add(mBean.getData().get(i).getChildren());//添加市级数据
                    // Indices are found by comparing each value as text with the saved numbers,
                    // e.g. sOption1 = 12 matches the province whose value is "12"; if none
                    // matches, the index keeps its previous value, 0 at first.
                    if ((sOption1 + "").equals(mBean.getData().get(i).getValue()))
                        sProvince = i;
                    List<List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>> childrenBeanXList = new ArrayList<>();
                    //遍历市级数据
                    for (int j = 0;j<mBean.getData().get(i).getChildren().size();j++){
                        List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean> childrenBeanList = new ArrayList<>();//地区集合
                        //如果没有地区数据，则创建一个空集合
                        if (mBean.getData().get(i).getChildren().get(j).getChildren()==null){
                            childrenBeanList = new ArrayList<>();
                        }else {//若有地区数据
                            childrenBeanList = mBean.getData().get(i).getChildren().get(j).getChildren();//添加地区数据
                        }
                        if ((sOption2 + "").equals(mBean.getData().get(i).getChildren().get(j).getValue()))
                            sCity = j;
                        //添加地区数据
                        childrenBeanXList.add(childrenBeanList);
                        //遍历地区数据
                        for (int k = 0;k<childrenBeanList.size();k++){
                            if ((sOption3 + "").equals(mBean.getData().get(i).getChildren().get(j).getChildren().get(k).getValue()))
                                sArea = k;
                        }
                    }
                    //将该省的地区集合添加到三级地区集合里面
                    mDList.add(childrenBeanXList);
                }
            }
            // This runs after the parse above, so the tree is ready when the picker opens; a
            // non-zero code leaves the picker closed.
            if (typeId==2&&"0".equals(code)){
                selectAddress();
            }
            if (typeId == 3 && "0".equals(code)){
                bean = gson.fromJson(result.toString(),ApplyInvoiceBean.class);
                tvName.setText(bean.getData().getName());
                tvPhone.setText(bean.getData().getMobile());
                mTextField1.setText(bean.getData().getOrigin());
                mTextField2.setText(bean.getData().getAddress());

                origin_id = bean.getData().getOrigin_ids();
                inPut = bean.getData().getAddress();
                tx = bean.getData().getOrigin();
                addressId = origin_id;

                // split takes a regex, and a bare | would mean alternation, so it sits in a
                // character class: "1|2|3" gives {"1","2","3"}. Fewer than three parts or a
                // non-numeric part throws, which ends the callback silently with the views and
                // addressId already set.
                String [] regionValues = origin_id.split("[|]");
                sOption1 = Integer.parseInt(regionValues[0]);
                sOption2 = Integer.parseInt(regionValues[1]);
                sOption3 = Integer.parseInt(regionValues[2]);
            }
        }catch (Exception e){

        }
    }

    @Override
    public void failCallBack(int typeId, String msg, int errorNo) {

    }
}
