/*
 * Robolectric tests of the combined home search, the blacklist search and detail, and the
 * property-table search, list and detail screens, run against the test server's store. Tests seed
 * or edit store rows, build activities, drive taps, pull-ups and network toggles, and then check
 * three things: visible sections, the extras of started activities, and each screen's stored
 * search-history string. `copies` grows a store list so that results span several pages. Pull-ups
 * made while holding the store's monitor check that a page still in flight is not asked for twice.
 */
package com.solberex.q.services;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.headlines.activity.HeadLinesDetailActivity;
import com.solberex.q.homepage.activity.BlackListDetailActivity;
import com.solberex.q.homepage.activity.BlackListSearchActivity;
import com.solberex.q.homepage.activity.HomeSearchActivity;
import com.solberex.q.homepage.activity.MailSearchActivity;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.activity.PhysicalTableListActivity;
import com.solberex.q.homepage.activity.PhysicalTableSearchActivity;
import com.solberex.q.supdem.activity.Physical_Detail_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: combined search, blacklist search and detail, property tables. */
public class SearchJobsTest extends ServicesTestBase {

    @Test
    public void combinedSearchShowsSectionsWithHitsAndOpensRows() {
        login();
        // a headline without a category and a supply post without a source
        server.store.find("headlines_news", "id", "1").remove("cate_name");
        server.store.find("supdem_posts", "id", "1016").remove("from");
        HomeSearchActivity a = Robolectric.buildActivity(HomeSearchActivity.class).setup().get();
        // One history entry is seeded. An empty keyword is refused before any request.
        waitFor(() -> count(a, R.id.gv_home_search) == 1);
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitToast("请填写搜索关键词!");

        // a typed search fails without a network; back online a tapped history entry searches:
        // only sections with hits show, each with its count
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("塑化");
        offline();
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> !LoadingDialog.getInstance(a).isShowing());
        online();
        // History entry 0 is "PP", as the keywords extra later shows. Its search shows only the
        // quotation section with its count, and the blacklist section stays hidden.
        tapItem(a, R.id.gv_home_search, 0);
        waitFor(() -> a.findViewById(R.id.ll_visible_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_record_search).getVisibility());
        assertEquals("共8条行情--实时行情", text(a, R.id.tv_quotaion_title));
        assertEquals(View.GONE, a.findViewById(R.id.ll_blacklist).getVisibility());
        rowOf(a, R.id.ry_quotaion_search, 0).findViewById(R.id.ll_item_market).performClick();
        assertEquals("1", started(a, MarketDetailActivity.class).getStringExtra("marketId"));
        View headline = rowOf(a, R.id.ry_headline_search, 0);
        assertEquals("PP拉丝价格小幅上涨", ((android.widget.TextView) headline.findViewById(R.id.tv_title)).getText().toString());
        headline.findViewById(R.id.ll_item_market).performClick();
        Intent news = started(a, HeadLinesDetailActivity.class);
        assertEquals("1", news.getStringExtra("id"));
        assertEquals("0", news.getStringExtra("code"));
        // The "all" link passes the keyword of the current search to the full list screen.
        a.findViewById(R.id.tv_quotaion_all).performClick();
        assertEquals("PP", started(a, MailSearchActivity.class).getStringExtra("keywords"));

        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("塑化");
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> a.findViewById(R.id.ll_blacklist).getVisibility() == View.VISIBLE);
        // The title shows the full count of 16, while the preview list holds only 3 rows.
        assertEquals("共16条黑名单--黑名单", text(a, R.id.tv_blacklist_title));
        assertEquals(View.GONE, a.findViewById(R.id.ll_quotaion).getVisibility());
        assertEquals(3, rows(a, R.id.ry_blacklist_search));
        // the name of a post without a source opens nothing
        rowOf(a, R.id.ry_supply_search, 0).findViewById(R.id.ll_supdem_item).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        rowOf(a, R.id.ry_blacklist_search, 0).findViewById(R.id.ll_item_market).performClick();
        assertEquals("401", started(a, BlackListDetailActivity.class).getStringExtra("id"));
        a.findViewById(R.id.tv_blacklist_all).performClick();
        assertEquals("塑化", started(a, BlackListSearchActivity.class).getStringExtra("keywords"));
        // Entries are stored in the order searched, and each one ends with ";".
        assertEquals("PP;塑化;", history("home"));

        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("无此关键词");
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        // A keyword with no hits in any section shows the empty view instead of the results.
        waitFor(() -> a.findViewById(R.id.ll_empty_search).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a.findViewById(R.id.ll_visible_search).getVisibility());
    }

    /** n more rows of a store list, copies of its first row with new ids. */
    private static void copies(String list, String idField, int n) {
        for (int i = 0; i < n; i++) {
            JsonObject o = server.store.list(list).get(0).getAsJsonObject().deepCopy();
            o.addProperty(idField, "9" + i);
            server.store.list(list).add(o);
        }
    }

    @Test
    public void blacklistSearchPagesOpensDetailAndDeletesHistory() {
        login();
        copies("services_blacklists", "id", 15);
        BlackListSearchActivity a = Robolectric.buildActivity(BlackListSearchActivity.class).setup().get();
        waitFor(() -> count(a, R.id.mygrid_search_history) == 1 && count(a, R.id.mygrid_search_subcribe) == 3);
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitToast("请填写搜索关键词!");
        // a search without a network finds nothing, and a pull-up then ends
        offline();
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("塑化");
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        idle(1100);
        loadMore(a);
        idle(1100);
        waitToast("没有更多数据了!");
        online();

        // a history entry searches; 31 hits come as 15, 15 after a pull-up, and one more
        tapItem(a, R.id.mygrid_search_history, 0);
        waitFor(() -> count(a, R.id.search_listview_result1) == 15);
        // The two pull-ups happen while the store's monitor is held. Reaching 30 rows, not 31,
        // shows the second pull-up asked for nothing while page 2 was pending.
        synchronized (server.store) {
            loadMore(a);
            idle(1100);
            loadMore(a);
            idle(1100);
        }
        waitFor(() -> count(a, R.id.search_listview_result1) == 30);
        // without a network the page fails, and it comes with the next pull-up online
        offline();
        loadMore(a);
        idle(1100);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        online();
        loadMore(a);
        waitFor(() -> count(a, R.id.search_listview_result1) == 31);
        android.widget.ListView lv = a.findViewById(R.id.search_listview_result1);
        // Position 15 is the first row of page 2, which opens the detail for id "416".
        lv.getAdapter().getView(15, null, lv).performClick();
        Intent detail = started(a, BlackListDetailActivity.class);
        assertEquals("416", detail.getStringExtra("id"));
        BlackListDetailActivity d = Robolectric.buildActivity(BlackListDetailActivity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.tv_blacklist_subject).equals("恒通塑化实业公司拖欠货款16"));
        assertTrue(text(d, R.id.tv_blacklist_info).endsWith("浏览 26"));

        // no hit: the sorry text with recommendations, one of which searches again
        ((EditText) a.findViewById(R.id.supplydemand_search_edit)).setText("无此关键词");
        a.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> a.findViewById(R.id.search_result_linear_null).getVisibility() == View.VISIBLE);
        assertEquals("抱歉，未能找到相关搜索！", text(a, R.id.search_result_text_null));
        assertEquals(3, count(a, R.id.mygrid_search_null));
        assertEquals(View.GONE, a.findViewById(R.id.search_listview_result1).getVisibility());
        tapItem(a, R.id.mygrid_search_null, 1);
        waitFor(() -> a.findViewById(R.id.search_listview_result1).getVisibility() == View.VISIBLE);
        assertEquals(1, count(a, R.id.search_listview_result1));

        // Deleting clears the stored history to an empty string and hides the history block.
        a.findViewById(R.id.img_search_delete).performClick();
        waitToast("删除成功！");
        assertEquals(View.GONE, a.findViewById(R.id.ll_history).getVisibility());
        assertEquals("", history("blacklist"));
    }

    @Test
    public void propertyTablesListPagesOpensDetailAndRecommends() {
        login();
        // Ten extra `lid` rows let the PP list page as 10, 10 and 1 rows.
        copies("services_properties", "lid", 10);
        PhysicalTableSearchActivity s = Robolectric.buildActivity(PhysicalTableSearchActivity.class).setup().get();
        waitFor(() -> count(s, R.id.gv_hot_word) == 6 && count(s, R.id.gv_search_record) == 1);
        // Cell 5 of the six hot words must show no hot icon. Hot word 0 starts the list with
        // physicalModel "PP".
        View cell = ((android.widget.GridView) s.findViewById(R.id.gv_hot_word)).getAdapter().getView(5, null, null);
        assertEquals(View.GONE, cell.findViewById(R.id.iv_physical_hot).getVisibility());
        s.findViewById(R.id.iv_physical_search).performClick();
        waitToast("请输入牌号或用途!");
        tapItem(s, R.id.gv_hot_word, 0);
        Intent list = started(s, PhysicalTableListActivity.class);
        assertEquals("PP", list.getStringExtra("physicalModel"));

        PhysicalTableListActivity a = Robolectric.buildActivity(PhysicalTableListActivity.class, list).setup().get();
        waitFor(() -> count(a, R.id.lv_physical) == 10);
        // a pull-up while page 2 is on its way asks nothing; a failed page comes with the next one online
        synchronized (server.store) {
            loadMore(a);
            idle(200);
            loadMore(a);
            idle(200);
        }
        waitFor(() -> count(a, R.id.lv_physical) == 20);
        offline();
        loadMore(a);
        idle(200);
        // `page` is read directly and must stay at 2 after the failed offline request. The next
        // online pull-up then brings row 21.
        waitFor(() -> a.page == 2);
        online();
        loadMore(a);
        waitFor(() -> count(a, R.id.lv_physical) == 21);
        View row = ((android.widget.ListView) a.findViewById(R.id.lv_physical)).getAdapter().getView(0, null, null);
        assertTrue(((android.widget.TextView) row.findViewById(R.id.tv_physical_company)).getText().toString().endsWith("中石化某石化"));
        row.findViewById(R.id.ll_next_detail).performClick();
        // Row 0's detail opens with id "501", and its text starts with the category and model.
        Intent detail = started(a, Physical_Detail_Activity.class);
        assertEquals("501", detail.getStringExtra("id"));
        Physical_Detail_Activity d = Robolectric.buildActivity(Physical_Detail_Activity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.tv_physical_detail).startsWith("大类/牌号:\t\tPP/T30S"));

        // a model without rows shows the recommended models; tapping one reloads with it
        PhysicalTableListActivity none = Robolectric.buildActivity(PhysicalTableListActivity.class,
                new Intent().putExtra("physicalModel", "ABS")).setup().get();
        // A model with no rows hides the list frame and shows recommendations. Recommendation 3
        // reloads with one row, and the history gains ABS followed by the model picked from the
        // recommendations.
        waitFor(() -> none.findViewById(R.id.ll_search_recommendations).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.fl_physical).getVisibility());
        tapItem(none, R.id.gv_recommendations, 3);
        waitFor(() -> count(none, R.id.lv_physical) == 1);
        assertEquals(View.VISIBLE, none.findViewById(R.id.fl_physical).getVisibility());
        assertEquals("T30S;PP;ABS;7042;", history("properties"));
    }
}
