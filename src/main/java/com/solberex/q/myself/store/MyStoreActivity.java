/*
 * Shows a store status text chosen from the "stauts" extra and, for one status, a button that
 * opens the store VIP detail screen.
 */
package com.solberex.q.myself.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.myself.vip.StoreVipDetailActivity;

/**
 * 我的店铺：按 extra "stauts" 显示店铺状态；"3"（店铺会员未开通）可去开通店铺会员
 */
public class MyStoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);
        initTileBar();
        setTitle("我的店铺");
        String stauts = getIntent().getStringExtra("stauts");
        TextView tvStatus = F(R.id.tv_store_status);
        Button btnStoreVip = F(R.id.btn_store_vip);
        // The constant comes first in each comparison, so a missing extra falls through to the
        // last branch: "2" means under review, "3" means VIP not opened, "4" means rejected, and
        // anything else or null means no store.
        if ("2".equals(stauts)) {
            tvStatus.setText("店铺审核中，请耐心等待");
        } else if ("3".equals(stauts)) {
            tvStatus.setText("店铺会员未开通");
            // The button is shown only for status "3"; for the other statuses it keeps the
            // visibility set in the layout.
            btnStoreVip.setVisibility(View.VISIBLE);
            btnStoreVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyStoreActivity.this, StoreVipDetailActivity.class));
                }
            });
        } else if ("4".equals(stauts)) {
            tvStatus.setText("店铺审核未通过，请联系客服");
        } else {
            tvStatus.setText("您还没有店铺，开通店铺请联系客服");
        }
    }
}
