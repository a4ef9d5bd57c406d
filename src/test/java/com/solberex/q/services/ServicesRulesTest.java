/*
 * Drives screens of the services area under Robolectric against the test server and checks the
 * less common branches: empty answers that show placeholder views, input the app or server
 * refuses, and a search whose two replies may arrive in either order. Each test builds its
 * activity with setup() and then waits on view state or a toast, because replies are handled after
 * setup returns. Assertions run only once the awaited view is present. The freight test reuses
 * query and pick from ServicesJobsTest, so it depends on how those helpers fill the screen.
 */
package com.solberex.q.services;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solberex.q.R;
import com.solberex.q.homepage.activity.HomeSearchActivity;
import com.solberex.q.homepage.activity.LogisticsValuationActivity;
import com.solberex.q.homepage.activity.SeriousActivity;
import com.solberex.q.homepage.activity.WareHouseSearchActivity;
import com.solberex.q.homepage.activity.WarehouseDetailActivity;
import com.solberex.q.homepage.fragment.AdministrationPenaltyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Branches the jobs rest on: empty answers, refused input, replies arriving in any order. */
public class ServicesRulesTest extends ServicesTestBase {

    @Test
    public void emptyAnswersShowTheEmptyViews() {
        // a company without serious violations: 404 shows the empty view
        SeriousActivity s = Robolectric.buildActivity(SeriousActivity.class,
                new Intent().putExtra("companyId", "11")).setup().get();
        // The list's visibility is asserted only after the empty view appears, so the check sees
        // the state after the reply is handled, not the layout's starting state.
        waitFor(() -> s.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.findViewById(R.id.rv_risk_info).getVisibility());

        // a warehouse without related warehouses
        WarehouseDetailActivity d = Robolectric.buildActivity(WarehouseDetailActivity.class,
                new Intent().putExtra("wareId", "612")).setup().get();
        waitFor(() -> d.findViewById(R.id.ll_empty_ware).getVisibility() == View.VISIBLE);
        // The warehouse name still arrives although the related part is empty, so an empty
        // sub-list must not blank the rest of the detail.
        assertEquals("天津12号塑料仓", text(d, R.id.tv_ware_name));

        // a blank combined search is refused with 412: the empty panel
        HomeSearchActivity h = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        ((EditText) h.findViewById(R.id.supplydemand_search_edit)).setText("  ");
        // Two spaces make the field text non-empty, so this covers the whitespace-only query
        // rather than an empty field.
        h.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> h.findViewById(R.id.ll_empty_search).getVisibility() == View.VISIBLE);

        // the penalty fragment lists its rows
        ActivityController<FragmentActivity> fc = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity f = fc.get();
        // commitNow attaches the fragment synchronously, so its view and adapter exist when the
        // row count is read just below.
        f.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, AdministrationPenaltyFragment.newInstance("工商局")).commitNow();
        RecyclerView rv = f.findViewById(R.id.rv_penalty);
        assertEquals(10, rv.getAdapter().getItemCount());
        // back from another screen: the rows are not added again
        fc.pause().resume();
        assertEquals(10, rv.getAdapter().getItemCount());
    }

    @Test
    public void freightNeedsAddressesAndTheServerMayRefuseTheTonnage() {
        // signed out there is no history: the query asks for addresses first
        LogisticsValuationActivity a = Robolectric.buildActivity(LogisticsValuationActivity.class).setup().get();
        // The four route rows are awaited first, so start-up loading is done before the address
        // field is read as empty.
        waitFor(() -> rows(a, R.id.rv_route) == 4);
        assertEquals("", text(a, R.id.tv_left_address));
        ServicesJobsTest.query(a, "5");
        waitToast("请选择地址！");

        // 杭州市 has one area, chosen with the city
        ServicesJobsTest.pick(a, R.id.tv_left_address, 2, 0);
        // The tab characters show how the field joins city and area; the area is filled without a
        // second pick.
        assertEquals("杭州市\t\t西湖区", text(a, R.id.tv_left_address));
        ServicesJobsTest.pick(a, R.id.tv_right_address, 2, 1);
        ServicesJobsTest.query(a, "5");
        waitFor(() -> text(a, R.id.tv_goods_freight).equals("运费 :\t400.00\t元\t合适车型 :\t4.2米厢式货车"));
        // A tonnage of 0 is refused, and the 400.00 result from the query before it must be
        // cleared rather than left beside the error toast.
        ServicesJobsTest.query(a, "0");
        waitToast("请输入正确的吨数");
        assertEquals("", text(a, R.id.tv_goods_freight));
    }

    @Test
    public void warehouseSearchFromKeywordsKeepsResultsWhateverReplyComesFirst() {
        // Signing in gives the screen a search history to load, so the result reply and the
        // history reply race each other.
        login();
        WareHouseSearchActivity a = Robolectric.buildActivity(WareHouseSearchActivity.class,
                new Intent().putExtra("keywords", "广州")).setup().get();
        // Both conditions are awaited together, so the assertions below run after both replies are
        // handled, whichever lands last; they check the later reply did not hide the results.
        waitFor(() -> rows(a, R.id.rv_list_ware_house) == 1 && count(a, R.id.mygrid_search_history) > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_logistics_list).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rv_list_ware_house).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.search_result_linear_null).getVisibility());
    }
}
