/*
 * Shows a list of supply chain products and records the user's interest in them. On create it
 * checks the stored company name. If that name is missing, it first fetches the user's profile and
 * caches the mobile, user id, company and name in SharedUtils, then loads the product list;
 * otherwise it loads the list at once. getData sends those cached values as query parameters and
 * gives the returned products to the adapter, and pull-to-refresh repeats only that step. Tapping
 * a product opens its detail screen and posts an apply record carrying the product and the same
 * cached user fields.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.homepage.adapter.SupplyChainAdapter;
import com.solberex.q.homepage.beans.SupplyChainBean;
import com.solberex.q.homepage.beans.SupplyChainBeanListWrapper;
import com.solberex.q.myself.beans.MyZone;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplyChainActivity extends BaseActivity {

    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    SupplyChainAdapter adapter;
    SharedUtils sharedUtils;
    private List<SupplyChainBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_chain);
        initTileBar();
        setTitle("供应链服务");
        recyclerView = (RecyclerView) F(R.id.recyclerView);
        refreshLayout = (SmartRefreshLayout) F(R.id.refreshLayout);
        items.add(new SupplyChainBean());
        adapter = new SupplyChainAdapter(this);
        sharedUtils = SharedUtils.getSharedUtils();
        adapter.setItemClick(new SupplyChainItemClick() {
            @Override
            public void onClick(SupplyChainBean bean) {
                Intent intent = new Intent(SupplyChainActivity.this, SupplyChainDetalActivity.class);
                // Concatenation turns the id into a String because the detail screen reads it with
                // getStringExtra, which returns null for an extra of another type; a null id
                // becomes the text "null".
                intent.putExtra("id", "" + bean.getProduct_id());
                startActivity(intent);

                // Both callbacks of this post are empty, so a failed record is neither retried nor
                // shown, and the detail screen opens regardless.
                Map<String, String> map = new HashMap<>();
                map.put("product_id", "" + bean.getProduct_id());
                map.put("product_name", "" + bean.getName());
                // Cached profile fields can be null or empty if no profile was ever stored; they
                // go into the map as they are.
                map.put("c_name", sharedUtils.getData(SupplyChainActivity.this, "C_NAME"));
                map.put("name", sharedUtils.getData(SupplyChainActivity.this, "NAME"));
                map.put("mobile", sharedUtils.getData(SupplyChainActivity.this, "PHONE"));
                map.put("user_id", sharedUtils.getData(SupplyChainActivity.this, "userid"));
                // Seconds since the epoch, truncated by integer division: 12,345 ms becomes 12.
                map.put("input_time", "" + System.currentTimeMillis() / 1000);
                postAsyn(SupplyChainActivity.this, "https://api2.supply.example/supply/product/apply", map, new ResultCallBack() {
                    @Override
                    public void callBack(Object o, int requestCode) {

                    }

                    @Override
                    public void failCallBack(int requestCode, String errorMsg, int httpStatus) {

                    }
                }, 200, false);
            }
        });
        // Notice texts come from a string array resource, not from the server.
        adapter.setNotices(Arrays.asList(getResources().getStringArray(R.array.supply_strings)));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // TextUtils.isEmpty is true for both null and "", so a company name that was never cached
        // triggers the profile fetch first; only this key decides, even if the other keys are
        // missing.
        if (TextUtils.isEmpty(sharedUtils.getData(SupplyChainActivity.this, "C_NAME"))) {
            getMyzone();
        } else {
            getData();
        }

        // Pull-to-refresh reloads only the list with the cached profile and never refetches the
        // profile.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getData();
            }
        });
    }

    //获取MyZone数据
    private void getMyzone() {
        // Only a reply with code "0" and a non-null data block updates the cache, and then all
        // four keys are written together.
        Map<String, String> map = new HashMap<>(16);
        map.put("user_id", "0");
        getAsyn(this, "https://api2.supply.example/MyZone", map, new ResultCallBack() {
            @Override
            public void callBack(Object o, int requestCode) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("code");
                    Gson gson = new Gson();
                    if ("0".equals(code)) {
                        MyZone myZone = gson.fromJson(o.toString(), MyZone.class);
                        MyZone.DataBean data = myZone.getData();
                        if (data != null) {
                            sharedUtils.setData(SupplyChainActivity.this, "PHONE", data.getMobile());
                            sharedUtils.setData(SupplyChainActivity.this, "userid", data.getUser_id());
                            sharedUtils.setData(SupplyChainActivity.this, "C_NAME", data.getC_name());
                            sharedUtils.setData(SupplyChainActivity.this, "NAME", data.getName());
                        }
                    }
                } catch (Exception e) {

                } finally {
                    // Runs after success, after a non-zero code and after any parse exception, and
                    // failCallBack calls getData too, so the list is requested however the profile
                    // fetch ends.
                    getData();
                }
            }

            @Override
            public void failCallBack(int requestCode, String errorMsg, int httpStatus) {
                getData();
            }
        }, 1, false);
    }

    /**
     * Sends the cached profile and a timestamp; only a reply with code "0" replaces the adapter's
     * items, and any other code keeps the current ones.
     */
    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("c_name", sharedUtils.getData(this, "C_NAME"));
        map.put("name", sharedUtils.getData(this, "NAME"));
        map.put("mobile", sharedUtils.getData(this, "PHONE"));
        map.put("user_id", sharedUtils.getData(this, "userid"));
        map.put("input_time", "" + System.currentTimeMillis() / 1000);

        getAsyn(this, "https://api2.supply.example/supply/product", map, new ResultCallBack() {
            @Override
            public void callBack(Object o, int requestCode) {
                LoadingDialog.getInstance(SupplyChainActivity.this).dismiss();
                try {
                    Gson gson = new Gson();
                    JSONObject jsonObject = new JSONObject(o.toString());
                    String code = jsonObject.getString("code");
                    if ("0".equals(code)) {
                        SupplyChainBeanListWrapper wrapper = gson.fromJson(o.toString(), SupplyChainBeanListWrapper.class);
                        adapter.setItems(wrapper.getData().getProducts());
                        // Every branch, the catch included, ends the refresh animation, as does
                        // failCallBack, so the pull-down indicator stops whichever way the request
                        // ends.
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishRefresh();
                    }
                } catch (Exception e) {
                    // A missing code field, a non-JSON body or a null data block lands here and
                    // shows the network error toast.
                    e.printStackTrace();
                    refreshLayout.finishRefresh();
                    Toast.makeText(SupplyChainActivity.this, "网络错误，请重试", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void failCallBack(int requestCode, String errorMsg, int httpStatus) {
                Toast.makeText(SupplyChainActivity.this, "网络错误，请重试", Toast.LENGTH_LONG).show();
                refreshLayout.finishRefresh();
            }
        }, 2);
    }

    @Override
    protected void onDestroy() {
        adapter.exit();
        super.onDestroy();
    }
}
