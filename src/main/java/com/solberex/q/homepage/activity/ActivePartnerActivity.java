/*
 * Static info page for the partner program. Its only action, the join button, opens
 * HeadLineVipPartnerActivity on top of this one. This activity is not finished first, so Back
 * returns here.
 */
package com.solberex.q.homepage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;
import com.solberex.q.myself.partner.HeadLineVipPartnerActivity;

/**
 * 合伙人活动说明页；按钮去购买合伙人套餐
 */
public class ActivePartnerActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_partner);
        initTileBar();
        setTitle("合伙人");
        F(R.id.btn_join_partner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivePartnerActivity.this, HeadLineVipPartnerActivity.class));
            }
        });
    }
}
