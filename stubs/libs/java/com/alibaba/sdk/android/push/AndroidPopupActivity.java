/*
 * Stand-in for the Aliyun push SDK 3.x (com.alibaba.sdk.android.push.AndroidPopupActivity), written here:
 * when started with the extras of an opened notification (see MessageReceiver: "title", "summary" and
 * "extra", a JSON object string), it calls onSysNoticeOpened(title, summary, map of the JSON's fields as
 * strings). The call is posted from onCreate, so it runs once onCreate has returned. Without "extra" it
 * calls nothing.
 */
package com.alibaba.sdk.android.push;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AndroidPopupActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String extra = getIntent().getStringExtra(MessageReceiver.EXTRA_EXTRA);
        if (extra == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Map<String, String> map = new HashMap<>();
                try {
                    JSONObject json = new JSONObject(extra);
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        map.put(key, json.optString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                onSysNoticeOpened(getIntent().getStringExtra(MessageReceiver.EXTRA_TITLE),
                        getIntent().getStringExtra(MessageReceiver.EXTRA_SUMMARY), map);
            }
        });
    }

    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
    }
}
