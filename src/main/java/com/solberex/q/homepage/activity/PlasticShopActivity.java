/*
 * Shows a searchable, paged list of plastic listings and lets the user order, follow or phone
 * about one listing from a bottom sheet. getPlasticShop loads ten rows per page under request code
 * 1, and callBack and failCallBack route each reply by its code: 1 for the list, 2 for an order, 3
 * for follow. Tapping a row opens the sheet through getPlasticShopDialog. That method stores the
 * row's id, pid, stock, price, follow flag and phone in fields, which onClick, setFollow,
 * setPlasticShopOrder and getRecordPhone read later, so the sheet must be opened before those run.
 * onActivityResult writes a row's order status and follow flag back into the adapter's list.
 */
package com.solberex.q.homepage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.EditTextField;
import com.solberex.q.common.view.WrapContentLinearLayoutManager;
import com.solberex.q.common.view.dialog.MyBottomSheetDialog;
import com.solberex.q.homepage.adapter.PlasticShopAdapter;
import com.solberex.q.homepage.beans.PlasticShopBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * One object serves as click listener, network callback and row-tap listener, so every request
 * here passes this and is told apart only by its request code.
 */
public class PlasticShopActivity extends BaseActivity implements View.OnClickListener, ResultCallBack, PlasticShopAdapter.PlasticShopListener {
    private RecyclerView rvPlasticShopping;
    private EditTextField edPlasticShop;
    private PlasticShopAdapter plasticShopAdapter;
    private ImageView ivPlasticShop, ivCustomerService, ivOrderSupply, ivShopCollect, ivShopShopAdd, ivShopSubtract;
    private TextView tvShopName, tvShopPrice, tvShopCollect, tvShopNum, tvTotleTonnage, tvShopTotlePrice, tvStock;
    private LinearLayout llShopCollect, llEmpty;
    private MyBottomSheetDialog myBottomSheetDialog;
    /**
     * Stock of the listing in the open sheet, used as the upper bound when the add button raises
     * inputValue.
     */
    private int totalNum;
    /**
     * All are set from the tapped row in getPlasticShopDialog; isFollow holds "1" or "0", and
     * singlePrice keeps the price as text that onClick parses back into a double to compute
     * totals.
     */
    private String mobile, shopId, pId, isFollow, singlePrice;
    /**
     * Collects every row loaded so far; from page 2 onward this list is the adapter's data.
     */
    private List<PlasticShopBean.DataBean> dataBeans = new ArrayList<>();
    /**
     * page is the 1-based page sent with each list request; inputValue is the tonnage chosen in
     * the sheet and is reset to 1 each time a row is tapped.
     */
    private int page = 1, inputValue = 1;
    /**
     * Set before a scroll-triggered load and cleared by either callback for request code 1, so a
     * second page request cannot start while one is pending; search and icon loads do not set it.
     */
    private boolean isLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plastic_shop);
        initTileBar();
        setRightIVResId1(R.mipmap.icon_white_shop_ask);
        setTitle("塑料商城");
        initView();
        // First load uses page 1 with an empty keyword.
        getPlasticShop("");
    }

    private void initView() {
        rvPlasticShopping = (RecyclerView) F(R.id.rv_plastic_shopping);
        edPlasticShop = (EditTextField) F(R.id.edu_plastic_shop);
        ivPlasticShop = (ImageView) F(R.id.iv_plastic_shop);
        llEmpty = (LinearLayout) F(R.id.ll_empty);
        // The right title-bar image, given its icon in onCreate, dials the stored mobile when
        // clicked.
        mIVRight1.setOnClickListener(this);
        ivPlasticShop.setOnClickListener(this);
        rvPlasticShopping.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Must run after the lookups above, since both listeners attach to rvPlasticShopping and
        // edPlasticShop.
        setListener();
        closeInputMethodManager();
    }

    public void setListener() {
        edPlasticShop.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A search runs on the IME search action, or whenever a hardware key-down event
                // arrives, such as Enter.
                boolean isSoft = actionId == EditorInfo.IME_ACTION_SEARCH;
                if (event != null && event.getAction() == KeyEvent.ACTION_DOWN) {
                    isSoft = true;
                }
                if (isSoft) {
                    // With an empty field this shows a prompt and returns false, so the editor
                    // keeps its default handling.
                    if (!TextUtils.notEmpty(edPlasticShop.getText().toString())) {
                        TextUtils.toast(PlasticShopActivity.this, "请输入牌号、品种");
                        return false;
                    } else {
                        // Resetting to page 1 makes the reply replace the adapter instead of
                        // appending to the loaded rows.
                        page = 1;
                        getPlasticShop(edPlasticShop.getText().toString());
                        return true;
                    }
                }
                return false;
            }
        });
        rvPlasticShopping.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        // The RecyclerView has stopped scrolling; load the next page when the last item is visible
                        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                        // Starts at -1 when the layout manager is not linear; with an empty list
                        // both sides of the test below are -1, so an idle scroll also requests the
                        // next page.
                        int lastComletelyItem = -1;
                        if (lm instanceof LinearLayoutManager) {
                            // Takes the last visible position, which may be only partly on screen,
                            // so reaching the bottom row is enough to start a load.
                            lastComletelyItem = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
                        }
                        if (lastComletelyItem == recyclerView.getLayoutManager().getItemCount() - 1 && !isLoading) {
                            // The page counter grows here while no page is pending; a response for page 1
                            // replaces the adapter, and any later page is appended to dataBeans.
                            page++;
                            isLoading = true;
                            getPlasticShop(edPlasticShop.getText().toString());
                        }
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        // The RecyclerView is being dragged
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        // the RecyclerView was flinged, and is now settling
                }
            }
        });
    }

    @Override
    public void onPlasticShopItemClick(PlasticShopBean.DataBean bean) {
        if (bean != null) {
            // Each new sheet starts at one ton, matching the "1" that getPlasticShopDialog puts in
            // tvStock.
            inputValue = 1;
            getPlasticShopDialog(bean);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_plastic_shop:
                // Unlike the editor action, the search icon also searches with an empty keyword,
                // which lists everything from page 1.
                page = 1;
                getPlasticShop(edPlasticShop.getText().toString());
                break;
            case R.id.iv_shop_subtract:
                // These button ids exist only inside the sheet, so myBottomSheetDialog has been
                // created by the time they are clicked.
                if (myBottomSheetDialog.isShowing()) {
                    // Quantity never drops below one ton; at 1 only a toast is shown.
                    if (inputValue > 1) {
                        inputValue = inputValue - 1;
                        tvStock.setText("" + inputValue);
                        StringBuffer stringBuffer = new StringBuffer();
                        String tonnage = "<font color='#FF0000'>" + inputValue + "</font>";
                        stringBuffer.append("共").append(tonnage).append("吨");
                        tvTotleTonnage.setText(Html.fromHtml(stringBuffer.toString()));
                        StringBuffer stringBuffer2 = new StringBuffer();
                        // Total is unit price times quantity, e.g. singlePrice "1250.5" at 3 tons
                        // gives 3751.5, shown in red after a yuan sign.
                        Double doubleSinglePrice = Double.parseDouble(singlePrice);
                        Double doubleInputValue = Double.parseDouble(inputValue + "");
                        stringBuffer2.append("<font color='#FF0000'>￥" + (doubleSinglePrice * doubleInputValue) + "</font>");
                        tvShopTotlePrice.setText(Html.fromHtml(stringBuffer2.toString()));
                    } else if (inputValue <= 1) {
                        TextUtils.toast(this, "数量最低为1吨!");
                    }
                }
                break;
            case R.id.iv_shop_shop_add:
                if (myBottomSheetDialog.isShowing()) {
                    // Quantity cannot exceed stock; with totalNum 1 or less every add is refused
                    // with a toast.
                    if (inputValue < totalNum) {
                        inputValue = inputValue + 1;
                        tvStock.setText("" + inputValue);
                        StringBuffer stringBuffer = new StringBuffer();
                        String tonnage = "<font color='#FF0000'>" + inputValue + "</font>";
                        stringBuffer.append("共").append(tonnage).append("吨");
                        tvTotleTonnage.setText(Html.fromHtml(stringBuffer.toString()));
                        StringBuffer stringBuffer2 = new StringBuffer();
                        Double doubleSinglePrice = Double.parseDouble(singlePrice);
                        Double doubleInputValue = Double.parseDouble(inputValue + "");
                        stringBuffer2.append("<font color='#FF0000'>￥" + (doubleSinglePrice * doubleInputValue) + "</font>");
                        tvShopTotlePrice.setText(Html.fromHtml(stringBuffer2.toString()));
                    } else {
                        TextUtils.toast(this, "不能大于库存数!");
                    }
                }
                break;
            case R.id.iv_shop_collect:
            case R.id.ll_shop_collect:
                // Both the heart icon and its row toggle follow from the current isFollow, passing
                // false for the dialog flag.
                setFollow(false);
                break;
            case R.id.iv_customer_service:
                // Dials the listing's phone, logs the call under the listing id (request code 4)
                // and tells the contact endpoint, whose reply is ignored.
                call(mobile);
                getRecordPhone(shopId, false);
                getAsyn(this, "https://api.plastic-mall.example/shopping/contact" + "?id=" + shopId, new HashMap<String, String>(), new ResultCallBack() {
                    @Override
                    public void callBack(Object result, int requestCode) {

                    }

                    @Override
                    public void failCallBack(int requestCode, String errorBody, int statusCode) {

                    }
                }, 200, false);
                break;
            case R.id.iv_order_supply:
                // Orders the currently selected tonnage for the listing stored by the sheet.
                setPlasticShopOrder();
                break;
            case R.id.iv_shop_close:
                // Only this close icon or a successful order dismisses the sheet, since touches
                // outside it are ignored.
                myBottomSheetDialog.dismiss();
                break;
            case R.id.titlebar_img_right1:
                // Uses the phone from the last opened sheet; before any sheet is opened mobile is
                // still null.
                call(mobile);
                // Logs the call with an empty listing id, since it is not tied to one row.
                getRecordPhone("", false);
                break;
        }
    }

    /**
     * 关闭键盘
     */
    public void closeInputMethodManager() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search field's window token, so it works whichever view has
        // focus.
        imm.hideSoftInputFromWindow(edPlasticShop.getWindowToken(), 0);
    }

    private void getPlasticShopDialog(final PlasticShopBean.DataBean dataBean) {
        mobile = dataBean.getPub_mobile();
        // A missing phone becomes an empty string, so both the dialer and the call log receive
        // text.
        if (mobile == null) {
            mobile = "";
        }
        Map<String, String> map = new HashMap<>();
        map.put("id", dataBean.getId());
        // Tells the server the listing was opened before the sheet is built; the reply is ignored.
        postAsyn(this, "https://api.plastic-mall.example/shopping/pre/order/ua", map, new ResultCallBack() {
            @Override
            public void callBack(Object result, int requestCode) {

            }

            @Override
            public void failCallBack(int requestCode, String errorBody, int statusCode) {

            }
        }, 200, false);
        // Each tap inflates a new view and dialog and rebinds the view fields, so onClick always
        // works on the most recently opened sheet.
        View view = View.inflate(this, R.layout.plastic_shopping_dialog, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.iv_shop_close);
        tvShopName = (TextView) view.findViewById(R.id.tv_shop_name);
        tvShopPrice = (TextView) view.findViewById(R.id.tv_shop_price);
        tvShopCollect = (TextView) view.findViewById(R.id.tv_shop_collect);
        tvShopNum = (TextView) view.findViewById(R.id.tv_shop_num);
        tvTotleTonnage = (TextView) view.findViewById(R.id.tv_totle_tonnage);
        tvShopTotlePrice = (TextView) view.findViewById(R.id.tv_shop_totle_price);
        ivShopSubtract = (ImageView) view.findViewById(R.id.iv_shop_subtract);
        tvStock = (TextView) view.findViewById(R.id.tv_stock);
        ivShopShopAdd = (ImageView) view.findViewById(R.id.iv_shop_shop_add);
        llShopCollect = (LinearLayout) view.findViewById(R.id.ll_shop_collect);
        ivShopCollect = (ImageView) view.findViewById(R.id.iv_shop_collect);
        ivCustomerService = (ImageView) view.findViewById(R.id.iv_customer_service);
        ivOrderSupply = (ImageView) view.findViewById(R.id.iv_order_supply);
        ivClose.setOnClickListener(this);
        ivShopSubtract.setOnClickListener(this);
        ivShopShopAdd.setOnClickListener(this);
        llShopCollect.setOnClickListener(this);
        ivShopCollect.setOnClickListener(this);
        ivCustomerService.setOnClickListener(this);
        // These fields are what setFollow, setPlasticShopOrder, getRecordPhone and the quantity
        // buttons read later.
        shopId = dataBean.getId();
        pId = dataBean.getPid();
        totalNum = dataBean.getTotal_num();
        // Kept as text and parsed back in onClick each time the quantity changes.
        singlePrice = String.valueOf(dataBean.getPrice());
        tvShopName.setText(dataBean.getF_name() + "\t" + dataBean.getProcess_type() + "\t" + dataBean.getModel());
        tvShopNum.setText("库存 : " + dataBean.getTotal_num() + "吨");
        tvStock.setText("1");
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<font color='#FF0000'>" + dataBean.getPrice() + "</font>").append("元/吨");
        tvShopPrice.setText(Html.fromHtml(stringBuffer.toString()));
        StringBuffer stringBuffer1 = new StringBuffer();
        stringBuffer1.append("共").append("<font color='#FF0000'>1</font>").append("吨");
        tvTotleTonnage.setText(Html.fromHtml(stringBuffer1.toString()));
        StringBuffer stringBuffer2 = new StringBuffer();
        Double doubleSinglePrice = dataBean.getPrice();
        // Initial total for one ton is simply the unit price, e.g. 1250.5 shows as ￥1250.5.
        stringBuffer2.append("<font color='#FF0000'>￥" + (doubleSinglePrice * 1) + "</font>");
        tvShopTotlePrice.setText(Html.fromHtml(stringBuffer2.toString()));

        // Only a "预下单" listing gets a click listener on the order button; "已下单" shows the disabled
        // image, and any other status leaves the button without a listener from this code.
        if ("预下单".equals(dataBean.getStatus())) {
            ivOrderSupply.setOnClickListener(this);
            Glide.with(this).load(R.mipmap.btn_shop_buy).fitCenter().into(ivOrderSupply);
        } else if ("已下单".equals(dataBean.getStatus())) {
            ivOrderSupply.setClickable(false);
            Glide.with(this).load(R.mipmap.btn_supply_disabled).fitCenter().into(ivOrderSupply);
        }
        isFollow = dataBean.getIs_collection();
        // "1" shows the red heart and the collected label; any other value shows the plain heart.
        ivShopCollect.setImageResource("1".equals(isFollow) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
        tvShopCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");
        myBottomSheetDialog = new MyBottomSheetDialog(this);
        myBottomSheetDialog.setContentView(view);
        myBottomSheetDialog.setCanceledOnTouchOutside(false);
        myBottomSheetDialog.show();
    }

    /**
     * Sends the current page field with a fixed size of 10 under request code 1; the keyword is
     * not stored, so each later page reads the search field again.
     */
    public void getPlasticShop(String keyword) {
        Map<String, String> map = new HashMap<>(8);
        map.put("page", String.valueOf(page));
        map.put("size", "10");
        map.put("keyword", keyword);
        getAsyn(this, "https://api.plastic-mall.example/shopping", map, this, 1);
    }

    /**
     * Sends type 2 when the listing is followed ("1") and type 1 when it is not ("0"); any other
     * value sends no type. The pid comes from the open sheet.
     */
    public void setFollow(boolean isShowDialog) {
        Map<String, String> map = new HashMap<>(16);
        if ("1".equals(isFollow)) {
            map.put("type", "2");
        } else if ("0".equals(isFollow)) {
            map.put("type", "1");
        }
        map.put("pid", pId);
        postAsyn(this, "https://api.plastic-mall.example/market/follow", map, this, 3, isShowDialog);
    }

    /**
     * Request code 2; on success callBack marks the row as ordered and closes the sheet.
     */
    public void setPlasticShopOrder() {
        Map<String, String> map = new HashMap<>(8);
        map.put("id", shopId);
        map.put("total_num", String.valueOf(inputValue));
        postAsyn(this, "https://api.plastic-mall.example/shopping/order", map, this, 2);
    }

    /**
     * The parameter hides the shopId field: the service button passes the listing id and the
     * title-bar button passes "". Type is always "7", and the reply arrives under request code 4.
     */
    public void getRecordPhone(String shopId, boolean isShowDialog) {
        Map<String, String> map = new HashMap<>(16);
        map.put("id", shopId);
        map.put("type", "7");
        map.put("mobile", mobile);
        postAsyn(this, "https://api.plastic-mall.example/mobile", map, this, 4, isShowDialog);

    }

    @Override
    public void callBack(Object result, int requestCode) {
        try {
            // Every reply must be JSON with a "code" field; otherwise the exception is caught at
            // the end and nothing further happens.
            JSONObject jsonObject = new JSONObject(result.toString());
            Gson gson = new Gson();
            String code = jsonObject.getString("code");
            if (requestCode == 1) {
                isLoading = false;
                if ("0".equals(code)) {
                    PlasticShopBean plasticShopBean = gson.fromJson(result.toString(), PlasticShopBean.class);
                    llEmpty.setVisibility(View.GONE);
                    rvPlasticShopping.setVisibility(View.VISIBLE);
                    closeInputMethodManager();
                    // Page 1 builds a new adapter on the reply's own list and copies it into
                    // dataBeans; later pages append, e.g. two pages of ten rows leave 20 in
                    // dataBeans, which becomes the adapter's list.
                    if (page == 1) {
                        plasticShopAdapter = new PlasticShopAdapter(this);
                        plasticShopAdapter.setList(plasticShopBean.getData());
                        plasticShopAdapter.setPlasticShopListener(this);
                        rvPlasticShopping.setAdapter(plasticShopAdapter);
                        dataBeans.clear();
                        dataBeans.addAll(plasticShopBean.getData());
                    } else {
                        dataBeans.addAll(plasticShopBean.getData());
                        plasticShopAdapter.setList(dataBeans);
                        plasticShopAdapter.notifyDataSetChanged();
                    }
                } else if ("404".equals(code)) {
                    // A 404 code on a later page steps page back, so the next scroll to the end
                    // asks for the same page again, e.g. 3 drops to 2 and then retries 3.
                    if (page > 1) {
                        page--;
                    }
                    TextUtils.toast(this, new JSONObject(result.toString()).getString("message"));
                }
            }
            if (requestCode == 2) {
                if ("0".equals(code)) {
                    TextUtils.toast(this, "预下单成功!");
                    // Marks the ordered row as "已下单"; the "1" only needs to be non-empty to pass
                    // disableShopped's check.
                    disableShopped(shopId, "1");
                    myBottomSheetDialog.dismiss();
                }
            }

            // Request code 3 is the follow reply. Any message other than "已收藏" sets isFollow to
            // "0" and redraws the heart icon.
            if (requestCode == 3) {
                // The server message alone decides the new follow state and which heart icon is
                // shown.
                String message = new JSONObject(result.toString()).getString("message");
                if ("已收藏".equals(message)) {
                    isFollow = "1";
                } else {
                    isFollow = "0";
                }
                ivShopCollect.setImageResource("已收藏".equals(message) ? R.mipmap.btn_shop_red_love : R.mipmap.btn_shop_love);
                tvShopCollect.setText("1".equals(isFollow) ? "已收藏" : "收藏");
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int requestCode, String errorBody, int statusCode) {
        // A failed later page is asked for again when scrolling next stops at the end.
        if (requestCode == 1) {
            // Clearing the flag lets the scroll listener send another page request.
            isLoading = false;
            if (page > 1) {
                page--;
            }
        }
        try {
            // errorBody must be JSON with a "message" field. If parsing fails, the catch below
            // ends handling with no visible effect.
            JSONObject jsonObject = new JSONObject(errorBody);
            // A 404 on the list with nothing loaded shows the empty view; with rows already
            // loaded, it only shows the server message.
            if (requestCode == 1 && statusCode == 404) {
                if (dataBeans.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    rvPlasticShopping.setVisibility(View.GONE);
                } else {
                    TextUtils.toast(this, jsonObject.getString("message"));
                }
            }
            // Order failures with 404 show the server message; other statuses show nothing.
            if (requestCode == 2 && statusCode == 404) {
                TextUtils.toast(this, jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.fillInStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This request code belongs to an activity started for a result, separate from the network
        // request codes above.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String shopId = data.getStringExtra("id");
            String isBuy = data.getStringExtra("buy");
            String follow = data.getStringExtra("follow");
            // Both helpers ignore empty values, so a missing extra leaves that part of the row
            // unchanged.
            disableShopped(shopId, isBuy);
            changeFollow(shopId, follow);
        }
    }

    /**
     * Finds the first row with the given id, writes the follow flag into it, redraws the whole
     * list and stops.
     */
    private void changeFollow(String shopId, String follow) {
        if (android.text.TextUtils.isEmpty(shopId) || android.text.TextUtils.isEmpty(follow)) {
            return;
        }
        // Reads the adapter's current list, which is the page-1 reply or dataBeans, so a list must
        // have loaded successfully before this runs.
        List<PlasticShopBean.DataBean> dataBeanList = plasticShopAdapter.getList();
        for (PlasticShopBean.DataBean item : dataBeanList) {
            if (shopId.equals(item.getId())) {
                item.setIs_collection(follow);
                plasticShopAdapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * isBuy is only checked for emptiness; a matching row's status is always set to "已下单", which
     * disables the order button the next time its sheet opens.
     */
    private void disableShopped(String shopId, String isBuy) {
        if (android.text.TextUtils.isEmpty(shopId) || android.text.TextUtils.isEmpty(isBuy)) {
            return;
        }
        List<PlasticShopBean.DataBean> dataBeanList = plasticShopAdapter.getList();
        for (PlasticShopBean.DataBean item : dataBeanList) {
            if (shopId.equals(item.getId())) {
                item.setStatus("已下单");
                plasticShopAdapter.notifyDataSetChanged();
                return;
            }
        }
    }
}
