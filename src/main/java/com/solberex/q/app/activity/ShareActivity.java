package com.solberex.q.app.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 分享: 把标题和内容交给系统的分享面板, 不返回结果
 */
public class ShareActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        String des = getIntent().getStringExtra("des");
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, des == null ? title : title + "\n" + des);
        startActivity(Intent.createChooser(send, title));
        finish();
    }
}
