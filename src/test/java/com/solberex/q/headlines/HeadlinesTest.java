/*
 * Covers HeadLinesActivity's tabs, its article gate and the headline search screen. Tabs are
 * NewsHeadLineListFragment instances found by typeName once their views exist. count subtracts
 * header views from the adapter count and gives -1 before any adapter is set. tap builds a row
 * view from the wrapped adapter and clicks it. The tests cover paging through failures and
 * refresh, the VIP tab's login prompt, free, paid and unaffordable articles with the bean balance
 * checked on the server, an expired token logging the user out, a return from the background, and
 * keyword search.
 */
package com.solberex.q.headlines;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.solberex.q.R;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.headlines.activity.HeadLineSearchActivity;
import com.solberex.q.headlines.activity.HeadLinesActivity;
import com.solberex.q.headlines.activity.HeadLinesDetailActivity;
import com.solberex.q.myself.integral.activity.IntegralPayActivtity;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.signin.SigninTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Issue 9: headline tabs, opening an article through the bean check, and headline search. */
public class HeadlinesTest extends SigninTestBase {

    /**
     * Each pass keeps the last matching fragment with a view, and the wait retries until one
     * appears, since the pager creates tab fragments over time.
     */
    private static NewsHeadLineListFragment tab(HeadLinesActivity a, String type) {
        NewsHeadLineListFragment[] found = new NewsHeadLineListFragment[1];
        waitFor(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                if (f instanceof NewsHeadLineListFragment && type.equals(((NewsHeadLineListFragment) f).typeName)
                        && f.getView() != null) found[0] = (NewsHeadLineListFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static ListView list(NewsHeadLineListFragment f) {
        return f.getView().findViewById(R.id.fragment_headline_list_lv);
    }

    private static int count(NewsHeadLineListFragment f) {
        ListAdapter ad = list(f).getAdapter();
        // Returning -1 instead of 0 keeps a wait for an empty list from passing before any adapter
        // exists.
        return ad == null ? -1 : ad.getCount() - list(f).getHeaderViewsCount();
    }

    /** Taps row i of a tab, as the user does. */
    private static void tap(NewsHeadLineListFragment f, int i) {
        // getView with a null convertView inflates a fresh row. The click takes effect only
        // through a listener set on the row view itself, not through the list's item-click path.
        ListView lv = list(f);
        ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getView(i, null, lv).performClick();
    }

    private static HeadLinesActivity open() {
        // The VIP flag is static and set on the class, so clearing it keeps a value from another
        // test out of this one.
        NewsHeadLineListFragment.setHeadlieVipFlag(null);
        return Robolectric.buildActivity(HeadLinesActivity.class).setup().get();
    }

    @Test
    public void tabsListTheirHeadlinesWithBannerRefreshAndLoadMore() {
        HeadLinesActivity a = open();
        NewsHeadLineListFragment pp = tab(a, "pp"), pe = tab(a, "pe"), vip = tab(a, "vip");
        // From the seeded data, pp's first page has 10 headlines and the pe, vip and pvc tabs have
        // 3 each.
        waitFor(() -> count(pp) == 10 && count(pe) == 3 && count(vip) == 3 && count(tab(a, "pvc")) == 3);
        assertEquals(View.VISIBLE, pp.getView().findViewById(R.id.headline_banner).getVisibility());
        settle();
        // a page lost with the network is asked again by the next pull
        offline();
        pullUp(pp.getView().findViewById(R.id.refreshLayout));
        settle();
        online();
        pullUp(pp.getView().findViewById(R.id.refreshLayout));
        // 11 is the first page plus one more item, which appears only if the page lost offline is
        // requested again.
        waitFor(() -> count(pp) == 11);
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) pp.getView().findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh reloads from the first page, so the count falls back to 10.
        waitFor(() -> count(pp) == 10);

        // the VIP tab asks a logged-out user to log in before reading
        ((android.view.ViewGroup) a.findViewById(R.id.headline_tablayout)).getChildAt(3).performClick();
        // Logged out, a tap on the VIP tab's first row must bring the prompt whose confirm starts
        // LoginActivity.
        tap(vip, 0);
        confirm(R.id.tv_dialog_message, "", R.id.tv_dialog_sure);
        started(a, LoginActivity.class);
    }

    @Test
    public void aFailedFirstLoadPullsUpQuietlyAndTheTabKeepsItsFirstPageAfterTheBackground() {
        // Going offline before setup makes the first page of every tab fail, which makes
        // img_reload visible on pp.
        offline();
        ActivityController<HeadLinesActivity> c = Robolectric.buildActivity(HeadLinesActivity.class).setup();
        NewsHeadLineListFragment pp = tab(c.get(), "pp");
        waitFor(() -> pp.getView().findViewById(R.id.img_reload).getVisibility() == View.VISIBLE);
        settle();
        // the first page failed: a pull-up asks nothing, the reload button brings page 1 and paging works
        online();
        // The count is not asserted after this pull. Only the later reload brings the first page's
        // 10 rows, and a second pull then brings the 11th.
        pullUp(pp.getView().findViewById(R.id.refreshLayout));
        settle();
        pp.getView().findViewById(R.id.img_reload).performClick();
        waitFor(() -> count(pp) == 10);
        settle();
        pullUp(pp.getView().findViewById(R.id.refreshLayout));
        waitFor(() -> count(pp) == 11);

        // the app goes to the background and comes back: each tab shows its own first page, once
        ActivityManager.RunningAppProcessInfo app = ((ActivityManager) context()
                .getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses().get(0);
        // Setting the process importance to cached around stop, and back to foreground before
        // restart, makes the app look backgrounded and resumed to code that reads the
        // running-process list.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        c.pause().stop();
        settle();
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        c.restart().resume();
        settle();
        // After the return pp holds just 10 rows, and the first row after the headers is the
        // first-page headline, so the extra page was dropped.
        assertEquals(10, count(pp));
        ListView lv = list(pp);
        assertEquals("PP拉丝价格小幅上涨", text(lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv), R.id.tv_news_title));
    }

    @Test
    public void freeArticleOpensPaidOneCostsBeansAndTooFewBeansOfferRecharge() {
        // Logging in before opening means the article checks run as the seeded user.
        login();
        HeadLinesActivity a = open();
        NewsHeadLineListFragment pp = tab(a, "pp");
        waitFor(() -> count(pp) == 10);
        tap(pp, 0);
        Intent free = started(a, HeadLinesDetailActivity.class);
        // Row 0 is free: the detail starts at once, with code "0" and no cost dialog.
        assertEquals("0", free.getStringExtra("code"));
        HeadLinesDetailActivity d = Robolectric.buildActivity(HeadLinesDetailActivity.class, free).setup().get();
        waitFor(() -> text(d, R.id.tv_detail_title).equals("PP拉丝价格小幅上涨"));

        tap(pp, 1);
        // Row 1 costs 5 beans. After confirming, the detail for id 2 starts and the server balance
        // is 195, that is 200 minus 5.
        confirm(R.id.consume_dialog_msg, "需消耗5塑料豆", R.id.consume_dialog_sure);
        assertEquals("2", started(a, HeadLinesDetailActivity.class).getStringExtra("id"));
        assertEquals(195, user().get("integral").getAsInt());

        // A balance of 3 is below the 5-bean cost, so confirming leads to a shortage dialog and
        // then to the recharge screen, with the balance left at 3.
        user().addProperty("integral", 3);
        tap(pp, 4);
        confirm(R.id.consume_dialog_msg, "需消耗5塑料豆", R.id.consume_dialog_sure);
        confirm(R.id.tv_dialog_message, "塑料豆不足", R.id.tv_dialog_sure);
        started(a, IntegralPayActivtity.class);
        assertEquals(3, user().get("integral").getAsInt());

        // a sign-in gift in use today reads a paid headline free
        server.store.list("signin_records").get(0).getAsJsonObject().addProperty("end", LocalDate.now().toString());
        // With the first sign-in record ending today, row 4 opens directly for id 5, with no cost
        // dialog and nothing to confirm.
        tap(pp, 4);
        assertEquals("5", started(a, HeadLinesDetailActivity.class).getStringExtra("id"));
    }

    @Test
    public void aFailedPermissionCheckLogsOutAndPromptsLogin() {
        HeadLinesActivity a = open();
        NewsHeadLineListFragment pp = tab(a, "pp");
        waitFor(() -> count(pp) == 10);
        // The user is marked logged in, but with a token the server rejects, so the permission
        // check on a paid row fails.
        SharedUtils.getSharedUtils().setData(a, "token", "expired");
        SharedUtils.getSharedUtils().setBooloean(a, "logined", true);
        tap(pp, 1);
        confirm(R.id.tv_dialog_message, "", R.id.tv_dialog_sure);
        started(a, LoginActivity.class);
        // The failed check also clears the stored logined flag.
        assertFalse(SharedUtils.getSharedUtils().getBoolean(a, "logined"));
    }

    @Test
    public void searchListsMatchingHeadlinesAndOpensThem() {
        login();
        HeadLineSearchActivity s = Robolectric.buildActivity(HeadLineSearchActivity.class,
                new Intent(context(), HeadLineSearchActivity.class).putExtra("keywords", "PVC")).setup().get();
        ListView lv = s.findViewById(R.id.lv_headline_search);
        // The search starts from the keywords extra, and 4 seeded headlines match it.
        waitFor(() -> lv.getAdapter().getCount() == 4);
        assertEquals("PVC电石法成本上移", text(lv.getAdapter().getView(0, null, lv), R.id.tv_news_title));
        // A freshly built row view is clicked, and it opens the detail of headline 15.
        lv.getAdapter().getView(0, null, lv).performClick();
        assertEquals("15", started(s, HeadLinesDetailActivity.class).getStringExtra("id"));

        ((EditText) s.findViewById(R.id.et_headline_search)).setText("");
        // An empty keyword is refused with a toast.
        s.findViewById(R.id.iv_headline_search_btn).performClick();
        waitToast("请填写搜索关键词!");
        ((EditText) s.findViewById(R.id.et_headline_search)).setText("没有这样的头条");
        s.findViewById(R.id.iv_headline_search_btn).performClick();
        // A keyword with no matches shows the empty view instead of rows.
        waitFor(() -> s.findViewById(R.id.tv_headline_search_empty).getVisibility() == View.VISIBLE);
    }
}
