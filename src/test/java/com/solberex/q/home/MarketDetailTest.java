/*
 * Opens MarketDetailActivity for one quote, given by its marketId and pid extras, and checks the
 * price block, the time chart touch readout, the week tab, the share sheet, following, the
 * supplier list and its dial, and the look of a quote with no change. open builds the activity and
 * keeps its decor view as root so text lookups can reach the title bar too. Server effects are
 * checked in server.store: followed scans home_follows and the dial test reads home_calls. Each
 * test waits for the title before reading other fields, since the quote arrives after setup.
 */
package com.solberex.q.home;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.github.mikephil.charting.charts.LineChart;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.homepage.activity.MarketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J4: one quote with its price block, charts, follow toggle, share and supplier dial. */
public class MarketDetailTest extends AppTestBase {
    /**
     * Both are replaced by each open call; root is the window's decor view, so title bar fields
     * are found from it as well as content fields.
     */
    private MarketDetailActivity detail;
    private View root;

    private void open(String marketId, String pid) {
        Intent i = new Intent(context(), MarketDetailActivity.class).putExtra("marketId", marketId).putExtra("pid", pid);
        detail = Robolectric.buildActivity(MarketDetailActivity.class, i).setup().get();
        root = detail.getWindow().getDecorView();
    }

    /**
     * True only if home_follows holds a row with user "1" and this pid; rows are compared as
     * strings, so numeric JSON values also match.
     */
    private boolean followed(String pid) {
        for (JsonElement e : server.store.list("home_follows")) {
            JsonObject f = e.getAsJsonObject();
            if ("1".equals(f.get("user").getAsString()) && pid.equals(f.get("pid").getAsString())) return true;
        }
        return false;
    }

    @Test
    public void showsTheQuoteAndChartTapShowsThatPrice() {
        open("1", "101");
        waitFor(() -> "PP/中石化/T30S".equals(text(root, R.id.titlebar_text_title)));
        assertEquals("8650", text(root, R.id.tv_price));
        assertEquals("+50", text(root, R.id.tv_up_down));
        assertEquals("+0.58%", text(root, R.id.tv_gain));
        assertEquals("价格:8650", text(root, R.id.tv_market_real));
        assertEquals("+添加收藏", text(root, R.id.tv_add_collection));

        // 分时 chart: 6 points 09:00..15:00 between the view-port offsets 120 and 60
        waitFor(() -> !Views.all(detail.findViewById(R.id.vp_market_detail), LineChart.class).isEmpty()
                && Views.all(detail.findViewById(R.id.vp_market_detail), LineChart.class).get(0).getWidth() > 0);
        LineChart chart = Views.all(detail.findViewById(R.id.vp_market_detail), LineChart.class).get(0);
        // The plot area runs from 120 px in to 60 px from the right edge, so its width is width −
        // 180; six points give five gaps, and 2/5 of the way lands on point index 2. With a width
        // of 1080: 120 + 900 × 0.4 = 480.
        float x = 120 + (chart.getWidth() - 180) * 2 / 5f;
        long t = SystemClock.uptimeMillis();
        // A down and an up 10 ms apart at the same x make a tap, which selects the nearest point
        // and fills the curve fields from it.
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, 50, 0));
        assertEquals("11:00", text(root, R.id.tv_curve_time));
        assertEquals("实时价格:8610.0", text(root, R.id.tv_market_real));
        // The curve change is shown with a sign and one decimal, unlike the whole-number "+50" in
        // the price block.
        assertEquals("+10.0", text(root, R.id.tv_curve_per));

        detail.findViewById(R.id.tv_market_week).performClick();
        // The week label moves the chart pager to item 1.
        assertEquals(1, ((android.support.v4.view.ViewPager) detail.findViewById(R.id.vp_market_detail)).getCurrentItem());

        detail.findViewById(R.id.titlebar_img_right1).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("9", share.getStringExtra("type"));
        assertEquals("1", share.getStringExtra("id"));
        assertEquals("PP/中石化/T30S行情走势", share.getStringExtra("title"));
        // Building the share screen from the captured intent lets it start the system chooser,
        // whose wrapped EXTRA_INTENT is the actual send intent.
        ShareActivity sheet = Robolectric.buildActivity(ShareActivity.class, share).setup().get();
        Intent chooser = shadowOf(sheet).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("最新价格为8650元/吨，涨跌幅度+0.58%"));
        // The share screen finishes itself right after handing off to the chooser.
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void followUnfollowAndDialASupplier() {
        login();
        open("1", "101");
        waitFor(() -> "PP/中石化/T30S".equals(text(root, R.id.titlebar_text_title)));
        detail.findViewById(R.id.tv_add_collection).performClick();
        // The label flips only after the server reply, so the test waits for it rather than
        // checking right after the click.
        waitFor(() -> "取消收藏".equals(text(root, R.id.tv_add_collection)));
        assertEquals("添加收藏成功!", ShadowToast.getTextOfLatestToast());
        assertTrue(followed("101"));
        detail.findViewById(R.id.tv_add_collection).performClick();
        waitFor(() -> "+添加收藏".equals(text(root, R.id.tv_add_collection)));
        assertEquals("取消收藏成功!", ShadowToast.getTextOfLatestToast());
        // Unfollowing removes the row from home_follows, not just the label.
        assertTrue(!followed("101"));

        ListView suppliers = detail.findViewById(R.id.lv_market_supplier);
        waitFor(() -> suppliers.getAdapter() != null && suppliers.getAdapter().getCount() == 3);
        View first = Views.row(suppliers, 0);
        assertEquals("上海塑化贸易有限公司", text(first, R.id.tv_item_name));
        assertEquals("￥8640", text(first, R.id.tv_item_price));
        // The third supplier has no name and is shown as "--", with its phone icon hidden but
        // still taking space.
        assertEquals("--", text(Views.row(suppliers, 2), R.id.tv_item_name));
        assertEquals(View.INVISIBLE, Views.row(suppliers, 2).findViewById(R.id.iv_tel).getVisibility());
        first.findViewById(R.id.iv_tel).performClick();
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13911112222", dial.getDataString());
        // Dialing also reports the call to the server once, with the supplier id 11 and type 4.
        waitFor(() -> server.store.list("home_calls").size() == 1);
        JsonObject call = server.store.list("home_calls").get(0).getAsJsonObject();
        assertEquals("11", call.get("id").getAsString());
        assertEquals("4", call.get("type").getAsString());
    }

    @Test
    public void aFlatQuoteShowsNoChange() {
        // Quote 3 / 103 has no change, so the curve field reads 持平 and both change fields read
        // "--" in dark gray instead of a signed value.
        open("3", "103");
        waitFor(() -> "持平".equals(text(root, R.id.tv_curve_per)));
        assertEquals("--", text(root, R.id.tv_up_down));
        assertEquals("--", text(root, R.id.tv_gain));
        assertEquals(detail.getResources().getColor(R.color.color_dark_gray),
                ((android.widget.TextView) root.findViewById(R.id.tv_gain)).getCurrentTextColor());
    }
}
