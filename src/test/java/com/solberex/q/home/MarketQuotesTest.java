/*
 * Drives the 行情 screen, MarketActivity, whose list lives in a MarketFragment nested inside another
 * fragment, checking the top cards, the area and range filter popups, paging by pull-up, the empty
 * state, and recovery when pages fail or the network is gone. open builds the activity with an
 * optional marketFlag and waits until market can find the nested fragment and its view, which
 * every check then uses as root. choose opens a filter popup and clicks one of its rows.
 * failedPagesAreAskedAgain is static so it only needs a root view and the test base's static
 * network helpers; it expects the caller to have gone offline before opening the screen.
 */
package com.solberex.q.home;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.homepage.activity.MarketActivity;
import com.solberex.q.homepage.fragment.MarketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: the 行情 tab with its recommend cards, area / range filters and paging. */
public class MarketQuotesTest extends AppTestBase {
    /**
     * Replaced by each open call; market searches this activity's fragments.
     */
    private MarketActivity activity;

    /**
     * A null flag leaves the marketFlag extra out entirely, which gives the shown title bar
     * checked in the empty-list test.
     */
    private View open(String flag) {
        Intent i = new Intent(context(), MarketActivity.class);
        if (flag != null) i.putExtra("marketFlag", flag);
        activity = Robolectric.buildActivity(MarketActivity.class, i).setup().get();
        waitFor(() -> market() != null && market().getView() != null);
        return market().getView();
    }

    /**
     * Looks one level deep: the child fragments of each top fragment, returning the first
     * MarketFragment, or null while it is not yet attached.
     */
    private Fragment market() {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof MarketFragment) return page;
            }
        }
        return null;
    }

    /** Opens a filter popup and picks its row. */
    private void choose(View root, int label, int row) {
        root.findViewById(label).performClick();
        // The popup is taken from the application shadow as the latest one shown, so a label that
        // opens no popup would fail here.
        PopupWindow popup = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // Views.row binds a fresh row from the popup list's adapter; clicking it applies the
        // filter and closes the popup.
        Views.row((ListView) popup.getContentView().findViewById(R.id.lv_item_market), row).performClick();
        assertTrue(!popup.isShowing());
    }

    @Test
    public void listsQuotesFiltersThemAndLoadsMore() throws Exception {
        View root = open("2");
        ListView list = root.findViewById(R.id.lv_market);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);
        // Opened with flag "2", the screen hides its own title bar.
        assertEquals(View.GONE, activity.findViewById(R.id.view_titlebar).getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.ll_market_index).getVisibility());
        assertEquals("8650", text(root, R.id.tv_market_rise_num));
        assertEquals("PP中石化T30S", text(root, R.id.tv_market_rise_content));
        assertEquals("+50", text(root, R.id.tv_market_rise_num1));
        assertEquals("-0.34%", text(root, R.id.tv_market_drop_num2));
        root.findViewById(R.id.ll_market_bg2).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        // The second card opens quote 2 / 102.
        assertEquals("2", card.getStringExtra("marketId"));
        assertEquals("102", card.getStringExtra("pid"));

        View refresh = root.findViewById(R.id.refreshLayout);
        // Lets any duplicate first-page reply land before paging, so it cannot reset the list
        // after page two.
        Views.settle();
        Views.pullUp(refresh);
        waitFor(() -> list.getAdapter().getCount() == 18);
        Views.pullUp(refresh);
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));

        // 华北: 7 quotes; then 上涨 among them: 3
        choose(root, R.id.tv_market_country, 2);
        TextView area = root.findViewById(R.id.tv_market_country);
        assertEquals("华北", area.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.color_red), area.getCurrentTextColor());
        waitFor(() -> list.getAdapter().getCount() == 7);
        // Row 1 of the range popup is 上涨, applied on top of the area filter.
        choose(root, R.id.tv_mamrket_all, 1);
        assertEquals("上涨", text(root, R.id.tv_mamrket_all));
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("PE/中石油/2426H", text(Views.row(list, 0), R.id.tv_item_name));
        Views.row(list, 0).performClick();
        // Rows open details by their own marketId; the first 华北 riser is quote 4.
        assertEquals("4", shadowOf(activity).getNextStartedActivity().getStringExtra("marketId"));
    }

    @Test
    public void noQuotesShowsTheEmptyPageAndFiltersSayNoData() {
        // With an empty quote list the screen shows its empty page and hides the refresh layout,
        // and the filters show a toast instead of a popup.
        server.store.put("home_quotes", new JsonArray());
        View root = open(null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_titlebar).getVisibility());
        // The back button is made invisible, not gone, when no flag is given.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ll_back).getVisibility());
        waitFor(() -> root.findViewById(R.id.ll_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, root.findViewById(R.id.refreshLayout).getVisibility());
        root.findViewById(R.id.tv_market_country).performClick();
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    /** Offline, a pull-up with no page yet ends the list; online, 15 rows come, then page 2 lost offline comes on the next pull. */
    static void failedPagesAreAskedAgain(View root) throws InterruptedException {
        // Precondition: the screen was opened offline, so no first page exists yet.
        View refresh = root.findViewById(R.id.refreshLayout);
        Views.settle();
        Views.pullUp(refresh);
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
        online();
        // Back online, a drag on the refresh layout reloads the first page.
        drag(refresh, 400);
        ListView list = root.findViewById(R.id.lv_market);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 15);

        // a later page lost to the network is asked for again
        offline();
        Views.pullUp(refresh);
        // Lets the failed page-two reply land while still offline, so the next pull-up asks for
        // page two again.
        Views.settle();
        online();
        Views.pullUp(refresh);
        waitFor(() -> list.getAdapter().getCount() == 18);
    }

    @Test
    public void loadMoreRecoversFromFailedPagesAndNoNetwork() throws Exception {
        // the first page fails: pulling up ends the list
        offline();
        View root = open("2");
        View refresh = root.findViewById(R.id.refreshLayout);
        // Leaves the list at 18 rows, page two in, for the checks below.
        failedPagesAreAskedAgain(root);

        // without a network the short last page says so, and the next pull still ends the list
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network info is saved so it can be restored; the shadow reports no network
        // until then.
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        Views.pullUp(refresh);
        waitFor(() -> "网络异常,稍后重试!".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(cm).setActiveNetworkInfo(net);
        Views.pullUp(refresh);
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
