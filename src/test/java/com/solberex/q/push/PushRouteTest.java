/*
 * Checks that an opened push notification starts the screen named by its `jump_target`, through
 * two paths. In one, the opened-notification broadcast goes to the app's own receiver; in the
 * other, the same intent launches `ThirdPushPopupActivity`. `notice` builds the intent with a
 * fixed title, summary and JSON extra. `viaReceiver` and `popup` deliver it, and `check` compares
 * the started intent with one `ROUTES` row. Every route and every rejected target is sent through
 * both paths in turn.
 */
package com.solberex.q.push;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.solberex.q.AppTestBase;
import com.solberex.q.aliPush.ThirdPushPopupActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 15: an opened push notification starts the screen of its jump_target, delivered as a broadcast to the receiver and
 * through the vendor popup activity.
 */
public class PushRouteTest extends AppTestBase {
    /**
     * A package prefix shared by every screen class name in ROUTES.
     */
    private static final String P = "com.solberex.q.";
    // jump_target, screen, extras ("#" = int extra); the push carries id 7, rev_id 9, pid 3, url U, summary S
    private static final String[][] ROUTES = {
            {"users_list", P + "homepage.activity.MailActivity", ""},
            {"purchase_list", P + "supdem.activity.SupdemListActivity", ""},
            {"purchase", P + "supdem.activity.SupDem_Detail_Activity", "id=7,userid=9,isSupDem=#1"},
            {"price", P + "supdem.activity.SupDem_Detail_Activity", "id=7,userid=9,isSupDem=#1"},
            {"reply", P + "supdem.activity.SupDem_Detail_Activity", "id=7,userid=9,isSupDem=#1,bundle=B"},
            {"focuse", P + "myself.fans.activity.RecommendOrOtherActivity", "type=1,isFans=#1"},
            {"system", P + "myself.vip.OpenMemberVipActivity", "isMember=#1"},
            {"news_list", P + "headlines.activity.HeadLinesActivity", ""},
            {"news", P + "headlines.activity.HeadLinesDetailActivity", "id=7,code=0,isHeadLines=#1"},
            {"recommend", P + "homepage.activity.MarketDetailActivity", "pid=3,marketId=7"},
            {"blacklists_list", P + "homepage.activity.BlackListActivity", ""},
            {"blacklists", P + "homepage.activity.BlackListDetailActivity", "id=7"},
            {"market_list", P + "homepage.activity.MarketActivity", ""},
            {"product_labeling", P + "myself.product.activity.MainProductActivity", ""},
            {"custom", P + "homepage.activity.JumpWebviewActivtity", "jump_url=U,jump_title=S"},
            {"logistics", P + "homepage.activity.LogisticsValuationActivity", ""},
            {"warehouse", P + "homepage.activity.WarehouseListActivity", ""},
            {"partner", P + "homepage.activity.ActivePartnerActivity", ""},
            {"shopping", P + "homepage.activity.PlasticShopActivity", ""},
    };

    /**
     * The JSON carries fixed ids that the ROUTES extras refer back to, such as rev_id 9 as
     * "userid=9". When the target is null, `jump_target` is left out entirely, so null tests a
     * missing key rather than an empty value.
     */
    private static Intent notice(String target) throws Exception {
        JSONObject extra = new JSONObject().put("id", "7").put("rev_id", "9").put("pid", "3").put("url", "U");
        if (target != null) extra.put("jump_target", target);
        return new Intent(MessageReceiver.ACTION_NOTIFICATION_OPENED)
                .putExtra(MessageReceiver.EXTRA_TITLE, "T").putExtra(MessageReceiver.EXTRA_SUMMARY, "S")
                .putExtra(MessageReceiver.EXTRA_EXTRA, extra.toString());
    }

    private static Intent viaReceiver(String target) throws Exception {
        // `setPackage` keeps the broadcast inside the app. `idle(0)` runs the main looper so the
        // receiver acts before the application's next started activity is read, which is null when
        // nothing started.
        context().sendBroadcast(notice(target).setPackage(context().getPackageName()));
        idle(0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static Activity popup(String target) throws Exception {
        // `setup()` drives the popup through create, start and resume, so it handles the notice
        // intent before the test looks at what it started.
        Activity a = Robolectric.buildActivity(ThirdPushPopupActivity.class, notice(target)).setup().get();
        idle(0);
        return a;
    }

    /**
     * The flags must equal exactly CLEAR_TOP|NEW_TASK, and the number of extras must match the
     * route's list, so any unexpected extra fails. For example, "id=7,userid=9,isSupDem=#1"
     * expects the string extras "7" and "9" plus the int extra 1.
     */
    private static void check(String[] route, Intent started) {
        assertNotNull(route[0], started);
        assertEquals(route[0], route[1], started.getComponent().getClassName());
        assertEquals(route[0], Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
        String[] extras = route[2].isEmpty() ? new String[0] : route[2].split(",");
        assertEquals(route[0], extras.length, started.getExtras() == null ? 0 : started.getExtras().size());
        for (String kv : extras) {
            String key = kv.split("=")[0], value = kv.split("=")[1];
            if (value.startsWith("#")) {
                assertEquals(route[0] + " " + key, Integer.parseInt(value.substring(1)), started.getIntExtra(key, -1));
            } else if (value.equals("B")) {
                Bundle bundle = started.getBundleExtra(key);
                assertEquals(1, bundle.getInt("position", -1));
            } else {
                assertEquals(route[0] + " " + key, value, started.getStringExtra(key));
            }
        }
    }

    @Test
    public void openedNotificationsStartTheirScreens() throws Exception {
        for (String[] route : ROUTES) {
            check(route, viaReceiver(route[0]));
            Activity a = popup(route[0]);
            check(route, shadowOf(a).getNextStartedActivity());
            // The popup must finish itself once it has routed.
            assertTrue(route[0], a.isFinishing());
        }
    }

    @Test
    public void unknownOrEmptyTargetStartsNothing() throws Exception {
        // "nothing", an empty target and a missing key must start nothing on either path. The
        // popup must also stay open in each case.
        for (String target : new String[]{"nothing", "", null}) {
            assertNull(viaReceiver(target));
            Activity a = popup(target);
            assertNull(shadowOf(a).getNextStartedActivity());
            assertFalse(a.isFinishing());
        }
    }
}
