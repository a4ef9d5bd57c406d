/*
 * Shows the mail list by placing a MailListFragment in the content container. The fragment is
 * added only on the first creation, because after a recreation the fragment manager restores it.
 */
package com.solberex.q.homepage.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solberex.q.R;
import com.solberex.q.homepage.fragment.MailListFragment;

/**
 * 信箱
 */
public class MailActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (savedInstanceState == null) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.content, new MailListFragment())
                    .commitAllowingStateLoss();
        }
    }
}
