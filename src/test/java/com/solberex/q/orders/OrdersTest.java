/*
 * Robolectric tests of the order screens, using OrdersTestBase helpers, with the seeded test
 * server as the backend. They cover the status tabs and confirming receipt, and paging that
 * recovers from network failures. They cover the detail screen offline, evaluation and complaint
 * forms, invoice detail and applying with a region picker, the signed-out list and switching the
 * company header, and parcel tracking. Most tests act through views and then check both the screen
 * text and the stored order record, read back with order(id).
 */
package com.solberex.q.orders;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.myself.invoices.OrderListFragment;
import com.solberex.q.myself.invoices.activity.ApplyInvoicesActivity;
import com.solberex.q.myself.invoices.activity.ComplaintActivity;
import com.solberex.q.myself.invoices.activity.InvoicesDetailActivity;
import com.solberex.q.myself.invoices.activity.LogisticsTrackActivity;
import com.solberex.q.myself.invoices.activity.OrderActivity;
import com.solberex.q.myself.invoices.activity.OrderAddressSelActivity;
import com.solberex.q.myself.invoices.activity.OrderDetailActivity;
import com.solberex.q.myself.invoices.activity.OrderEvaluateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OrdersTest extends OrdersTestBase {

    /** The page of the status tab with the given label. */
    private static View page(OrderActivity a, String label) {
        // Tabs are found by the "position" argument each OrderListFragment carries, which holds
        // the tab's label, not an index; every such fragment is expected to have arguments.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && label.equals(f.getArguments().getString("position"))) return f.getView();
        }
        // A missing tab fails the test with the label it looked for, instead of a null pointer
        // later.
        throw new AssertionError("no tab " + label);
    }

    private static RecyclerView tab(OrderActivity a, String label) {
        return page(a, label).findViewById(R.id.fragment_order_lv);
    }

    /**
     * Clicks child i of the tab layout view, so it assumes the tabs are its direct children in
     * display order; index 2 is the "待签收" tab.
     */
    private static void clickTab(OrderActivity a, int i) {
        ((ViewGroup) a.findViewById(R.id.tv_order_tblayout)).getChildAt(i).performClick();
    }

    /**
     * Depth-first walk that collects every ListView under v in layout order, nested ones included,
     * so the picker's columns come out left to right.
     */
    private static void findLists(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) findLists(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * Returns the first view, depth-first, whose text equals the given text exactly, or null, in
     * which case the caller's click throws.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void myOrdersTabsConfirmReceiptAndOpenTheDetail() {
        login();
        OrderActivity a = open(OrderActivity.class);
        waitFor(() -> rows(tab(a, "全部")) == 10);
        clickTab(a, 2);
        RecyclerView toSign = tab(a, "待签收");
        // Four orders await signing; confirming the first one must drop the tab to 3 rows and set
        // the stored order's "sign" to "1".
        waitFor(() -> rows(toSign) == 4);
        View card = row(toSign, 0);
        assertEquals("订单号：SO20240011", text(card, R.id.tradeorder_item_title));
        card.findViewById(R.id.tradeorder_item_img1).performClick();
        waitFor(() -> rows(toSign) == 3);
        assertEquals("1", order("11").get("sign").getAsString());

        ListView products = row(tab(a, "全部"), 0).findViewById(R.id.tradeorder_item_listview);
        // getView(0, null, …) builds a fresh row for the first product of the first card; clicking
        // it must start the detail screen for order 11.
        products.getAdapter().getView(0, null, products).performClick();
        Intent detail = started(a, OrderDetailActivity.class);
        assertEquals("11", detail.getStringExtra("orderId"));
        OrderDetailActivity d = open(OrderDetailActivity.class, detail);
        waitFor(() -> "SO20240011".equals(text(d.getWindow().getDecorView(), R.id.tv_order_no)));
        assertEquals("待开票", text(d.getWindow().getDecorView(), R.id.tv_order_state));
        assertEquals("￥113100.00", text(d.getWindow().getDecorView(), R.id.tv_order_price));
        // The sign-time row is visible because order 11 was just signed above.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_sign_time).getVisibility());
        RecyclerView trace = d.findViewById(R.id.rv_trace);
        waitFor(() -> rows(trace) == 3);
        // The first trace row shows the receipt confirmation made earlier in this test.
        assertEquals("买家已确认收货", text(row(trace, 0), R.id.accept_station_tv));
    }

    @Test
    public void orderListLoadMoreRecoversAfterFailuresAndReturningStartsAtPageOne() throws Exception {
        login();
        offline();
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<OrderActivity> c = Robolectric.buildActivity(OrderActivity.class).setup();
        OrderActivity a = c.get();
        View refresh = page(a, "全部").findViewById(R.id.refreshLayout);
        settle(500); // the first page fails
        pullUp(refresh);
        settle(500); // no page has come, so there is nothing to load after it
        online();
        // A downward drag of 400 refreshes, this time with the network back, so page 1 arrives
        // with 10 rows.
        drag(refresh, 400);
        waitFor(() -> rows(tab(a, "全部")) == 10);
        offline();
        pullUp(refresh);
        settle(500); // page 2 fails: the next pull asks for it again
        online();
        pullUp(refresh);
        // 10 + 1 rows: the retry fetched page 2 rather than skipping past it.
        waitFor(() -> rows(tab(a, "全部")) == 11);

        // leaving and coming back asks for the list from page 1 again; its answer is run as it
        // comes, before the refresh that follows
        RecyclerView.Adapter<?> shown = tab(a, "全部").getAdapter();
        // Pausing and resuming must reload the list from page 1.
        c.pause().resume();
        long end = System.currentTimeMillis() + 10000;
        // The loop stops once the adapter is replaced or the count leaves 11, or after ten
        // seconds; on timeout the count is still 11 and the assertion below fails.
        while (tab(a, "全部").getAdapter() == shown && rows(tab(a, "全部")) == 11 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(10, rows(tab(a, "全部")));
    }

    @Test
    public void anOrderShowsItsOwnSummaryWhenItCannotBeLoaded() {
        login();
        // Orders 4 and 11 are each loaded online first, so 11 is the last order the detail screen
        // saw.
        OrderDetailActivity first = open(OrderDetailActivity.class, "orderId", "4");
        waitFor(() -> "SO20240004".equals(text(first.getWindow().getDecorView(), R.id.tv_order_no)));
        OrderDetailActivity second = open(OrderDetailActivity.class, "orderId", "11");
        waitFor(() -> "SO20240011".equals(text(second.getWindow().getDecorView(), R.id.tv_order_no)));
        offline();
        OrderDetailActivity again = open(OrderDetailActivity.class, "orderId", "4");
        settle(500);
        // Offline, the reopened screen must show order 4's own number, not that of order 11 loaded
        // last.
        assertEquals("SO20240004", text(again.getWindow().getDecorView(), R.id.tv_order_no));
    }

    @Test
    public void evaluationStarsWorkWithoutTheirLabelsAndTheTextStopsAt100() {
        login();
        offline();
        OrderEvaluateActivity a = open(OrderEvaluateActivity.class, "o_id", "4", "isComment", "2");
        settle(500); // the star labels never come
        // Four service stars alone earn 10 of the 30 beans, even though the star labels never
        // loaded.
        star(a.findViewById(R.id.service_ratingbar), 4);
        assertEquals("10/30塑豆", text(a.getWindow().getDecorView(), R.id.tv_plastic_num));
        EditText ed = a.findViewById(R.id.ed_evaluate);
        // A zero-filled char array of length 100 with every NUL replaced gives exactly 100
        // characters.
        String hundred = new String(new char[100]).replace('\0', '好');
        ed.setText(hundred);
        ed.setSelection(100);
        // The field must refuse the 101st character, so the text stays at 100 and the cursor stays
        // at the end.
        ed.getText().insert(100, "了"); // the 101st character, typed at the end
        assertEquals(hundred, ed.getText().toString());
        assertEquals(100, ed.getSelectionStart());
    }

    @Test
    public void evaluationPostsStarsAndTextAndShowsReadOnly() {
        login();
        OrderEvaluateActivity a = open(OrderEvaluateActivity.class, "o_id", "4", "isComment", "2");
        waitStars(a);
        // With isComment "2" the logistics rating row is hidden.
        assertEquals(View.GONE, a.findViewById(R.id.ll_is_logistics).getVisibility());
        star(a.findViewById(R.id.service_ratingbar), 4);
        star(a.findViewById(R.id.invoice_ratingbar), 5);
        assertEquals("满意", text(a.getWindow().getDecorView(), R.id.tv_evaluate_grade1));
        ((EditText) a.findViewById(R.id.ed_evaluate)).setText("发货很及时，开票速度也很快");
        // With both ratings and the text filled in, the full 30 of 30 beans is shown.
        assertEquals("30/30塑豆", text(a.getWindow().getDecorView(), R.id.tv_plastic_num));
        a.findViewById(R.id.btn_evaluate_submit).performClick();
        waitToast("评价提交成功!");
        assertTrue(a.isFinishing());
        // The stored score lists service 4 and invoice 5, then 0 for the two ratings not given.
        assertEquals("[4,5,0,0]", order("4").getAsJsonObject("comment").get("score").toString());

        // isCommentDetail "1" opens the saved evaluation read-only: same text, invoice label "很快"
        // for 5 stars, no submit button.
        OrderEvaluateActivity v = open(OrderEvaluateActivity.class, "o_id", "4", "isCommentDetail", "1");
        waitFor(() -> "发货很及时，开票速度也很快".equals(text(v.getWindow().getDecorView(), R.id.ed_evaluate)));
        assertEquals("很快", text(v.getWindow().getDecorView(), R.id.tv_evaluate_grade2));
        assertEquals("30/30塑豆", text(v.getWindow().getDecorView(), R.id.tv_plastic_num));
        assertEquals(View.GONE, v.findViewById(R.id.btn_evaluate_submit).getVisibility());
    }

    @Test
    public void complaintPostsAndClosesAndAsksForText() {
        login();
        ComplaintActivity a = open(ComplaintActivity.class, "o_id", "3");
        // Submitting with no type chosen and no text must be refused with a prompt.
        a.findViewById(R.id.btn_complaint_submit).performClick();
        waitToast("请完善投诉信息!");
        a.findViewById(R.id.iv_service_complaint).performClick();
        ((EditText) a.findViewById(R.id.ed_complaint_content)).setText("业务员回复太慢");
        a.findViewById(R.id.btn_complaint_submit).performClick();
        waitToast("投诉成功，我们会尽快处理");
        assertTrue(a.isFinishing());
        JsonObject complaint = order("3").getAsJsonObject("complaint");
        // Choosing the service complaint icon stores the complaint with type "2".
        assertEquals("2", complaint.get("type").getAsString());
        assertEquals("业务员回复太慢", complaint.get("content").getAsString());
    }

    @Test
    public void invoiceDetailsShowAndApplyingPostsTheChosenAddress() {
        login();
        InvoicesDetailActivity detail = open(InvoicesDetailActivity.class, "o_id", "4");
        ListView items = detail.findViewById(R.id.lv_invoice_detail);
        waitFor(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        assertEquals("全部开票", text(detail.getWindow().getDecorView(), R.id.tv_invoice_status));
        // The row view is built directly from the adapter to read the tonnage of its only item.
        assertEquals("6吨", text(items.getAdapter().getView(0, null, items), R.id.item_lv_invoice_tonnage));

        ApplyInvoicesActivity apply = open(ApplyInvoicesActivity.class, "o_id", "3");
        waitFor(() -> "上海市上海市浦东新区张江路100号".equals(text(apply.getWindow().getDecorView(), R.id.tv_invoice_address)));
        apply.findViewById(R.id.ll_invoice_address).performClick();
        // The picker screen is opened with the very intent the apply screen started, so it gets
        // the same extras.
        OrderAddressSelActivity sel = open(OrderAddressSelActivity.class, started(apply, OrderAddressSelActivity.class));
        // mBean is read by reflection; once it is set, the saved address has loaded and the fields
        // below are filled.
        waitFor(() -> field(sel, "mBean") != null && "张江路100号".equals(text(sel.getWindow().getDecorView(), R.id.address_edit_ending)));
        assertEquals("测试用户", text(sel.getWindow().getDecorView(), R.id.tv_address_name));
        sel.findViewById(R.id.addselected_ll).performClick();
        Dialog picker = dialog();
        List<ListView> columns = new ArrayList<>();
        findLists(picker.getWindow().getDecorView(), columns);
        // Picks position 2 in the first column; the expected region is then built from each
        // column's checked item, so the names are read from the picker instead of written into the
        // test.
        columns.get(0).performItemClick(null, 2, 2);
        String region = "";
        for (ListView column : columns) region += column.getAdapter().getItem(column.getCheckedItemPosition());
        withText(picker.getWindow().getDecorView(), "确定").performClick();
        assertEquals(region, text(sel.getWindow().getDecorView(), R.id.address_edit_starting));
        ((EditText) sel.findViewById(R.id.address_edit_ending)).setText("西湖路1号");
        // Editing the street turns the title-bar button into "保存".
        assertEquals("保存", text(sel.getWindow().getDecorView(), R.id.titlebar_text_right));
        sel.findViewById(R.id.titlebar_text_right).performClick();
        assertTrue(sel.isFinishing());

        String shown = region + "西湖路1号";
        // When the picker screen finishes, the apply screen must show the new region with the new
        // street.
        waitFor(() -> shown.equals(text(apply.getWindow().getDecorView(), R.id.tv_invoice_address)));
        apply.findViewById(R.id.btn_apply_invoice).performClick();
        waitToast("开票申请已提交");
        assertTrue(apply.isFinishing());
        assertEquals(1, order("3").getAsJsonArray("invoices").size());
        assertEquals("西湖路1号", server.store.find("orders_addresses", "user_id", "1").get("address").getAsString());
        // origin_ids must no longer be "2|201|20101", so the region ids were saved along with the
        // street.
        assertFalse("2|201|20101".equals(server.store.find("orders_addresses", "user_id", "1").get("origin_ids").getAsString()));
    }

    @Test
    public void signedOutTheOrdersAreEmptyAndTheCompanyHeaderSwitchesTheList() {
        // Opened before login(), so the list has no orders and must show its empty view.
        OrderActivity out = open(OrderActivity.class);
        View empty = page(out, "全部").findViewById(R.id.ll_empty_order);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);

        login();
        OrderActivity a = open(OrderActivity.class);
        waitFor(() -> rows(tab(a, "全部")) == 10 && a.findViewById(R.id.tv_switch_head).getVisibility() == View.VISIBLE);
        a.findViewById(R.id.tv_switch_head).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView heads = popup.getContentView().findViewById(R.id.lv_switch_head);
        // Picking row 1 of the header popup stores "2" as switch_uid, and the list reloads to that
        // company's single order.
        heads.performItemClick(null, 1, 1);
        assertEquals("2", SharedUtils.getSharedUtils().getData(a, "switch_uid"));
        waitFor(() -> rows(tab(a, "全部")) == 1);
        assertEquals("订单号：SO20240012", text(row(tab(a, "全部"), 0), R.id.tradeorder_item_title));
    }

    @Test
    public void anInvoiceAddressCanBeInACityWithoutAreas() {
        login();
        JsonObject city = new JsonObject();
        city.addProperty("value", "303");
        city.addProperty("label", "温州市");
        // Adds city "303", with no area list, under the third top-level region.
        server.store.value("orders_regions").getAsJsonArray().get(2).getAsJsonObject().getAsJsonArray("children").add(city);
        OrderAddressSelActivity sel = open(OrderAddressSelActivity.class);
        waitFor(() -> field(sel, "mBean") != null && "张江路100号".equals(text(sel.getWindow().getDecorView(), R.id.address_edit_ending)));
        sel.findViewById(R.id.addselected_ll).performClick();
        List<ListView> columns = new ArrayList<>();
        findLists(dialog().getWindow().getDecorView(), columns);
        columns.get(0).performItemClick(null, 2, 2);
        columns.get(1).performItemClick(null, 2, 2);
        // dialog() returns the latest dialog, which is still the same picker.
        withText(dialog().getWindow().getDecorView(), "确定").performClick();
        // Picking position 2 in the second column selects the added city, and the picker must
        // accept it with no area column.
        assertEquals("浙江省温州市", text(sel.getWindow().getDecorView(), R.id.address_edit_starting));
        sel.findViewById(R.id.titlebar_text_right).performClick();
        assertTrue(sel.isFinishing());
    }

    @Test
    public void evaluationWithLogisticsNeedsAllFourRatingsAndAComplaintIsTakenOnce() {
        login();
        // isComment "1" shows the logistics row, so all four ratings are needed, while only two
        // are given below.
        OrderEvaluateActivity a = open(OrderEvaluateActivity.class, "o_id", "3", "isComment", "1");
        waitStars(a);
        star(a.findViewById(R.id.service_ratingbar), 5);
        star(a.findViewById(R.id.invoice_ratingbar), 5);
        ((EditText) a.findViewById(R.id.ed_evaluate)).setText("物流很快，开票也及时的");
        a.findViewById(R.id.btn_evaluate_submit).performClick();
        waitToast("输入内容不能少于10个字!");
        // The refused submit must store no comment on order 3.
        assertFalse(order("3").has("comment"));

        JsonObject earlier = new JsonObject();
        earlier.addProperty("type", "1");
        // A complaint is put into the store directly, so the next submit meets an order that
        // already has one.
        order("3").add("complaint", earlier);
        ComplaintActivity c = open(ComplaintActivity.class, "o_id", "3");
        ((EditText) c.findViewById(R.id.ed_complaint_content)).setText("再投诉一次");
        c.findViewById(R.id.btn_complaint_submit).performClick();
        waitToast("您已投诉过该订单");
        assertFalse(c.isFinishing());
        // After the refusal the screen stays open and the button stays clickable.
        assertTrue(c.findViewById(R.id.btn_complaint_submit).isClickable());
    }

    @Test
    public void invoiceParcelTrackingShowsTracesOrTheEmptyView() {
        login();
        // a long route: 27 more traces
        com.google.gson.JsonArray traces = order("4").getAsJsonObject("express").getAsJsonArray("traces");
        // Copies trace 1 twenty-seven times; the 30 rows expected below mean the route started
        // with 3 traces.
        for (int i = 0; i < 27; i++) traces.add(traces.get(1).deepCopy());
        LogisticsTrackActivity a = open(LogisticsTrackActivity.class, "o_id", "4");
        RecyclerView rv = a.findViewById(R.id.rv_logistics);
        waitFor(() -> rows(rv) == 30);
        assertEquals("顺丰速运 SF1002003004", text(a.getWindow().getDecorView(), R.id.tv_logistics_nmbers));
        assertEquals("上海市浦东新区张江路100号", text(row(rv, 0), R.id.tv_collect_title));
        assertEquals("已签收", text(row(rv, 0), R.id.accept_station_tv));
        // scrolled down and back up: only the first row shows the address, only the last has no divider
        for (int dy : new int[]{150, -150}) {
            for (int n = 0; n < 100 && rv.canScrollVertically(dy); n++) {
                rv.scrollBy(0, dy);
                for (int i = 0; i < rv.getChildCount(); i++) {
                    View v = rv.getChildAt(i);
                    int p = rv.getChildAdapterPosition(v);
                    assertEquals(p == 0 ? View.VISIBLE : View.GONE, v.findViewById(R.id.rl_collect).getVisibility());
                    assertEquals(p == 29 ? View.GONE : View.VISIBLE, v.findViewById(R.id.divider_line_view).getVisibility());
                }
            }
        }

        // Order 3 has no parcel traces in this test, so its tracking screen must show the empty
        // view.
        LogisticsTrackActivity none = open(LogisticsTrackActivity.class, "o_id", "3");
        waitFor(() -> none.findViewById(R.id.ll_empty_logistics).getVisibility() == View.VISIBLE);
    }
}
