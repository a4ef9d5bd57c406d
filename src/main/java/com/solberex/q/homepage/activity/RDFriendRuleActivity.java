/*
 * Shows the activity rules screen: sets a fixed layout, sets up the shared title bar and gives it
 * the title 活动规则.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

public class RDFriendRuleActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rdfriend_rule);
        initTileBar();
        setTitle("活动规则");
    }
}
