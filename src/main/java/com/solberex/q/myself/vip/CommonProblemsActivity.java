/*
 * Displays the frequently asked questions screen using a fixed layout, with the shared title bar
 * showing its heading.
 */
package com.solberex.q.myself.vip;

import android.os.Bundle;

import com.solberex.q.R;
import com.solberex.q.app.activity.BaseActivity;

public class CommonProblemsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_problems);
        initTileBar();
        setTitle("常见问题解答");
    }
}
