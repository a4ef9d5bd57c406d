/*
 * Reuses the supply/demand detail screen for posts not published on this platform. It titles the
 * screen with the company extra and fills in company and grade before the shared request returns.
 */
package com.solberex.q.supdem.activity;

import android.os.Bundle;
import android.view.View;

/**
 * 非本平台发布（from 不为 "1"）的供求详情，extra company、plastic_number、id；无发布人可查看
 */
public class SupDem_QQ_DetailActivity extends SupDem_Detail_Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("company"));
        tvCompany.setText(getIntent().getStringExtra("company"));
        tvModel.setText("牌号:" + getIntent().getStringExtra("plastic_number"));
    }

    /**
     * Empty override, so tapping the company name starts no permission check here.
     */
    @Override
    public void onClick(View v) {
    }
}
