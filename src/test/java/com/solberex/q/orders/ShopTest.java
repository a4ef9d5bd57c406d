/*
 * Robolectric tests of the plastic shop list, its item detail and the user's pre-order list, run
 * against the in-process test server whose JSON store the assertions read and edit. Each test logs
 * in, opens an activity, waits for rows or a toast, then clicks list rows and the order bottom
 * sheet. Results are checked in three places: on screen, in the started or finished activity's
 * intents, and in the store rows (`orders_shop`, `orders_preorders`, `home_follows`,
 * `home_calls`). Several tests seed extra store rows first so that a list spans more than one
 * page.
 */
package com.solberex.q.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.homepage.activity.PlasticShopActivity;
import com.solberex.q.homepage.activity.PlasticShopDetailActivity;
import com.solberex.q.homepage.adapter.PlasticShopAdapter;
import com.solberex.q.myself.invoices.activity.PreOrderActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends OrdersTestBase {

    /**
     * Reads the status from the adapter's backing list rather than from the row view. The check
     * therefore reflects the model even if the row has not been rebound yet.
     */
    private static String status(RecyclerView rv, int i) {
        return ((PlasticShopAdapter) rv.getAdapter()).getList().get(i).getStatus();
    }

    /**
     * Fires IME_ACTION_SEARCH on the field, which drives the keyboard's search path.
     * `aSearchWithNoMatchSaysSo` uses the search icon instead.
     */
    private static void search(PlasticShopActivity a, String keyword) {
        EditText ed = a.findViewById(R.id.edu_plastic_shop);
        ed.setText(keyword);
        ed.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void mallListPagesSearchesAndOrdersWithinTheStock() {
        login();
        PlasticShopActivity a = open(PlasticShopActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_plastic_shopping);
        // The first page holds 10 rows. Scrolling to the end asks for page 2, which here adds one
        // row, so 11 shop items are reachable.
        waitFor(() -> rows(rv) == 10);
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 11);

        // An empty keyword is refused with a toast. "k8003" still finds the row whose name
        // contains "K8003", so the match ignores case.
        search(a, "");
        waitToast("请输入牌号、品种");
        search(a, "k8003");
        waitFor(() -> rows(rv) == 1);
        assertTrue(text(row(rv, 0), R.id.tv_shop_name).contains("K8003"));

        // For the K8003 row the sheet shows 5 tons in stock and starts at 1 ton, so subtracting is
        // refused. Four adds reach 5, and the total of 43000.0 works out to 8600 per ton. A fifth
        // add is refused as more than the stock.
        row(rv, 0).findViewById(R.id.iv_shop_place_order).performClick();
        Dialog sheet = dialog();
        assertEquals("库存 : 5吨", text(sheet.getWindow().getDecorView(), R.id.tv_shop_num));
        sheet.findViewById(R.id.iv_shop_subtract).performClick();
        waitToast("数量最低为1吨!");
        for (int i = 0; i < 4; i++) sheet.findViewById(R.id.iv_shop_shop_add).performClick();
        assertEquals("5", text(sheet.getWindow().getDecorView(), R.id.tv_stock));
        assertEquals("￥43000.0", text(sheet.getWindow().getDecorView(), R.id.tv_shop_totle_price));
        sheet.findViewById(R.id.iv_shop_shop_add).performClick();
        waitToast("不能大于库存数!");

        // The pre-order marks the row ordered in the model and closes the sheet. It also takes the
        // server's `total_num` for item 2 from 5 to 0, since the full stock was ordered.
        sheet.findViewById(R.id.iv_order_supply).performClick();
        waitToast("预下单成功!");
        assertEquals("已下单", status(rv, 0));
        assertTrue(!sheet.isShowing());
        // the ordered row's icon no longer orders
        View icon = row(rv, 0).findViewById(R.id.iv_shop_place_order);
        // This passes only if the icon is not clickable and also does not handle a performed
        // click.
        assertFalse(icon.isClickable() || icon.performClick());
        assertEquals(0, server.store.find("orders_shop", "id", "2").get("total_num").getAsInt());
    }

    @Test
    public void mallItemShowsCollectsAndReturnsTheOrderToTheList() {
        login();
        PlasticShopActivity list = open(PlasticShopActivity.class);
        RecyclerView rv = list.findViewById(R.id.rv_plastic_shopping);
        waitFor(() -> rows(rv) == 10);
        // Robolectric records started activities without launching them. The test therefore builds
        // the detail itself from the recorded intent, which carries id "1".
        row(rv, 0).findViewById(R.id.ll_item_shop).performClick();
        Intent open = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("1", open.getStringExtra("id"));

        PlasticShopDetailActivity d = open(PlasticShopDetailActivity.class, open);
        // `tv_shop_name` joins three fields with tabs. `iv_self_support` must be visible for item
        // 1.
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_shop_model).equals("T30S"));
        assertEquals("中石化\t拉丝\tT30S", text(d.getWindow().getDecorView(), R.id.tv_shop_name));
        assertEquals("买家自提", text(d.getWindow().getDecorView(), R.id.tv_shop_type));
        assertEquals(View.VISIBLE, d.findViewById(R.id.iv_self_support).getVisibility());

        // The baseline count is taken first. Each collect click must add or remove exactly one
        // `home_follows` row and flip the label.
        int follows = server.store.list("home_follows").size();
        d.findViewById(R.id.ll_shop_collect).performClick();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_shop_detail_collect).equals("已收藏"));
        assertEquals(follows + 1, server.store.list("home_follows").size());
        d.findViewById(R.id.ll_shop_collect).performClick();
        waitFor(() -> text(d.getWindow().getDecorView(), R.id.tv_shop_detail_collect).equals("收藏"));
        assertEquals(follows, server.store.list("home_follows").size());

        // One add from the initial 1 ton gives 2 tons, which is appended to the detail's choice
        // text. Ordering finishes the detail with RESULT_OK and buy="1", and item 1's stored stock
        // ends at 18.
        d.findViewById(R.id.iv_immediately_supply).performClick();
        Dialog sheet = dialog();
        sheet.findViewById(R.id.iv_shop_shop_add).performClick();
        assertEquals("中石化\t拉丝\tT30S\t2吨", text(d.getWindow().getDecorView(), R.id.tv_please_choose));
        sheet.findViewById(R.id.iv_order_supply).performClick();
        waitFor(d::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        Intent result = shadowOf(d).getResultIntent();
        assertEquals("1", result.getStringExtra("buy"));
        assertEquals(18, server.store.find("orders_shop", "id", "1").get("total_num").getAsInt());

        // Passing the detail's result back to the list marks row 0 as ordered from the result
        // alone, without a server reload.
        shadowOf(list).receiveResult(open, Activity.RESULT_OK, result);
        assertEquals("已下单", status(rv, 0));
    }

    @Test
    public void myPreOrdersListsTheUsersPreOrders() {
        login();
        PreOrderActivity a = open(PreOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_pre_order);
        // The default user has exactly one pre-order. Its price is shown with two decimals and its
        // tonnage with a "共" prefix.
        waitFor(() -> rows(rv) == 1);
        View row = row(rv, 0);
        assertEquals("独山子\t注塑\tGPPS-500", text(row, R.id.tv_shop_name));
        assertEquals("共2吨", text(row, R.id.tv_totle_tonnage));
        assertEquals("￥18600.00", text(row, R.id.tv_shop_totle_price));
        assertEquals("自提", text(row, R.id.tv_shop_self_mention));
    }

    @Test
    public void myPreOrdersAskAgainForAPageLostWithTheNetwork() {
        login();
        // Ten copies of pre-order 1, with ids p0 to p9, give 11 rows, so a second page exists
        // after the first 10.
        for (int i = 0; i < 10; i++) {
            JsonObject p = server.store.find("orders_preorders", "id", "1").deepCopy();
            p.addProperty("id", "p" + i);
            server.store.list("orders_preorders").add(p);
        }
        PreOrderActivity a = open(PreOrderActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_pre_order);
        waitFor(() -> rows(rv) == 10);
        // The offline scroll fails, and `settle(500)` lets that failure land. The online scroll
        // must then ask for page 2 again, bringing the 11th row.
        offline();
        scrollToEnd(rv);
        settle(500);
        online();
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 11);
    }

    @Test
    public void noPreOrdersShowsTheEmptyViewAndTheServiceNumberStaysCallable() {
        // User "2" has no pre-orders, so the empty view shows. The right title icon still starts
        // an intent whose data is the service number as a tel: URI.
        loginAs("2");
        PreOrderActivity a = open(PreOrderActivity.class);
        waitFor(() -> a.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.titlebar_img_right1).performClick();
        assertEquals("tel:4000100100", shadowOf(a).getNextStartedActivity().getData().toString());
    }

    @Test
    public void orderedItemCannotBeOrderedAgainAndSoldOutStockIsRefused() {
        login();
        // Item 9 is already ordered in the store, so only the disabled order icon shows.
        PlasticShopDetailActivity ordered = open(PlasticShopDetailActivity.class, "id", "9");
        waitFor(() -> ordered.findViewById(R.id.iv_immediately_supply_disable).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, ordered.findViewById(R.id.iv_immediately_supply).getVisibility());

        PlasticShopDetailActivity d = open(PlasticShopDetailActivity.class, "id", "3");
        waitFor(() -> d.findViewById(R.id.iv_immediately_supply).getVisibility() == View.VISIBLE);
        d.findViewById(R.id.iv_immediately_supply).performClick();
        // Stock is zeroed after the sheet opens. The sheet still allows 1 ton, but the server
        // refuses the order, and the detail stays open.
        server.store.find("orders_shop", "id", "3").addProperty("total_num", 0);
        dialog().findViewById(R.id.iv_order_supply).performClick();
        waitToast("库存不足");
        assertTrue(!d.isFinishing());
    }

    @Test
    public void aPendingOrFailedPageIsAskedOnceAndTheSheetsCallKeepsTheFavourite() {
        login();
        // Ten copies of item 1, with ids 90 to 99, make 21 items. That gives pages of 10, 10 and
        // 1.
        for (int i = 0; i < 10; i++) {
            JsonObject item = server.store.find("orders_shop", "id", "1").deepCopy();
            item.addProperty("id", "9" + i);
            server.store.list("orders_shop").add(item);
        }
        PlasticShopActivity a = open(PlasticShopActivity.class);
        RecyclerView rv = a.findViewById(R.id.rv_plastic_shopping);
        waitFor(() -> rows(rv) == 10);
        // the list stops at its end twice while page 2 is on its way: page 3 waits for the next stop
        synchronized (server.store) {
            // Both scrolls run while the test holds `server.store`'s monitor, so any server code
            // that synchronizes on the store waits until the block ends.
            scrollToEnd(rv);
            scrollToEnd(rv);
        }
        waitFor(() -> rows(rv) >= 20);
        waitFor(() -> !dialog().isShowing());
        // After the loading dialog closes and 500 ms pass, the count is still 20. This shows the
        // second stop at the end did not ask for page 3.
        idle(500);
        assertEquals(20, rows(rv));
        // page 3 fails without a network and comes when the list stops at its end again online
        offline();
        scrollToEnd(rv);
        waitFor(() -> !dialog().isShowing());
        online();
        scrollToEnd(rv);
        waitFor(() -> rows(rv) == 21);

        // the call icon of a favourited item's sheet leaves it favourited
        row(rv, 0).findViewById(R.id.iv_shop_place_order).performClick();
        Dialog sheet = dialog();
        sheet.findViewById(R.id.ll_shop_collect).performClick();
        waitFor(() -> text(sheet.getWindow().getDecorView(), R.id.tv_shop_collect).equals("已收藏"));
        sheet.findViewById(R.id.iv_customer_service).performClick();
        waitFor(() -> server.store.list("home_calls").size() == 1);
        idle(500);
        assertEquals("已收藏", text(sheet.getWindow().getDecorView(), R.id.tv_shop_collect));
    }

    @Test
    public void aSearchWithNoMatchSaysSo() {
        login();
        PlasticShopActivity a = open(PlasticShopActivity.class);
        waitFor(() -> rows(a.findViewById(R.id.rv_plastic_shopping)) == 10);
        ((EditText) a.findViewById(R.id.edu_plastic_shop)).setText("nothing");
        a.findViewById(R.id.iv_plastic_shop).performClick();
        waitToast("没有找到相关商品");
    }
}
