/*
 * Receives callbacks from the push SDK's message intent service and writes each one to the Android
 * info log under REC_TAG. It opens no page and keeps no state. Each override only formats its own
 * arguments into one log line, so the callbacks can arrive in any order and any number of times
 * without affecting each other.
 */
package com.solberex.q.aliPush;

import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.push.AliyunMessageIntentService;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

/**
 * 自定义的推送消息处理后台服务类，只记录收到的推送。
 */
public class MyMessageIntentService extends AliyunMessageIntentService {

    /**
     * Every handler in this class logs under this tag, so the entries from this service can be
     * filtered together.
     */
    final public static String REC_TAG = "MyMessageIntentService";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        Log.i(REC_TAG, "收到一条推送通知 ： " + title + ", summary:" + summary);

    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        Log.i(REC_TAG, "收到一条推送消息 ： " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {

        Log.i(REC_TAG, "onNotificationOpened ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        Log.i(REC_TAG, "onNotificationClickedWithNoAction ：  : " + title + " : " + summary + " : " + extraMap);
    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        Log.i(REC_TAG, "onNotificationRemoved ： " + messageId);
    }

    /**
     * Logs all seven arguments in one line, including open type, activity and URL, but does not
     * act on any of them.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        Log.i(REC_TAG, "onNotificationReceivedInApp ：  : " + title + " : " + summary + "  " + extraMap + " : " + openType + " : " + openActivity + " : " + openUrl);
    }
}
