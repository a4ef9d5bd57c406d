/*
 * Shows the details of one warehouse and a list of related warehouses, and lets the user dial its
 * phone number or open its map page. initView binds the views, reads the warehouse id from the
 * launching Intent and requests that warehouse. The response comes back through callBack with flag
 * 1 and is drawn by initWare and the list adapter. Tapping a related warehouse in initData's
 * listener repeats the same request for that warehouse and scrolls back to the top. The fields
 * wareId, wareName and wareHouseBean hold the warehouse currently on screen, and onClick reads
 * them when the phone or address icon is tapped.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.app.activity.BaseActivity1;
import com.solberex.q.common.listener.OnItemClickListener;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.homepage.adapter.WareHouseDetailAdapter;
import com.solberex.q.homepage.beans.WareHouseDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 仓库信息详情页面
 */
public class WarehouseDetailActivity extends BaseActivity1 implements ResultCallBack, View.OnClickListener {
    private LinearLayout llEmptyWare;
    private TextView tvWareName;
    private TextView tvWareCame;
    private TextView tvWarePhone;
    private TextView tvStorageCapacity;
    private TextView tvFax;
    private TextView tvSubordinateCompany;
    private TextView tvWareAddress;
    private TextView tvUnitPrice;
    private TextView tvFreightTransferFee;
    private TextView tvBulkRubber;
    private TextView tvBulkGranules;
    private TextView tvCabinetBar;
    private TextView tvFlatBar;
    private TextView tvHighHurdleBar;
    private TextView tvVanBar;
    private ImageView ivWarePhone;
    private ImageView ivSeeAddress;
    private RecyclerView rvWareHouse;
    /**
     * Id of the warehouse on screen; sent by the detail request, the phone-call record and the map
     * page URL.
     */
    private String wareId;
    private String wareName;//传到地图页的仓库名字
    private LinearLayout llBack;
    private WareHouseDetailAdapter wareHouseAdapter;
    /**
     * Last successfully parsed detail response; onClick reads the phone number from it.
     */
    private WareHouseDetailBean wareHouseBean;
    private NestedScrollView nestedScrollView;

    /**
     * 初始化状态栏
     */
    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        // Ties the status bar to the top_view placeholder in full-screen mode, under a tag naming
        // this screen.
        mImmersionBar
                .statusBarView(R.id.top_view)
                .fullScreen(true)
                .addTag("WarehouseDetailActivity")
                .init();
    }

    @Override
    public void initView() {
        super.initView();
        llEmptyWare = (LinearLayout) F(R.id.ll_empty_ware);
        tvWareName = (TextView) F(R.id.tv_ware_name);//仓库名称
        tvWareCame = (TextView) F(R.id.tv_ware_came);//仓库保管员
        tvWarePhone = (TextView) F(R.id.tv_ware_phone);//仓库电话
        tvStorageCapacity = (TextView) F(R.id.tv_storage_capacity);//库容
        tvFax = (TextView) F(R.id.tv_fax);//传真
        tvSubordinateCompany = (TextView) F(R.id.tv_subordinate_company);//所属公司
        tvWareAddress = (TextView) F(R.id.tv_ware_address);//仓库地址
        tvUnitPrice = (TextView) F(R.id.tv_unit_price);//仓库单价
        tvFreightTransferFee = (TextView) F(R.id.tv_freight_transfer_fee);//货转费
        tvBulkRubber = (TextView) F(R.id.tv_bulk_rubber);//橡胶
        tvBulkGranules = (TextView) F(R.id.tv_bulk_granules);//颗粒
        tvCabinetBar = (TextView) F(R.id.tv_cabinet_bar);//柜车
        tvFlatBar = (TextView) F(R.id.tv_flat_bar);//平板
        tvHighHurdleBar = (TextView) F(R.id.tv_high_hurdle_bar);//高栏
        tvVanBar = (TextView) F(R.id.tv_van_bar);//厢式
        ivWarePhone = (ImageView) F(R.id.iv_ware_phone);
        ivSeeAddress = (ImageView) F(R.id.iv_see_address);
        rvWareHouse = (RecyclerView) F(R.id.rv_ware_house);
        nestedScrollView = (NestedScrollView) F(R.id.ware_scrollview);
        llBack = (LinearLayout) F(R.id.titlebar_img_back);

        // The three click targets share this class's onClick, which branches on the view id.
        ivSeeAddress.setOnClickListener(this);
        ivWarePhone.setOnClickListener(this);
        llBack.setOnClickListener(this);
        //仓库
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvWareHouse.setLayoutManager(manager);
        // The list scrolls with the surrounding NestedScrollView instead of scrolling on its own.
        rvWareHouse.setNestedScrollingEnabled(false);
        // The adapter is created here but attached to the RecyclerView only in callBack, once a
        // response has a non-empty warehouse list.
        wareHouseAdapter = new WareHouseDetailAdapter(this);

        // When the extra is missing or empty, wareId stays null and that null is sent as the
        // request id.
        if (TextUtils.notEmpty(getIntent().getStringExtra("wareId"))) {
            wareId = getIntent().getStringExtra("wareId");
        }


        setListener();
        //请求 仓库
        getWarehouse(wareId);
    }


    @Override
    protected void initData() {
        super.initData();

        //设置仓库点击监听  当点击别的仓库的时候 覆盖掉上面的仓库信息
        wareHouseAdapter.setOnItemClickListener(new OnItemClickListener<WareHouseDetailBean.DataBean.WarehouseBean>() {
            @Override
            public void onItemClick(int position, WareHouseDetailBean.DataBean.WarehouseBean warehouseBean, View view) {
                // Both fields are updated before the request, so the phone-call record and the map
                // page use the tapped warehouse even before its response arrives; initWare later
                // replaces wareName with the name from the response.
                wareName = warehouseBean.getWh_name();
                wareId = warehouseBean.getId();
                //请求 仓库
                getWarehouse(warehouseBean.getId());
                //让滚动栏滚到顶部
                nestedScrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // After a 300 ms delay, a zero-velocity fling replaces any fling still
                        // running, and then the page scrolls smoothly back to the top so the new
                        // details are in view.
                        nestedScrollView.fling(0);
                        nestedScrollView.smoothScrollTo(0, 0);
                    }
                }, 300);

            }
        });
    }

    /**
     * 获取 仓库信息
     */
    public void getWarehouse(String id) {
        // id may be null (see initView). Flag 1 routes the reply to the warehouse branch of
        // callBack.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", id);
        BaseActivity.getAsyn(this, "https://api2.tradeapp.example/users/warehouse", params, this, 1, false);
    }

    /**
     * 记录拨打电话
     */

    public void getRecordPhone(boolean isDialog) {
        // Records the call against the warehouse on screen, with type "1". Flag 2 has no branch in
        // callBack, so the reply to this request is not used.
        Map<String, String> params = new HashMap<>(16);
        params.put("id", wareId);
        params.put("type", "1");
        BaseActivity.postAsyn(this, "https://api2.tradeapp.example/mobile", params, this, 2, isDialog);
    }

    @Override
    public void callBack(Object object, int flag) {
        // Malformed JSON, a missing "code" key or any error while drawing is caught and swallowed,
        // so the screen keeps what it showed before.
        try {
            Gson gson = new Gson();
            //通过JsonObject来获取某些数据
            final JSONObject jsonObject = new JSONObject(object.toString());
            // Only code "0" is treated as success. Any other code leaves the views unchanged.
            String code = jsonObject.getString("code");
            if (flag == 1) {//仓库
                if ("0".equals(code)) {
                    // The body is parsed a second time, now into the bean, because the JSONObject
                    // above was only used to read the code.
                    wareHouseBean = gson.fromJson(object.toString(), WareHouseDetailBean.class);
                    //初始化仓库数据
                    initWare(wareHouseBean);

                    //判断有没有相关联的仓库信息

                    if (wareHouseBean.getData().getWarehouse().size() > 0) {
                        // A non-empty related list hides the empty placeholder and re-attaches the
                        // adapter with the new list, so a second warehouse replaces the first list
                        // rather than adding to it.
                        llEmptyWare.setVisibility(View.GONE);
                        rvWareHouse.setVisibility(View.VISIBLE);
                        wareHouseAdapter.setWareHouseList(wareHouseBean.getData().getWarehouse());
                        rvWareHouse.setAdapter(wareHouseAdapter);
                        wareHouseAdapter.notifyDataSetChanged();
                    } else {
                        // An empty related list shows the placeholder instead of the RecyclerView.
                        llEmptyWare.setVisibility(View.VISIBLE);
                        rvWareHouse.setVisibility(View.GONE);
                    }

                }
            }

        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int flag, String msg, int errorCode) {
        // Only a 404 on the warehouse request changes the screen, by showing the empty
        // placeholder. Other failures leave the previous views in place.
        if (flag == 1) {
            if (errorCode == 404) {
                try {
                    llEmptyWare.setVisibility(View.VISIBLE);
                    rvWareHouse.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.fillInStackTrace();
                }

            }
        }
    }

    /**
     * 初始化仓库数据
     */
    public void initWare(WareHouseDetailBean wareHouseBean) {
        // A response without a data object updates no views, so the previous warehouse stays on
        // screen.
        if (wareHouseBean.getData() != null) {
            tvWareName.setText(wareHouseBean.getData().getWh_name());//仓库名称
            // The phone icon and the number are shown or hidden together, so the dial icon can
            // only be tapped when a number exists.
            if (TextUtils.notEmpty(wareHouseBean.getData().getMobile())) {
                ivWarePhone.setVisibility(View.VISIBLE);
                tvWarePhone.setVisibility(View.VISIBLE);
                tvWarePhone.setText(wareHouseBean.getData().getMobile());
            } else {
                ivWarePhone.setVisibility(View.GONE);
                tvWarePhone.setVisibility(View.GONE);
            }
            if (TextUtils.notEmpty(wareHouseBean.getData().getName())) {
                tvWareCame.setText(wareHouseBean.getData().getName());
                // A 20-pixel bottom gap is added only when the keeper's name is shown. Otherwise
                // both the text and the padding are cleared.
                tvWareCame.setPadding(0, 0, 0, 20);
            } else {
                tvWareCame.setText("");
                tvWareCame.setPadding(0, 0, 0, 0);
            }
            // The map page uses this as its title.
            wareName = wareHouseBean.getData().getWh_name();
            // Values are joined to fixed labels and units. For example, a capacity of 5000
            // displays as "库容 :  5000立方米", and a null field shows the text "null".
            tvStorageCapacity.setText("库容 :  " + wareHouseBean.getData().getCapacity() + "立方米");
            tvFax.setText("传真 :  " + wareHouseBean.getData().getFax());
            tvSubordinateCompany.setText("所属公司 :   " + wareHouseBean.getData().getC_name());
            tvWareAddress.setText(wareHouseBean.getData().getAddress());
            tvUnitPrice.setText("单价 :  " + wareHouseBean.getData().getUnit_price() + "元/吨/天");
            tvFreightTransferFee.setText("货转费 :  " + wareHouseBean.getData().getFreight_transfer_fee() + "元/吨");
            tvBulkRubber.setText("散货橡胶 :  " + wareHouseBean.getData().getBulk_rubber() + "元/吨");
            tvBulkGranules.setText("散货颗粒 :  " + wareHouseBean.getData().getBulk_granules() + "元/吨");
            tvCabinetBar.setText("柜车 :  " + wareHouseBean.getData().getCabinet_car() + "元/吨");
            tvFlatBar.setText("平板 :  " + wareHouseBean.getData().getFlat() + "元/吨");
            tvHighHurdleBar.setText("高栏 :  " + wareHouseBean.getData().getHigh_hurdle() + "元/吨");
            tvVanBar.setText("厢式 :  " + wareHouseBean.getData().getVan() + "元/吨");
        }

    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_warehouse_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The call is recorded first, then the dialer opens. The number comes from the last
            // loaded response, not from the TextView.
            case R.id.iv_ware_phone://拨打电话
                getRecordPhone(false);
                //用intent启动拨号程序
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + wareHouseBean.getData().getMobile()));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            case R.id.iv_see_address://查看地址

                // The web page is titled with wareName and its URL ends with wareId, so it follows
                // whichever warehouse was last selected.
                startActivity(new Intent(this, JumpWebviewActivtity.class)
                        .putExtra("jump_title", wareName)
                        .putExtra("jump_url", "http://q.tradeapp.example/plasticzone/plastic/map/app/yes/id/" + wareId)
                );
                break;
            case R.id.titlebar_img_back:
                finish();
                break;
        }
    }
}
