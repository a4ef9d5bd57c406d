/*
 * Hosts the order fragment in a shared container layout and keeps one order flag in a static field
 * that every instance in the process shares.
 */
package com.solberex.q.myself.invoices.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.solberex.q.R;
import com.solberex.q.myself.invoices.OrderFragement;

/**
 * 订单
 */
public class OrderActivity extends FragmentActivity {

    private static String orderFlag;
    public static String getOrderFlag() {
        return orderFlag;
    }
    public static void setOrderFlag(String orderFlag) {
        OrderActivity.orderFlag = orderFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        // After recreation the fragment manager restores the fragment it already holds, so adding
        // it only on first creation avoids a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.content, new OrderFragement()).commitAllowingStateLoss();
        }
    }
}
