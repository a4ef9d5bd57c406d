/*
 * Drives MainActivity's home screen under Robolectric against the data held in server.store,
 * checking what the offer feed, menu pager, quote pager and banner show, where their taps lead,
 * and how the message badge follows a read. Each test builds a fresh activity through openHome,
 * which waits for the first page of 15 offers, then acts with clicks and Views.pullUp and polls
 * with waitFor because replies come in later. Started screens are read from the activity shadow's
 * next started intent instead of being launched, except in the badge test, which builds the
 * message screens from those intents so the read reaches the server. Changes to server.store or to
 * the network must come before openHome to affect what it loads.
 */
package com.solberex.q.home;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.view.RoundCornerImageView;
import com.solberex.q.homepage.activity.BlackListActivity;
import com.solberex.q.homepage.activity.JumpWebviewActivtity;
import com.solberex.q.homepage.activity.MailSearchActivity;
import com.solberex.q.homepage.activity.MarketDetailActivity;
import com.solberex.q.homepage.activity.PhysicalTableSearchActivity;
import com.solberex.q.homepage.fragment.HomeMarketFragment;
import com.solberex.q.myself.integral.activity.NewIntegralActivity;
import com.solberex.q.myself.message.activity.MessageActivity;
import com.solberex.q.myself.message.activity.MessageDetailActivity;
import com.solberex.q.supdem.activity.SupdemListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1 home feed and J2 banner / menu targets, with the message badge. */
public class HomeFeedTest extends AppTestBase {
    /**
     * Reassigned by each openHome call, so the helpers below always act on the most recently built
     * activity and its list.
     */
    private MainActivity main;
    private ListView offers;

    /**
     * Builds and sets up a new MainActivity and blocks until the offer list has an adapter holding
     * the 15 rows of page one; tests that expect an empty or failed first load build the activity
     * directly instead.
     */
    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        offers = main.findViewById(R.id.listview);
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 15);
    }

    private void scrollToEnd() {
        NestedScrollView sv = main.findViewById(R.id.home_scrollview);
        // Scrolling the outer scroll view to the height of its child puts the feed at its end,
        // which the refresh layout needs before a pull-up counts as load more.
        sv.scrollTo(0, sv.getChildAt(0).getHeight());
        Views.pullUp(main.findViewById(R.id.refreshLayout));
    }

    /**
     * Finds the shown label with this exact text on the current menu page and clicks its parent
     * cell, since the click is handled by the cell and not the label; a title on the page not
     * shown yields no label and fails here.
     */
    private void clickMenu(String title) {
        TextView cell = Views.shownText(main.findViewById(R.id.viewpager), title);
        ((View) cell.getParent()).performClick();
    }

    @Test
    public void feedShowsServerDataAndTheEndLoadsPage2() {
        openHome();
        // Two menu pages; the cells tested in the loop below sit on the second one.
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        ViewPager quotes = main.findViewById(R.id.vp_quotation);
        assertEquals(5, quotes.getAdapter().getCount());
        assertEquals(2, Views.all(main.findViewById(R.id.home_banner), RoundCornerImageView.class).size());
        // the menu cell's picture comes from the server
        ImageView icon = ((View) Views.shownText(main.findViewById(R.id.viewpager), "实时行情").getParent()).findViewById(R.id.iv_navigation);
        // The icon loads after the cell is bound, so the test waits for a drawable instead of
        // checking it at once.
        waitFor(() -> icon.getDrawable() != null);
        View row = Views.row(offers, 0);
        assertEquals("PP/中石化/T30S", text(row, R.id.tv_item_name));
        assertEquals("￥8650", text(row, R.id.tv_item_price));
        assertEquals("+0.58%", text(row, R.id.tv_item_updown));
        // logged out: no message badge
        assertEquals(View.GONE, main.findViewById(R.id.dv_home_notice).getVisibility());

        main.findViewById(R.id.rb_quotes_futures).performClick();
        // The futures button moves the five-page quote pager to item 3.
        assertEquals(3, quotes.getCurrentItem());

        scrollToEnd();
        // Page two adds 3 offers to the 15, giving 18; row 17 is the last of them.
        waitFor(() -> offers.getAdapter().getCount() == 18);
        assertEquals("PVC/中泰化学/SG-8", text(Views.row(offers, 17), R.id.tv_item_name));
        scrollToEnd();
        // A second pull-up past the last page gets no rows and shows this end-of-list toast
        // instead.
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));

        main.findViewById(R.id.tv_market_more).performClick();
        // The more link opens the quotes screen with marketFlag "2", the flag MarketQuotesTest
        // opens with to hide its title bar.
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("marketFlag"));
    }

    @Test
    public void loadMoreAndBannerSurviveFailedOrEmptyReplies() throws Exception {
        // opened without a network: a pull-up finds no first page and does nothing
        offline();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        scrollToEnd();
        // Gives the failed pull-up time to finish; the test asserts nothing here, so it only needs
        // the screen not to throw.
        idle(1100);
        online();
        // a next page lost to the network is asked for again by the next pull-up, once
        openHome();
        offline();
        scrollToEnd();
        idle(1100);
        // Lets the failed page-two reply and any duplicate first request land before the network
        // returns, so the next pull-up asks for page two afresh.
        Views.settle();
        online();
        scrollToEnd();
        waitFor(() -> offers.getAdapter().getCount() == 18);
        assertEquals("PVC/中泰化学/SG-8", text(Views.row(offers, 17), R.id.tv_item_name));

        // the home data now comes without banners: the cached ones go, with their taps
        server.store.value("home_init").getAsJsonObject().add("banner", new com.google.gson.JsonArray());
        openHome();
        Views.settle();
        assertEquals(View.GONE, main.findViewById(R.id.home_banner).getVisibility());
    }

    @Test
    public void menuAndBannerTargetsOpenTheirPages() {
        openHome();
        clickMenu("行情搜索");
        assertEquals(MailSearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // web target while logged out: the login prompt, no page
        clickMenu("展会活动");
        // No intent was started, so a web cell needs a login before it opens anything.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(Views.prompt() != null);
        login();
        clickMenu("展会活动");
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(JumpWebviewActivtity.class.getName(), web.getComponent().getClassName());
        assertEquals("展会活动", web.getStringExtra("jump_title"));
        // Title and URL come from the stored menu data and are passed on as the jump_title and
        // jump_url extras.
        assertEquals("https://m.plastics-market.example/expo", web.getStringExtra("jump_url"));
        // the second page's cells open their screens by class name
        String[] titles = {"供求", "黑名单", "物性表", "赚塑豆"};
        Class<?>[] screens = {SupdemListActivity.class, BlackListActivity.class,
                PhysicalTableSearchActivity.class, NewIntegralActivity.class};
        // Titles and screens are paired by index, and each click is checked before the next so
        // every intent belongs to its cell.
        for (int i = 0; i < titles.length; i++) {
            clickMenu(titles[i]);
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }

        // Banners are keyed by the class they open, so the checks do not depend on the order of
        // the two images.
        Map<String, Intent> opened = new HashMap<>();
        for (RoundCornerImageView image : Views.all(main.findViewById(R.id.home_banner), RoundCornerImageView.class)) {
            image.performClick();
            Intent i = shadowOf(main).getNextStartedActivity();
            opened.put(i.getComponent().getClassName(), i);
        }
        assertEquals("塑料行业周报", opened.get(JumpWebviewActivtity.class.getName()).getStringExtra("jump_title"));
        Intent detail = opened.get(MarketDetailActivity.class.getName());
        assertEquals("1", detail.getStringExtra("marketId"));
        // A detail banner passes both marketId and pid, the pair MarketDetailTest opens its screen
        // with.
        assertEquals("101", detail.getStringExtra("pid"));

        clickMenu("实时行情");
        // This cell does not start an activity; it switches MainActivity to the tab holding
        // HomeMarketFragment.
        assertTrue(shownTab(main) instanceof HomeMarketFragment);
    }

    @Test
    public void readingAMessageRefreshesTheHomeBadge() {
        // Logging in before openHome is what makes the badge visible, in contrast to the
        // logged-out GONE check above.
        login();
        openHome();
        TextView badge = main.findViewById(R.id.dv_home_notice);
        // Two unread messages in the stored data give the count "2".
        waitFor(() -> "2".equals(badge.getText().toString()));
        main.findViewById(R.id.iv_notice).performClick();
        Intent list = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), list.getComponent().getClassName());

        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, list).setup().get();
        ListView lv = messages.findViewById(R.id.lv_message);
        waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        // Position 0 is the message with id "1", which is passed on as the id extra.
        lv.performItemClick(null, 0, 0);
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals("1", open.getStringExtra("id"));

        MessageDetailActivity detail = Robolectric.buildActivity(MessageDetailActivity.class, open).setup().get();
        waitFor(() -> "您收藏的行情有变动".equals(text(detail.getWindow().getDecorView(), R.id.tv_message_title)));
        // The badge belongs to the home activity built earlier; after the detail screen marks
        // message 1 read, it falls to "1".
        waitFor(() -> "1".equals(badge.getText().toString()));
        assertEquals(1, server.store.find("home_messages", "id", "1").get("is_read").getAsInt());
    }
}
