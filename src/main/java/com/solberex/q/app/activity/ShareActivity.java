/*
 * Builds a plain-text share from intent extras and hands it to the system chooser. The activity
 * closes at once and has no UI of its own.
 */
package com.solberex.q.app.activity;

import android.content.Intent;
import android.os.Bundle;

/**
 * 分享: 把标题、内容和邀请码交给系统的分享面板, 不返回结果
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
        // Without a description the text is the title alone.
        String text = des == null ? title : title + "\n" + des;
        // 邀请好友（type 7）分享用户的分享页，与面对面二维码中的地址相同
        if ("7".equals(getIntent().getStringExtra("type"))) {
            text += "\nhttp://share.example/#/wxshare/" + getIntent().getStringExtra("id");
        }
        if (getIntent().getStringExtra("invite_code") != null) {
            text += "\n邀请码：" + getIntent().getStringExtra("invite_code");
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser is titled with the share title, and finish() right after returns to the
        // calling screen once the user picks a target.
        startActivity(Intent.createChooser(send, title));
        finish();
    }
}
