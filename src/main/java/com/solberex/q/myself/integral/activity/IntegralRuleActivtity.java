/*
 * Shows a fixed rules layout under a titled bar; it sends no requests and takes no input.
 */
package com.solberex.q.myself.integral.activity;

import android.os.Bundle;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

/**
 * des:塑豆规则说明
 */
public class IntegralRuleActivtity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_rule);
        initTileBar();
        setTitle("规则说明");
    }
}
