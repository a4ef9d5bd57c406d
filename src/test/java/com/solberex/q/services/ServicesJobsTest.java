/*
 * Robolectric tests of the company risk card and its lists, the freight estimate with its address
 * picker, and the warehouse list, detail and search screens, all served from the test server's
 * store. `pick` drives the three-level address dialog and `query` submits a tonnage. Tests toggle
 * the network and hold the store's monitor to check that failed or in-flight pages are asked for
 * again, or not, at the right time. Assertions read visible text, the extras of started
 * activities, and the `home_calls`, `services_route_history` and search-history records.
 */
package com.solberex.q.services;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.common.view.dialog.AddressSelDialog;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.homepage.activity.CourtNoticeActivity;
import com.solberex.q.homepage.activity.DishonestInfoActivity;
import com.solberex.q.homepage.activity.EnterpriseInfoActivity;
import com.solberex.q.homepage.activity.LogisticsValuationActivity;
import com.solberex.q.homepage.activity.PenaltyInfoActivity;
import com.solberex.q.homepage.activity.WareHouseSearchActivity;
import com.solberex.q.homepage.activity.WarehouseDetailActivity;
import com.solberex.q.homepage.activity.WarehouseListActivity;
import com.solberex.q.myself.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 6: company risk, freight estimate, warehouses. */
public class ServicesJobsTest extends ServicesTestBase {

    @Test
    public void companyRiskShowsCardCountersAndOpensLists() {
        // Company "11" has counters on two risk rows. The row without a counter is hidden and not
        // clickable, while the dishonest-information row is clickable.
        EnterpriseInfoActivity a = Robolectric.buildActivity(EnterpriseInfoActivity.class,
                new Intent().putExtra("companyId", "11")).setup().get();
        waitFor(() -> text(a, R.id.tv_enterprise_title).equals("测试塑料公司"));
        assertEquals("王测试", text(a, R.id.tv_legal_representative));
        assertEquals("2", text(a, R.id.dragview_faith_num));
        assertEquals("1", text(a, R.id.dragview_court_num));
        assertEquals(View.GONE, a.findViewById(R.id.dragview_illegal_num).getVisibility());
        assertFalse(a.findViewById(R.id.ll_serious_violation).isClickable());
        assertTrue(a.findViewById(R.id.ll_dishonest_information).isClickable());

        // Each clickable risk row starts its list activity with companyId. The test builds each
        // one from the recorded intent and counts its rows.
        a.findViewById(R.id.ll_dishonest_information).performClick();
        Intent in = started(a, DishonestInfoActivity.class);
        assertEquals("11", in.getStringExtra("companyId"));
        DishonestInfoActivity d = Robolectric.buildActivity(DishonestInfoActivity.class, in).setup().get();
        waitFor(() -> rows(d, R.id.rv_risk_info) == 2);
        assertEquals("全部未履行", ((android.widget.TextView) rowOf(d, R.id.rv_risk_info, 0)
                .findViewById(R.id.tv_performance)).getText().toString());

        a.findViewById(R.id.ll_administrative_sanction).performClick();
        PenaltyInfoActivity p = Robolectric.buildActivity(PenaltyInfoActivity.class, started(a, PenaltyInfoActivity.class)).setup().get();
        waitFor(() -> rows(p, R.id.rv_risk_info) == 1);
        a.findViewById(R.id.ll_notice_hearing).performClick();
        CourtNoticeActivity c = Robolectric.buildActivity(CourtNoticeActivity.class, started(a, CourtNoticeActivity.class)).setup().get();
        waitFor(() -> rows(c, R.id.rv_risk_info) == 1);
        assertEquals("买卖合同纠纷", ((android.widget.TextView) rowOf(c, R.id.rv_risk_info, 0)
                .findViewById(R.id.tv_court_execution)).getText().toString());
    }

    /** Taps province, city and area in the address dialog. */
    static void pick(LogisticsValuationActivity a, int field, int... path) {
        a.findViewById(field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AddressSelDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog d = ShadowDialog.getLatestDialog();
        int[] lists = {R.id.lv_address_pro, R.id.lv_address_city, R.id.lv_address_area};
        for (int i = 0; i < path.length; i++) {
            android.widget.ListView lv = d.findViewById(lists[i]);
            lv.performItemClick(lv.getAdapter().getView(path[i], null, lv), path[i], path[i]);
        }
        assertFalse(d.isShowing());
    }

    static void query(LogisticsValuationActivity a, String ton) {
        ((EditText) a.findViewById(R.id.edit_goods_tonnage)).setText(ton);
        a.findViewById(R.id.iv_query_goods).performClick();
    }

    @Test
    public void freightEstimateFromHistoryAndPickedAddresses() {
        login();
        LogisticsValuationActivity a = Robolectric.buildActivity(LogisticsValuationActivity.class).setup().get();
        // The defaults come from the stored history: start, end, a history line and four routes.
        waitFor(() -> text(a, R.id.tv_left_address).equals("上海市\t\t浦东新区"));
        assertEquals("北京市\t\t朝阳区", text(a, R.id.tv_right_address));
        assertEquals("历史查询: 宁波市\t\t海曙区——上海市\t\t浦东新区", text(a, R.id.tv_history_address));
        assertEquals(4, rows(a, R.id.rv_route));

        // Swapping exchanges the two addresses. An empty tonnage is refused, and 10 tons between
        // the swapped cities costs 1200.00.
        a.findViewById(R.id.ll_exchange_address).performClick();
        assertEquals("北京市\t\t朝阳区", text(a, R.id.tv_left_address));
        assertEquals("上海市\t\t浦东新区", text(a, R.id.tv_right_address));
        query(a, "");
        waitToast("请输入吨数！");
        query(a, "10");
        waitFor(() -> text(a, R.id.tv_goods_freight).equals("运费 :\t1200.00\t元\t合适车型 :\t6.8米高栏车"));

        // 上海市 / 上海市 / 徐汇区 as the start: the same city costs less
        pick(a, R.id.tv_left_address, 1, 0, 1);
        assertEquals("上海市\t\t徐汇区", text(a, R.id.tv_left_address));
        query(a, "3");
        waitFor(() -> text(a, R.id.tv_goods_freight).equals("运费 :\t150.00\t元\t合适车型 :\t4.2米厢式货车"));
        JsonObject last = server.store.list("services_route_history").get(server.store.list("services_route_history").size() - 1).getAsJsonObject();
        assertEquals("2,201,20102", last.get("start_county").getAsString());
    }

    @Test
    public void freightPickerLoadsLateRegionsAndReopensWithACityWithoutAreas() {
        login();
        // 宁波市 comes without an area list
        server.store.value("orders_regions").getAsJsonArray().get(2).getAsJsonObject()
                .getAsJsonArray("children").get(1).getAsJsonObject().remove("children");
        // Regions fail to load while offline. Back online, the first picker tap must load them
        // before the dialog opens.
        offline();
        LogisticsValuationActivity a = Robolectric.buildActivity(LogisticsValuationActivity.class).setup().get();
        waitFor(() -> !LoadingDialog.getInstance(a).isShowing());
        online();
        // the regions load on the tap, then the picker opens with them
        pick(a, R.id.tv_left_address, 1, 0, 1);
        assertEquals("上海市\t\t徐汇区", text(a, R.id.tv_left_address));
        pick(a, R.id.tv_left_address, 2, 1);
        // Picking a city with no areas shows the city name in both address parts.
        assertEquals("宁波市\t\t宁波市", text(a, R.id.tv_left_address));
    }

    @Test
    public void warehouseListPagesFiltersCallsAndOpensDetail() {
        WarehouseListActivity a = Robolectric.buildActivity(WarehouseListActivity.class).setup().get();
        // 14 warehouses come as a page of 10 plus 4. Calling `rowOf` for row 9 brings the last row
        // of page 1 into view before scrolling.
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 10);
        assertEquals("仓库(14)", text(a, R.id.titlebar_text_title));
        rowOf(a, R.id.rv_list_ware_house, 9);
        // page 2 fails without a network; back online the next end of the list loads it
        offline();
        scrollEnds(a.findViewById(R.id.rv_list_ware_house));
        waitFor(() -> !LoadingDialog.getInstance(a).isShowing());
        online();
        scrollEnds(a.findViewById(R.id.rv_list_ware_house));
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 14);

        // the 华北 tab reloads with region 2
        rowOf(a, R.id.rv_top_title, 2).findViewById(R.id.tv_ware_title).performClick();
        // Tab 2 reloads with its region, and the title count follows the result to 1.
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 1 && text(a, R.id.titlebar_text_title).equals("仓库(1)"));

        // the phone icon asks for login first, then dials and records the call
        View row = rowOf(a, R.id.rv_list_ware_house, 0);
        // Before login, the phone icon opens a confirm dialog. Its sure button starts
        // LoginActivity. After login the same icon dials the keeper's number, and one call row
        // with the warehouse id "612" is recorded.
        idle(1100);
        row.findViewById(R.id.iv_item_ware_mail).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        started(a, LoginActivity.class);
        login();
        idle(1100);
        row.findViewById(R.id.iv_item_ware_mail).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000612", dial.getDataString());
        waitFor(() -> server.store.list("home_calls").size() == 1);
        assertEquals("612", server.store.list("home_calls").get(0).getAsJsonObject().get("id").getAsString());

        // Tapping the row opens the detail with wareId "612". The right title icon opens the
        // warehouse search.
        row.findViewById(R.id.ll_item_ware).performClick();
        assertEquals("612", started(a, WarehouseDetailActivity.class).getStringExtra("wareId"));
        a.findViewById(R.id.titlebar_img_right1).performClick();
        started(a, WareHouseSearchActivity.class);

        // the detail lists related warehouses; tapping one reloads the detail with it
        WarehouseDetailActivity d = Robolectric.buildActivity(WarehouseDetailActivity.class,
                new Intent().putExtra("wareId", "601")).setup().get();
        // Detail 601 lists 3 related warehouses. Tapping one reloads the same activity with that
        // warehouse instead of starting a new screen.
        waitFor(() -> text(d, R.id.tv_ware_name).equals("浦东1号塑料仓") && rows(d, R.id.rv_ware_house) == 3);
        assertEquals("库容 :  5000立方米", text(d, R.id.tv_storage_capacity));
        rowOf(d, R.id.rv_ware_house, 1).findViewById(R.id.ll_item_ware).performClick();
        waitFor(() -> text(d, R.id.tv_ware_name).equals("浦东3号塑料仓"));
        assertEquals(View.GONE, d.findViewById(R.id.iv_ware_phone).getVisibility());
        // a related warehouse without a keeper shows no keeper
        assertEquals("李仓管", text(d, R.id.tv_ware_came));
        rowOf(d, R.id.rv_ware_house, 0).findViewById(R.id.ll_item_ware).performClick();
        waitFor(() -> text(d, R.id.tv_ware_name).equals("浦东1号塑料仓"));
        assertEquals("", text(d, R.id.tv_ware_came));
    }

    @Test
    public void warehouseSearchWithHistoryTabsAndDelete() {
        login();
        WareHouseSearchActivity a = Robolectric.buildActivity(WareHouseSearchActivity.class).setup().get();
        // One history entry and three subscribed words load. An empty keyword is refused.
        waitFor(() -> count(a, R.id.mygrid_search_history) == 1 && count(a, R.id.mygrid_search_subcribe) == 3);
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitToast("请填写搜索关键词!");
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("天津");
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 1);
        assertEquals(View.GONE, a.findViewById(R.id.search_default_linear).getVisibility());
        // a result's phone icon dials and records the call
        idle(1100);
        rowOf(a, R.id.rv_list_ware_house, 0).findViewById(R.id.iv_item_ware_mail).performClick();
        assertEquals(Intent.ACTION_DIAL, shadowOf(a).getNextStartedActivity().getAction());
        waitFor(() -> server.store.list("home_calls").size() == 1);

        // 天津 has no warehouse in 华东: the sorry text with recommendations
        rowOf(a, R.id.rv_top_title, 1).findViewById(R.id.tv_ware_title).performClick();
        waitFor(() -> a.findViewById(R.id.search_result_linear_null).getVisibility() == View.VISIBLE);
        assertEquals("抱歉，未能找到相关搜索！", text(a, R.id.search_result_text_null));
        // 全国 has it: the sorry text goes
        rowOf(a, R.id.rv_top_title, 0).findViewById(R.id.tv_ware_title).performClick();
        waitFor(() -> a.findViewById(R.id.rv_list_ware_house).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.search_result_linear_null).getVisibility());
        // Recommendation 0 fills the field with 浦东 and searches, giving a full page of 10. It is
        // recorded after 天津 in the history.
        tapItem(a, R.id.mygrid_search_null, 0);
        waitFor(() -> a.findViewById(R.id.rv_list_ware_house).getVisibility() == View.VISIBLE
                && rows(a, R.id.rv_list_ware_house) == 10);
        assertEquals("浦东", text(a, R.id.supplydemand_search_edit));
        assertEquals("天津;浦东;", history("logistics"));

        // the list settles at its end twice while page 2 is on its way: page 3 is not asked yet
        RecyclerView rv = a.findViewById(R.id.rv_list_ware_house);
        // Both scrolls happen inside the store's monitor. Reaching only 11 rows, with no "no more
        // data" toast, shows page 3 was not asked for while page 2 was pending.
        synchronized (server.store) {
            rowOf(a, R.id.rv_list_ware_house, 9);
            scrollEnds(rv);
            scrollEnds(rv);
        }
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 11 && !ShadowDialog.getLatestDialog().isShowing());
        idle(500);
        assertNotEquals("没有更多数据了！", ShadowToast.getTextOfLatestToast());
        // page 2 fails without a network and comes at the next stop at the end online
        rowOf(a, R.id.rv_top_title, 0).findViewById(R.id.tv_ware_title).performClick();
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 10);
        offline();
        rowOf(a, R.id.rv_list_ware_house, 9);
        scrollEnds(rv);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        online();
        scrollEnds(rv);
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 11);
        // a new keyword from the keyboard starts at page 1
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("天津");
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 1);

        // Deleting empties the stored logistics history and hides the history block.
        a.findViewById(R.id.img_search_delete).performClick();
        waitToast("删除成功！");
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        assertEquals("", history("logistics"));
    }
}
