/*
 * Shows the expired-membership screen under a title bar; call(View) is a click handler that passes
 * a fixed number to BaseActivity's call(String).
 */
package com.solberex.q.myself.vip;

import android.os.Bundle;
import android.view.View;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

public class VipExpiredActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_vip_expired);
        initTileBar();
        setTitle("我的店铺");
    }

    public void call(View view) {
        call("05550100000");
    }

}
