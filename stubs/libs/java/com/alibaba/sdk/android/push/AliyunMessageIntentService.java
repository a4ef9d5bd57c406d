/*
 * Stand-in for the Aliyun push SDK 3.x (com.alibaba.sdk.android.push.AliyunMessageIntentService), written
 * here: an IntentService that turns the opened-notification intent described in MessageReceiver into
 * onNotificationOpened(this, title, summary, extra). The other callbacks are there for subclasses to
 * override; nothing calls them.
 */
package com.alibaba.sdk.android.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public class AliyunMessageIntentService extends IntentService {

    public AliyunMessageIntentService() {
        super("AliyunMessageIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && MessageReceiver.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            onNotificationOpened(this, intent.getStringExtra(MessageReceiver.EXTRA_TITLE),
                    intent.getStringExtra(MessageReceiver.EXTRA_SUMMARY), intent.getStringExtra(MessageReceiver.EXTRA_EXTRA));
        }
    }

    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
    }

    protected void onMessage(Context context, CPushMessage message) {
    }

    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
    }

    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                               int openType, String openActivity, String openUrl) {
    }

    protected void onNotificationRemoved(Context context, String messageId) {
    }
}
