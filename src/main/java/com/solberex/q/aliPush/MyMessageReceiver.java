/*
 * Turns an opened push notification into in-app navigation. onNotificationOpened hands the
 * notification's summary and its JSON extras string to setContent, which reads the "jump_target"
 * key and starts the matching page, passing on any ids that page needs. Notifications and messages
 * that arrive without being opened are only logged. The click-without-action, in-app and removal
 * callbacks are empty. Every page is started from the receiver's context as a new task, and parse
 * failures are printed and swallowed, so the user stays where they were.
 */
package com.solberex.q.aliPush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.solberex.q.headlines.activity.HeadLinesActivity;
import com.solberex.q.headlines.activity.HeadLinesDetailActivity;
import com.solberex.q.homepage.activity.ActivePartnerActivity;
import com.solberex.q.homepage.activity.BlackListActivity;
import com.solberex.q.homepage.activity.BlackListDetailActivity;
import com.solberex.q.homepage.activity.JumpWebviewActivtity;
import com.solberex.q.homepage.activity.LogisticsValuationActivity;
import com.solberex.q.homepage.activity.MailActivity;
import com.solberex.q.homepage.activity.MarketActivity;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.activity.PlasticShopActivity;
import com.solberex.q.homepage.activity.WarehouseListActivity;
import com.solberex.q.myself.fans.activity.RecommendOrOtherActivity;
import com.solberex.q.myself.product.activity.MainProductActivity;
import com.solberex.q.myself.vip.OpenMemberVipActivity;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;
import com.solberex.q.supdem.activity.SupdemListActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyMessageReceiver extends MessageReceiver {

    final public static String REC_TAG = "小米receiver推送";

    @Override
    public void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        // Arrival is only logged here; navigation happens later, in onNotificationOpened, when the
        // user opens the notification.
        Log.e("MPS:MessageReceiver", "Receive notification, " + "title: " + title + ", content: " + summary + ", " + "extraMap: " + extraMap);
    }

    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        // Pass-through messages trigger no navigation; only their message id, title and content
        // are logged.
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage.getMessageId() + ", title: " + cPushMessage.getTitle() + ", content:" + cPushMessage.getContent());
    }

    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extra) {
        // The summary, not the title, is passed as setContent's title argument, so the "custom"
        // web page receives the summary as its jump_title.
        setContent(context, summary, extra);
    }

    /**
     * Left empty, so clicks reported through this callback open no page.
     */
    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

    }

    // Opens the page named by "jump_target" in the notification extras
    public void setContent(Context context, String title, String extras) {
        // A malformed extras string makes the JSONObject constructor throw JSONException, which is
        // caught below, so no page opens and the error does not propagate to the SDK.
        try {
            JSONObject json = new JSONObject(extras);
            // optString returns an empty string for an absent key, so a payload without
            // "jump_target" matches no case and nothing starts. Absent id, rev_id, pid or url
            // values likewise reach the target pages as empty strings, not null.
            String action = json.optString("jump_target");
            String id = json.optString("id");
            String peopleId = json.optString("rev_id");
            String pid = json.optString("pid");
            String url = json.optString("url");
            // Example: extras {"jump_target":"news","id":"42"} reach the "news" case and start the
            // headline detail page with id "42", code "0" and isHeadLines 1. There is no default
            // branch, so an unknown target starts nothing.
            switch (action) {
                case "users_list":
                    Intent intentMail = new Intent(context, MailActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required because a receiver's context is not an
                    // activity. FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing
                    // instance of the target in its task. Every case below sets the same pair.
                    intentMail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMail);
                    break;
                case "purchase_list":
                    Intent intentSupdem = new Intent(context, SupdemListActivity.class);
                    intentSupdem.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentSupdem);
                    break;
                // "purchase" and "price" build identical intents: the detail page with the payload
                // id, rev_id under "userid", and isSupDem 1.
                case "purchase":
                    Intent intentSupdemDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentSupdemDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentSupdemDetail.putExtra("id", id);
                    intentSupdemDetail.putExtra("userid", peopleId);
                    intentSupdemDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentSupdemDetail);
                    break;
                case "price":
                    Intent intentPriceDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentPriceDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPriceDetail.putExtra("id", id);
                    intentPriceDetail.putExtra("userid", peopleId);
                    intentPriceDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentPriceDetail);
                    break;
                // Same detail page and extras as "purchase", plus a nested Bundle under "bundle"
                // whose "position" is the int 1.
                case "reply":
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    Intent intentPriceReplyDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentPriceReplyDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPriceReplyDetail.putExtra("id", id);
                    intentPriceReplyDetail.putExtra("userid", peopleId);
                    intentPriceReplyDetail.putExtra("bundle", bundle);
                    intentPriceReplyDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentPriceReplyDetail);
                    break;
                case "focuse":
                    Intent intentFans = new Intent(context, RecommendOrOtherActivity.class);
                    intentFans.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // type is put as the string "1" while isFans is the int 1. The receiving page
                    // must read each extra with the matching type, or it gets its default instead.
                    intentFans.putExtra("type", "1");
                    intentFans.putExtra("isFans", 1);
                    context.startActivity(intentFans);
                    break;
                case "system":
                    Intent intentMember = new Intent(context, OpenMemberVipActivity.class);
                    intentMember.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The membership page is opened with isMember 1 and no ids from the payload.
                    intentMember.putExtra("isMember", 1);
                    context.startActivity(intentMember);
                    break;
                case "news_list":
                    Intent intentHeadlines = new Intent(context, HeadLinesActivity.class);
                    intentHeadlines.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentHeadlines);
                    break;
                case "news":
                    Intent intentHeadlinesDetail = new Intent(context, HeadLinesDetailActivity.class);
                    intentHeadlinesDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentHeadlinesDetail.putExtra("id", id);
                    // code is the string "0", not an int, and it goes alongside the payload id.
                    intentHeadlinesDetail.putExtra("code", "0");
                    intentHeadlinesDetail.putExtra("isHeadLines", 1);
                    context.startActivity(intentHeadlinesDetail);
                    break;
                case "recommend":
                    Intent intentMarketDetail = new Intent(context, MarketDetailActivity.class);
                    intentMarketDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The payload's pid goes under "pid", and its id goes under "marketId" rather
                    // than "id".
                    intentMarketDetail.putExtra("pid", pid);
                    intentMarketDetail.putExtra("marketId", id);
                    context.startActivity(intentMarketDetail);
                    break;
                case "blacklists_list":
                    Intent intentBlackList = new Intent(context, BlackListActivity.class);
                    intentBlackList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentBlackList);
                    break;
                case "blacklists":
                    Intent intentBlackListDetail = new Intent(context, BlackListDetailActivity.class);
                    intentBlackListDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only the blacklist entry's id is forwarded; rev_id, pid and url are ignored
                    // for this target.
                    intentBlackListDetail.putExtra("id", id);
                    context.startActivity(intentBlackListDetail);
                    break;
                case "market_list":
                    Intent intentMarket = new Intent(context, MarketActivity.class);
                    intentMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMarket);
                    break;
                case "product_labeling":
                    Intent intentProduct = new Intent(context, MainProductActivity.class);
                    intentProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentProduct);
                    break;
                case "custom":
                    Intent intentWeb = new Intent(context, JumpWebviewActivtity.class);
                    intentWeb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The web page gets the payload url and the title argument, which
                    // onNotificationOpened fills with the summary.
                    intentWeb.putExtra("jump_url", url);
                    intentWeb.putExtra("jump_title", title);
                    context.startActivity(intentWeb);
                    break;
                case "logistics":
                    Intent intentLogistics = new Intent(context, LogisticsValuationActivity.class);
                    intentLogistics.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentLogistics);
                    break;
                case "warehouse":
                    Intent intentWarehouse = new Intent(context, WarehouseListActivity.class);
                    intentWarehouse.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentWarehouse);
                    break;
                case "partner":
                    Intent intentPartner = new Intent(context, ActivePartnerActivity.class);
                    intentPartner.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPartner);
                    break;
                case "shopping":
                    Intent intentShop = new Intent(context, PlasticShopActivity.class);
                    intentShop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentShop);
                    break;
            }

        } catch (JSONException e) {
            // Only the stack trace is printed. The SDK callback returns normally and no page
            // opens.
            e.printStackTrace();
        }
    }

    /**
     * Empty, so notifications received while the app is open start no page from this receiver.
     */
    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

    }

    /**
     * Empty; removing a notification needs no handling here.
     */
    @Override
    protected void onNotificationRemoved(Context context, String messageId) {

    }
}
