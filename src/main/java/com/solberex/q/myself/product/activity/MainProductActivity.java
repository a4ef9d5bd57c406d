/*
 * Lets the user pick main products: categories in a vertical list, and the chosen category's
 * products in a two-column grid. initView wires both lists and starts the fetch; the response to
 * request 1 puts each item the server marked as checked into its category's selectPD map and then
 * attaches both adapters. Tapping a category moves the highlight flag and swaps listBeanList, so
 * the grid's span sizes follow the new category. The sure button gathers ids from every category's
 * selectPD and posts them as request 2, and a success reply closes the screen.
 */
package com.solberex.q.myself.product.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.common.net.ResultCallBack;
import com.solberex.q.common.utils.HexUtils;
import com.solberex.q.common.utils.TextUtils;
import com.solberex.q.common.view.SpaceItemDecoration;
import com.solberex.q.myself.beans.ProductClassifyBean;
import com.solberex.q.myself.product.adapter.ProductsClassifyAdapter;
import com.solberex.q.myself.product.adapter.ProductsClassifyDetailAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述：主营产品选择
 */

public class MainProductActivity extends BaseActivity implements View.OnClickListener, ResultCallBack {
    private TextView tvSure;
    private TextView tvReset;
    private RecyclerView rvProduct;
    private RecyclerView rvProductDetail;
    private ProductsClassifyAdapter classifyAdapter;
    private ProductsClassifyDetailAdapter classifyDetailAdapter;
    private List<ProductClassifyBean.DataBean> dataBeanList = new ArrayList<>();
    private List<ProductClassifyBean.DataBean.ListBean> listBeanList = new ArrayList<>();
    /**
     * Ids for a single submit; it is cleared at the start of each submit, so repeated taps do not
     * add the same ids twice.
     */
    private ArrayList<String> selectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_product);
        initTileBar();
        setTitle("我的主营产品");
        initView();
    }

    private void initView() {
        tvSure = F(R.id.tv_product_sure);
        tvReset = F(R.id.tv_product_reset);
        tvSure.setOnClickListener(this);
        tvReset.setOnClickListener(this);

        rvProduct = F(R.id.lv_main_product);
        rvProduct.setLayoutManager(new LinearLayoutManager(this));
        rvProductDetail = F(R.id.lv_main_product_detail);
        rvProductDetail.addItemDecoration(new SpaceItemDecoration(15, 30));
        // Two columns: a span of 2 fills a whole row, and a span of 1 takes half of one.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the listBeanList field when called: the shown category's list.
                return setSpanSize(position, listBeanList);
            }
        });
        rvProductDetail.setLayoutManager(gridLayoutManager);
        classifyAdapter = new ProductsClassifyAdapter(this);
        classifyDetailAdapter = new ProductsClassifyDetailAdapter();

        // The fetch starts only after both adapters exist, because callBack attaches them when the
        // response arrives.
        getProductsList();

        setListener();
    }

    private void setListener() {
        classifyAdapter.setOnItemClickListener(new ProductsClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The old position is saved before flag changes, so both the previously
                // highlighted row and the new one are redrawn.
                int flag = classifyAdapter.flag;
                classifyAdapter.flag = position;
                classifyAdapter.notifyItemChanged(flag);
                classifyAdapter.notifyItemChanged(position);
                // listBeanList must be swapped before the grid lays out again, because the span
                // lookup reads from it by position.
                listBeanList = dataBeanList.get(position).getList();
                classifyDetailAdapter.setChildProductList(MainProductActivity.this, dataBeanList, classifyAdapter);
                // Setting the adapter again makes the grid drop its rows and bind them afresh for
                // the chosen category.
                rvProductDetail.setAdapter(classifyDetailAdapter);
            }
        });
    }

    private int setSpanSize(int position, List<ProductClassifyBean.DataBean.ListBean> listBeanList) {
        ProductClassifyBean.DataBean.ListBean listBean = listBeanList.get(position);
        // A name longer than 7 characters takes both columns: an 8-character name gets span 2 and
        // sits alone on its row, while a 5-character name gets span 1 and can share a row.
        return listBean.getName().length() > 7 ? 2 : 1;
    }

    @Override

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_product_sure:
                selectList.clear();
                for (ProductClassifyBean.DataBean dataBean : dataBeanList) {
                    // The selectPD keys are item indexes within a category, so only the values
                    // matter here; each value adds its id.
                    for (Map.Entry<Integer, ProductClassifyBean.DataBean.ListBean> integerListBeanEntry : dataBean.selectPD.entrySet()) {
                        selectList.add(integerListBeanEntry.getValue().getId());
                    }
                }
                String ids = HexUtils.listToString(selectList);
                // With nothing selected, no request is sent and a toast asks the user to choose.
                if (selectList.size() > 0) {
                    updateProducts(ids);
                } else {
                    TextUtils.toast(this, "请选择主营产品!");
                }
                break;
        }
    }

    public void getProductsList() {
        String base_url = "https://api.shop.example/personal/label";
        Map<String, String> map = new HashMap<>();
        // The final argument 1 is the id that callBack receives, which tells this list response
        // apart from the update response.
        getAsyn(this, base_url, map, this, 1);
    }

    public void updateProducts(String ids) {
        String base_url = "https://api.shop.example/personal/label";
        Map<String, String> map = new HashMap<>();
        map.put("ids", ids);
        // Same endpoint as the fetch, sent by POST with the joined ids; id 2 sends the reply to
        // the success branch in callBack.
        postAsyn(this, base_url, map, this, 2);
    }

    @Override
    public void callBack(Object data, int id) {
        try {
            Gson gson = new Gson();
            // The body is parsed as JSON only to read code, and "0" is the only value treated as
            // success for either request.
            JSONObject jsonObject = new JSONObject(data.toString());
            String code = jsonObject.getString("code");
            if (id == 1 && "0".equals(code)) {
                try {
                    ProductClassifyBean productClassifyBean = gson.fromJson(data.toString(), ProductClassifyBean.class);
                    dataBeanList = productClassifyBean.getData();
                    // The first category's products are shown at first; an empty data list throws
                    // here, and the inner catch then skips attaching the adapters.
                    listBeanList = dataBeanList.get(0).getList();
                    for (ProductClassifyBean.DataBean dataBean : dataBeanList) {
                        List<ProductClassifyBean.DataBean.ListBean> list = dataBean.getList();
                        for (int i = 0; list != null && i < list.size(); i++) {
                            ProductClassifyBean.DataBean.ListBean listBean = list.get(i);
                            // An item the server marked has its checked flag cleared and check set
                            // to true, and it is stored in selectPD under its index, so the sure
                            // button counts it as selected.
                            if (listBean.getChecked() == 1) {
                                listBean.setChecked(0);
                                listBean.setCheck(true);
                                dataBean.selectPD.put(i, listBean);
                            }
                        }
                    }
                    classifyAdapter.setParentProductList(dataBeanList);
                    classifyDetailAdapter.setChildProductList(this, dataBeanList, classifyAdapter);
                    rvProduct.setAdapter(classifyAdapter);
                    rvProductDetail.setAdapter(classifyDetailAdapter);
                    classifyAdapter.notifyDataSetChanged();
                    classifyDetailAdapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (id == 2 && "0".equals(code)) {
                TextUtils.toast(this, "主营产品选择成功!");
                finish();
            }
        } catch (Exception e) {
            // Outer errors, such as a body that is not JSON or has no code field, are caught and
            // dropped, so neither branch runs.
            e.fillInStackTrace();
        }
    }

    @Override
    public void failCallBack(int id, String errorBody, int httpStatus) {

    }

}
