/*
 * Estimates freight between two regions: the user picks a start and an end region in a picker
 * dialog, enters a tonnage, and the screen posts a valuation request and shows the price and
 * vehicle type. At start it loads the region tree (request 1) and the hot routes with query
 * history (request 3). Every network answer comes back through callBack or failCallBack, which
 * branch on the request code. Each side's route is held as a pair of fields, an id and a display
 * name. selAddress records which side the picker's choice is written to.
 */
package com.solberex.q.homepage.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.dialog.AddressSelDialog;
import com.solberex.q.homepage.adapter.LogisticsValuationAdapter;
import com.solberex.q.homepage.beans.LogisticsValuationBean;
import com.solberex.q.myself.beans.RegionsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 物流估价
 */
public class LogisticsValuationActivity extends BaseActivity1 implements ResultCallBack, View.OnClickListener, EditTextField.OnCleanButtonClickListener {

    private Toolbar toolbar;
    private TextView tvLeftAddress;//物流出发地
    private TextView tvRightAddress;//物流目的地
    private LinearLayout llExchangeAddress;//交换物流地址
    private LinearLayout llHistoryAddress;//物流历史记录
    private EditTextField editGoodsTonnage;// 请填写商品的吨数
    private TextView tvGoodsFreight;//商品的运费
    private TextView tvHistoryAddress;//物流历史查询（上次查询地址）
    private ImageView ivQueryGoods;//查询商品
    private RecyclerView rvRoute;
    /**
     * Region tree kept from the first successful region answer. It stays null until then, and the
     * address taps use that null to decide between opening the picker and first requesting the
     * regions with code 2.
     */
    private RegionsBean mBean;
    /**
     * Top level of the tree, which is the list handed to the picker dialog.
     */
    private List<RegionsBean.DataBean> mPList;
    /**
     * City lists, one per top-level entry, in the same order as mPList.
     */
    private List<List<RegionsBean.DataBean.ChildrenBeanX>> mCList;
    /**
     * District lists per city per top-level entry; a city with no districts gets an empty list, so
     * the indexes line up with mCList.
     */
    private List<List<List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>>> mDList;
    /**
     * Positions found by getDefaultAddress, not region ids; they keep their previous value when no
     * node matches.
     */
    private int sProvince;//省
    private int sCity;//城市
    private int sArea;//地区
    /**
     * 1 sends the picker's choice to the left (start) side and 2 to the right (end) side.
     */
    private int selAddress;
    /**
     * Integers parsed from a side's comma-separated id before it is matched against the tree.
     */
    private int sOption1;
    private int sOption2;
    private int sOption3;
    /**
     * Comma-separated id of three parts that onClick splits into integers; it is sent as
     * start_county.
     */
    private String leftAddressId;
    private String rightAddressId;
    private String leftAddressName;
    private String rightAddressName;
    //交换地址时的临时值
    private String tmpStr;
    private String tmpIdStr;
    private String tonnage;//商品数量
    /**
     * Set once callBack finds a second history entry; until then a tap on the history row does
     * nothing.
     */
    private boolean isHistoryAddress;
    private String historyLeftId;
    private String historyRightId;
    private String historyLeftName;
    private String historyRightName;
    private LogisticsValuationBean valuationBean;
    private LogisticsValuationAdapter valuationAdapter;

    private String tvAddress;
    /**
     * Static, so it outlives any single instance of this screen until it is replaced.
     */
    public static OnDefaultAddressClickListener onDefaultAddress;

    public interface OnDefaultAddressClickListener {
        void setDefaultAddress(int sProvince, int sCity, int sArea);
    }

    @Override
    protected void initImmersionBar(){
        super.initImmersionBar();
        mImmersionBar.statusBarView(R.id.top_view).fullScreen(true)
                .addTag("LogisticsValuationActivity").init();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_logistics_valuation;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = (Toolbar) F(R.id.toolbar_1);
        tvLeftAddress = (TextView) F(R.id.tv_left_address);
        tvRightAddress = (TextView) F(R.id.tv_right_address);
        llExchangeAddress = (LinearLayout) F(R.id.ll_exchange_address);
        llHistoryAddress = (LinearLayout) F(R.id.ll_history_address);
        editGoodsTonnage = (EditTextField) F(R.id.edit_goods_tonnage);
        tvGoodsFreight = (TextView) F(R.id.tv_goods_freight);
        tvHistoryAddress = (TextView) F(R.id.tv_history_address);
        ivQueryGoods = (ImageView) F(R.id.iv_query_goods);
        rvRoute = (RecyclerView) F(R.id.rv_route);

        tvLeftAddress.setOnClickListener(this);
        tvRightAddress.setOnClickListener(this);
        llExchangeAddress.setOnClickListener(this);
        ivQueryGoods.setOnClickListener(this);
        llHistoryAddress.setOnClickListener(this);

        // initViews creates the lists that callBack fills, so it must run before the region
        // request can answer.
        initViews();
        // Code 1 loads the regions without opening the picker.
        getCityNetData(1);
        getLogisticsHotRoute();
    }

    private void initViews() {
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.btn_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mPList = new ArrayList<>();
        mCList = new ArrayList<>();
        mDList = new ArrayList<>();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvRoute.setLayoutManager(layoutManager);
        rvRoute.setNestedScrollingEnabled(false);

        editGoodsTonnage.setHintTextColor(getResources().getColor(R.color.color_gray));
        editGoodsTonnage.setHint("请填写吨数");
        tvLeftAddress.setHint("起点");
        tvRightAddress.setHint("终点");
        // Registered on the EditTextField class, not on this field, so that clearing the text also
        // clears the shown freight.
        EditTextField.setOnCleanButtonClickListener(this);
    }

    /**
     * 获取地址信息
     */
    public void getCityNetData(int type) {
        String url = "https://api.example/regions/formatter";
        // The request code passes through unchanged to callBack, which uses it to pick a branch.
        BaseActivity.getAsyn(this, url, null, this, type);
    }

    /**
     * 获取热门物流路线
     */
    public void getLogisticsHotRoute() {
        String url = "https://api.example/logistics/hotRoutes";
        BaseActivity.getAsyn(this, url, null, this, 3);
    }

    /**
     * 获取运费
     */
    public void getValuation() {
        String url = "https://api.example/logistics/valuation";
        Map<String, String> map = new HashMap<>(16);
        // Each id is the comma-separated region string stored for its side; ton is the trimmed
        // text of the tonnage field.
        map.put("start_county", leftAddressId);
        map.put("end_county", rightAddressId);
        map.put("ton", tonnage);

        // Code 4 routes the answer to the freight display, or to failCallBack on failure.
        BaseActivity.postAsyn(this, url, map, this, 4, true);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_query_goods://查询商品
                // Checks start, end and tonnage in that order; the first missing one shows a toast
                // and no request is sent.
                tonnage = editGoodsTonnage.getText().toString().trim();
                if (!TextUtils.notEmpty(leftAddressId)) {
                    TextUtils.toast(this, "请选择地址！");
                } else if (!TextUtils.notEmpty(rightAddressId)) {
                    TextUtils.toast(this, "请选择地址！");
                } else if (!TextUtils.notEmpty(tonnage)) {
                    TextUtils.toast(this, "请输入吨数！");
                } else {
                    getValuation();
                }
                break;
            case R.id.ll_exchange_address://交换物流地址

                // Swaps the names and ids through the tmp fields; an empty side is moved across as
                // it is.
                tmpStr = leftAddressName;
                tmpIdStr = leftAddressId;

                leftAddressName = rightAddressName;
                leftAddressId = rightAddressId;

                rightAddressName = tmpStr;
                rightAddressId = tmpIdStr;

                tvLeftAddress.setText(leftAddressName);
                tvRightAddress.setText(rightAddressName);
                break;
            case R.id.ll_history_address://物流历史记录
                // Copies the second history entry saved by callBack into the current route.
                if (isHistoryAddress) {
                    leftAddressId = historyLeftId;
                    rightAddressId = historyRightId;
                    leftAddressName = historyLeftName;
                    rightAddressName = historyRightName;
                    tvLeftAddress.setText(historyLeftName);
                    tvRightAddress.setText(historyRightName);
                }
                break;
            case R.id.tv_left_address://左侧地址
                // Before the regions have arrived the picker cannot be filled, so code 2 asks
                // callBack to open it once they load.
                if (mBean != null) {
                    showAddressDialog();
                } else {
                    getCityNetData(2);
                }
                // Set here because the dialog reports a choice only later, when the user picks,
                // and its callback reads this value then.
                selAddress = 1;

                closeInputMethodManager();

                // For an id such as "11,1101,110101", sOption1 becomes 11, sOption2 1101 and
                // sOption3 110101. If mPList is still empty, getDefaultAddress loops zero times
                // and passes on the old indexes.
                if (!android.text.TextUtils.isEmpty(leftAddressId)) {
                    String[] sourceStrArray = leftAddressId.split(",");
                    sOption1 = Integer.parseInt(sourceStrArray[0]);
                    sOption2 = Integer.parseInt(sourceStrArray[1]);
                    sOption3 = Integer.parseInt(sourceStrArray[2]);

                    getDefaultAddress(sOption1, sOption2, sOption3);
                }
                break;
            case R.id.tv_right_address://右侧地址
                if (mBean != null) {
                    showAddressDialog();
                } else {
                    getCityNetData(2);
                }
                selAddress = 2;

                closeInputMethodManager();

                if (!android.text.TextUtils.isEmpty(rightAddressId)) {
                    String[] sourceStr1Array = rightAddressId.split(",");
                    sOption1 = Integer.parseInt(sourceStr1Array[0]);
                    sOption2 = Integer.parseInt(sourceStr1Array[1]);
                    sOption3 = Integer.parseInt(sourceStr1Array[2]);

                    getDefaultAddress(sOption1, sOption2, sOption3);
                }
                break;
            default:
                break;
        }
    }

    private void showAddressDialog() {
        // Given the top-level region list; the window is set to wrap its width and fill the
        // height.
        final AddressSelDialog dialog = new AddressSelDialog(this, R.style.myCustom_dialog, mPList);
        dialog.show();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.address_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        dialog.setTextBackListener(new AddressSelDialog.TextBack() {
            @Override
            public void textback(String fullName, String cityName, String areaName, String regionIds) {
                // selAddress decides which side is written; any other value leaves both sides
                // unchanged, but the dialog still closes.
                if (selAddress == 1) {
                    // The two names are joined by two tabs for display. regionIds is the id sent to
                    // the valuation request.
                    tvAddress = cityName + "\t\t" + areaName;
                    leftAddressId = regionIds;
                    leftAddressName = tvAddress;
                    tvLeftAddress.setText(tvAddress);
                } else if (selAddress == 2) {
                    tvAddress = cityName + "\t\t" + areaName;
                    rightAddressName = tvAddress;
                    rightAddressId = regionIds;
                    tvRightAddress.setText(tvAddress);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 关闭输入法
     */
    public void closeInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the tonnage field's window token, so the keyboard hides whichever address was
        // tapped.
        imm.hideSoftInputFromWindow(editGoodsTonnage.getWindowToken(), 0);
    }

    /**
     * Turns region ids into list positions by comparing each id, as text, with the value of every
     * node in the whole tree. The search never stops early, so the last match wins, and a city is
     * matched in any province, not just the matched one. For example, sCity 1101 found as city 3
     * of some province gives this.sCity = 3.
     */
    public void getDefaultAddress(int sProvince, int sCity, int sArea) {
        for (int p = 0; p < mPList.size(); p++) {
            if ((sProvince + "").equals(mBean.getData().get(p).getValue())) {
                this.sProvince = p;
            }
            for (int c = 0; c < mBean.getData().get(p).getChildren().size(); c++) {
                if ((sCity + "").equals(mBean.getData().get(p).getChildren().get(c).getValue())) {
                    this.sCity = c;
                }
                // Cities without districts are skipped, so the district search does not iterate a
                // null list.
                if (mBean.getData().get(p).getChildren().get(c).getChildren() == null) continue;
                for (int d = 0; d < mBean.getData().get(p).getChildren().get(c).getChildren().size(); d++) {
                    if ((sArea + "").equals(mBean.getData().get(p).getChildren().get(c).getChildren().get(d).getValue())) {
                        this.sArea = d;
                    }
                }
            }
        }

        if (onDefaultAddress != null) {
            // Hands the positions, not the ids, to whoever registered through
            // setOnDefaultAddressClickListener.
            onDefaultAddress.setDefaultAddress(this.sProvince, this.sCity, this.sArea);
        }
    }

    @Override
    public void onCleanClick() {
        // The freight text belongs to the old tonnage, so it is cleared along with it.
        tvGoodsFreight.setText("");
    }

    @Override
    public void callBack(Object data, int requestCode) {
        try {
            Gson gson = new Gson();
            String code = new JSONObject(data.toString()).getString("code");
            // Request codes: 1 loads regions at start, 2 loads regions and then opens the picker,
            // 3 loads hot routes and history, and 4 returns the freight. Each is acted on only
            // when "code" is "0".
            // The regions are kept from the first answer of 1 or 2.
            if ((requestCode == 1 || requestCode == 2) && "0".equals(code) && mBean == null) {
                // Both a code 1 and a code 2 answer can arrive; the null check keeps the lists
                // from being filled twice.
                mBean = gson.fromJson(data.toString(), RegionsBean.class);
                mPList.addAll(mBean.getData());
                for (int p = 0; p < mBean.getData().size(); p++) {
                    mCList.add(mBean.getData().get(p).getChildren());
                    List<List<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>> cList = new ArrayList<>();
                    for (int c = 0; c < mBean.getData().get(p).getChildren().size(); c++) {
                        // A null district list becomes an empty one, so mDList holds an entry for
                        // every city.
                        cList.add(mBean.getData().get(p).getChildren().get(c).getChildren() == null ? new ArrayList<RegionsBean.DataBean.ChildrenBeanX.ChildrenBean>() : mBean.getData().get(p).getChildren().get(c).getChildren());
                    }
                    mDList.add(cList);
                }
            }

            // Code 2 then opens the picker. It is requested when the user taps an address before
            // the regions have loaded.
            if (requestCode == 2 && "0".equals(code)) {
                showAddressDialog();
            }

            if (requestCode == 3 && "0".equals(code)) {
                valuationBean = gson.fromJson(data.toString(), LogisticsValuationBean.class);

                // The adapter is set only when there are hot routes; with none, the list keeps its
                // current adapter.
                if (valuationBean.getData().getHot().size() > 0) {
                    valuationAdapter = new LogisticsValuationAdapter(this);
                    valuationAdapter.setValuationList(valuationBean.getData().getHot());
                    rvRoute.setAdapter(valuationAdapter);
                    valuationAdapter.notifyDataSetChanged();
                }

                // The first history entry fills in the current route; the second becomes the
                // shortcut on the history row.
                if (valuationBean.getData().getHistory().get(0) != null) {
                    leftAddressId = valuationBean.getData().getHistory().get(0).getStart_county();
                    leftAddressName = valuationBean.getData().getHistory().get(0).getStart();
                    rightAddressId = valuationBean.getData().getHistory().get(0).getEnd_county();
                    rightAddressName = valuationBean.getData().getHistory().get(0).getEnd();

                    tvLeftAddress.setText(leftAddressName);
                    tvRightAddress.setText(rightAddressName);
                }

                if (valuationBean.getData().getHistory().get(1) != null) {
                    isHistoryAddress = true;
                    historyLeftId = valuationBean.getData().getHistory().get(1).getStart_county();
                    historyRightId = valuationBean.getData().getHistory().get(1).getEnd_county();
                    historyLeftName = valuationBean.getData().getHistory().get(1).getStart();
                    historyRightName = valuationBean.getData().getHistory().get(1).getEnd();

                    // The shortcut is shown as start and end joined by "——".
                    String addressStr = valuationBean.getData().getHistory().get(1).getStart() + "——" + valuationBean.getData().getHistory().get(1).getEnd();
                    tvHistoryAddress.setText("历史查询: " + addressStr);
                }
            }

            if (requestCode == 4 && "0".equals(code)) {
                valuationBean = gson.fromJson(data.toString(), LogisticsValuationBean.class);
                // Shows the total price followed by the suitable vehicle type, with tab
                // separators.
                tvGoodsFreight.setText("运费 :\t" + valuationBean.getData().getTotalPrice() + "\t" + "元" + "\t" + "合适车型 :\t" + valuationBean.getData().getVehicleType());
                closeInputMethodManager();
            }
        } catch (Exception e) {
            // An exception at any step ends the handling of this answer, and the steps after it
            // are not done.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int httpStatus) {
        try {
            JSONObject jsonObject = new JSONObject(errorBody);
            // Failures are shown only for the valuation: its freight text is cleared and the
            // server's "message" field is shown in a toast.
            if (requestCode == 4) {
                tvGoodsFreight.setText("");
                TextUtils.toast(this, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    /**
     * Replaces the shared static listener for every instance of this screen.
     */
    public static void setOnDefaultAddressClickListener(OnDefaultAddressClickListener listener) {
        onDefaultAddress = listener;
    }
}
