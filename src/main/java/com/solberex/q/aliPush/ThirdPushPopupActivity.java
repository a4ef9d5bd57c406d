/*
 * Handles a system notification tap that the push SDK delivers to this popup activity.
 * onSysNoticeOpened passes the summary and the extras map to setContent, which reads "jump_target"
 * and starts the matching in-app page. It uses the same targets and extras as MyMessageReceiver,
 * but each matched case also calls finish(), so this activity closes once the target page is
 * launched. mContext, set in onCreate, is the context every launch uses, and any exception during
 * conversion or launch is printed and swallowed.
 */
package com.solberex.q.aliPush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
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

import org.json.JSONObject;

/**
 * 通知被点击后的回调页面
 */
public class ThirdPushPopupActivity extends AndroidPopupActivity {


    final String TAG = "ThirdPushPopupActivity";
    /**
     * This activity itself, assigned in onCreate and used as the context for every startActivity
     * call in setContent.
     */
    private Context mContext;

    /**
     * Starts this popup from any context. FLAG_ACTIVITY_NEW_TASK is required when the caller is
     * not an activity, for example a receiver or service.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, ThirdPushPopupActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If setContent ran while mContext was still null, the first startActivity call would
        // throw. setContent's catch would swallow that, and no page would open.
        mContext=this;
    }

    /**
     * 系统通知的点击回调，按扩展字段跳转到对应页面。
     *
     * @param title           标题
     * @param summary         内容
     * @param extraMap        扩展字段
     */
    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {

        // As in MyMessageReceiver, the summary is passed as setContent's title, so the "custom"
        // web page gets the summary as its jump_title.
        setContent(mContext, summary, extraMap);

    }

    // Opens the page named by "jump_target" and closes this activity
    public void setContent(Context context, String title, Map<String, String> extraMap) {
        // Catches Exception rather than only JSONException, so a failed map conversion, a null
        // context or a failed launch is printed and swallowed instead of crashing the activity.
        try {
            // Wraps the string-keyed extras map so the same optString lookups used in
            // MyMessageReceiver apply here. A missing key yields an empty string.
            JSONObject json = new JSONObject(extraMap);
            String action = json.optString("jump_target");
            String id = json.optString("id");
            String peopleId = json.optString("rev_id");
            String pid = json.optString("pid");
            String url = json.optString("url");
            // Example: a map with jump_target "blacklists" and id "7" starts the blacklist detail
            // page with id "7", then finishes this activity. A missing or unknown target matches
            // no case, so nothing starts, finish() is not called and this activity stays open.
            switch (action) {
                case "users_list":
                    Intent intentMail = new Intent(context, MailActivity.class);
                    // As in every case, NEW_TASK starts the target in a task when needed, and
                    // CLEAR_TOP removes activities above an existing instance of the target.
                    intentMail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMail);
                    // finish() runs only after startActivity, so the popup is removed once the
                    // target launch has been requested, and back navigation from the target does
                    // not return to it.
                    finish();
                    break;
                case "purchase_list":
                    Intent intentSupdem = new Intent(context, SupdemListActivity.class);
                    intentSupdem.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentSupdem);
                    finish();
                    break;
                // Builds the same intent as "price": the detail page with the payload id, rev_id
                // under "userid", and isSupDem 1.
                case "purchase":
                    Intent intentSupdemDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentSupdemDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentSupdemDetail.putExtra("id", id);
                    intentSupdemDetail.putExtra("userid", peopleId);
                    intentSupdemDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentSupdemDetail);
                    finish();
                    break;
                case "price":
                    Intent intentPriceDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentPriceDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPriceDetail.putExtra("id", id);
                    intentPriceDetail.putExtra("userid", peopleId);
                    intentPriceDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentPriceDetail);
                    finish();
                    break;
                case "reply":
                    Bundle bundle = new Bundle();
                    bundle.putInt("position", 1);
                    Intent intentPriceReplyDetail = new Intent(context, SupDem_Detail_Activity.class);
                    intentPriceReplyDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentPriceReplyDetail.putExtra("id", id);
                    intentPriceReplyDetail.putExtra("userid", peopleId);
                    // The nested Bundle carries "position" as the int 1; every other extra matches
                    // "purchase".
                    intentPriceReplyDetail.putExtra("bundle", bundle);
                    intentPriceReplyDetail.putExtra("isSupDem", 1);
                    context.startActivity(intentPriceReplyDetail);
                    finish();
                    break;
                case "focuse":
                    Intent intentFans = new Intent(context, RecommendOrOtherActivity.class);
                    intentFans.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // type is the string "1" and isFans is the int 1, matching the extras
                    // MyMessageReceiver sends to this page.
                    intentFans.putExtra("type", "1");
                    intentFans.putExtra("isFans", 1);
                    context.startActivity(intentFans);
                    finish();
                    break;
                case "system":
                    Intent intentMember = new Intent(context, OpenMemberVipActivity.class);
                    intentMember.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentMember.putExtra("isMember", 1);
                    context.startActivity(intentMember);
                    finish();
                    break;
                case "news_list":
                    Intent intentHeadlines = new Intent(context, HeadLinesActivity.class);
                    intentHeadlines.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentHeadlines);
                    finish();
                    break;
                case "news":
                    Intent intentHeadlinesDetail = new Intent(context, HeadLinesDetailActivity.class);
                    intentHeadlinesDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentHeadlinesDetail.putExtra("id", id);
                    // code is the string "0", sent together with the payload id and isHeadLines 1.
                    intentHeadlinesDetail.putExtra("code", "0");
                    intentHeadlinesDetail.putExtra("isHeadLines", 1);
                    context.startActivity(intentHeadlinesDetail);
                    finish();
                    break;
                case "recommend":
                    Intent intentMarketDetail = new Intent(context, MarketDetailActivity.class);
                    intentMarketDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // pid goes under "pid", and the payload id goes under "marketId" rather than
                    // "id".
                    intentMarketDetail.putExtra("pid", pid);
                    intentMarketDetail.putExtra("marketId", id);
                    context.startActivity(intentMarketDetail);
                    finish();
                    break;
                case "blacklists_list":
                    Intent intentBlackList = new Intent(context, BlackListActivity.class);
                    intentBlackList.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentBlackList);
                    finish();
                    break;
                case "blacklists":
                    Intent intentBlackListDetail = new Intent(context, BlackListDetailActivity.class);
                    intentBlackListDetail.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    intentBlackListDetail.putExtra("id", id);
                    context.startActivity(intentBlackListDetail);
                    finish();
                    break;
                case "market_list":
                    Intent intentMarket = new Intent(context, MarketActivity.class);
                    intentMarket.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentMarket);
                    finish();
                    break;
                case "product_labeling":
                    Intent intentProduct = new Intent(context, MainProductActivity.class);
                    intentProduct.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentProduct);
                    finish();
                    break;
                case "custom":
                    Intent intentWeb = new Intent(context, JumpWebviewActivtity.class);
                    intentWeb.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The url and the title argument (the summary, passed from onSysNoticeOpened)
                    // go under jump_url and jump_title.
                    intentWeb.putExtra("jump_url", url);
                    intentWeb.putExtra("jump_title", title);
                    context.startActivity(intentWeb);
                    finish();
                    break;
                case "logistics":
                    Intent intentLogistics = new Intent(context, LogisticsValuationActivity.class);
                    intentLogistics.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentLogistics);
                    finish();
                    break;
                case "warehouse":
                    Intent intentWarehouse = new Intent(context, WarehouseListActivity.class);
                    intentWarehouse.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentWarehouse);
                    finish();
                    break;
                case "partner":
                    Intent intentPartner = new Intent(context, ActivePartnerActivity.class);
                    intentPartner.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentPartner);
                    finish();
                    break;
                case "shopping":
                    Intent intentShop = new Intent(context, PlasticShopActivity.class);
                    intentShop.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intentShop);
                    finish();
                    break;
            }

        } catch (Exception e) {
            // Only the stack trace is printed. No fallback page opens, and because finish() is
            // skipped, this activity stays on screen.
            e.printStackTrace();
        }
    }
}
