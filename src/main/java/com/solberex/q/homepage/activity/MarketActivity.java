/*
 * Hosts HomeMarketFragment inside the shared single-fragment layout's content container.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solberex.q.R;
import com.solberex.q.homepage.fragment.HomeMarketFragment;

public class MarketActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // Added only on first creation, since after a restore the fragment manager re-creates the
        // fragment itself and a second add would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new HomeMarketFragment()).commitAllowingStateLoss();
        }
    }
}
