/*
 * Robolectric tests of the supply and demand list and the screens it opens. Covered are paging
 * that resumes after a lost page, the type and scope filter popups and opening a row's detail.
 * Search is reached from the title bar or with a keyword extra. Rows from an outside source open a
 * separate detail screen. Scope filters that fail show prompts, and an expired login is handled.
 * Each test changes records in the test server's store and then waits for the list's row count or
 * its views to reach the expected state.
 */
package com.solberex.q.supdem;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.solberex.q.R;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.homepage.activity.MailActivity;
import com.solberex.q.release.activity.PublishSupplyActivity;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;
import com.solberex.q.supdem.activity.SupDem_QQ_DetailActivity;
import com.solberex.q.supdem.activity.SupDem_Search_Activity;
import com.solberex.q.supdem.activity.SupdemListActivity;
import com.solberex.q.supdem.beans.SupDemBean;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SupdemListTest extends SupdemTestBase {

    private static ListView list(SupdemListActivity a) {
        return a.findViewById(R.id.lv_supdem);
    }

    /**
     * -1 means the adapter is not yet set, kept apart from an empty list.
     */
    private static int rows(SupdemListActivity a) {
        return list(a).getAdapter() == null ? -1 : list(a).getAdapter().getCount();
    }

    private static View row(SupdemListActivity a, int i) {
        // The row view is built from the adapter with no recycled view, so its click listeners can
        // run without a layout pass.
        return list(a).getAdapter().getView(i, null, list(a));
    }

    @Test
    public void browseFilterPageOpenAndSearch() {
        login();
        SupdemListActivity a = Robolectric.buildActivity(SupdemListActivity.class).setup().get();
        waitFor(() -> rows(a) == 10);
        // a page lost with the network: once the list is back, paging goes on
        offline();
        pullUp(a.findViewById(R.id.refreshLayout));
        // A pull-up while offline fails, and the failure hides the refresh layout that holds the
        // list.
        waitFor(() -> a.findViewById(R.id.refreshLayout).getVisibility() == View.GONE);
        online();
        a.findViewById(R.id.contact_classify).performClick();
        // Choosing row 0 of the type popup reloads the list and makes the refresh layout visible
        // again.
        pickInPopup(0);
        waitFor(() -> a.findViewById(R.id.refreshLayout).getVisibility() == View.VISIBLE);
        pullUp(a.findViewById(R.id.refreshLayout));
        // 17 rows are page 1's 10 plus 7 from page 2, so the lost page was asked for again rather
        // than skipped.
        waitFor(() -> rows(a) == 17);

        // type popup 求购 reloads page 1 with demands only
        a.findViewById(R.id.contact_classify).performClick();
        pickInPopup(1);
        waitFor(() -> rows(a) == 7);
        // Row 1 of the type popup keeps only demands: all 7 reloaded items have type "1".
        for (int i = 0; i < 7; i++) assertEquals("1", ((SupDemBean.DataBean) list(a).getAdapter().getItem(i)).getType());
        // scope popup 我的供需: only the user's own post
        a.findViewById(R.id.contact_region).performClick();
        // Row 3 of the scope popup sets the label and leaves only the user's single post.
        pickInPopup(3);
        assertEquals("我的供需", ((TextView) a.findViewById(R.id.contact_region)).getText().toString());
        waitFor(() -> rows(a) == 1);

        row(a, 0).findViewById(R.id.supply_demand_company).performClick();
        Intent detail = started(a, SupDem_Detail_Activity.class);
        // Tapping the company name opens the detail with the post's id "999" and its owner's user
        // id "1".
        assertEquals("999", detail.getStringExtra("id"));
        assertEquals("1", detail.getStringExtra("userid"));
        SupDem_Detail_Activity d = Robolectric.buildActivity(SupDem_Detail_Activity.class, detail).setup().get();
        // The detail screen loads the post itself and shows its model once the reply arrives.
        waitFor(() -> "牌号:7000F".equals(((TextView) d.findViewById(R.id.tv_detail_model)).getText().toString()));

        a.findViewById(R.id.titlebar_img_right1).performClick();
        SupDem_Search_Activity s = Robolectric.buildActivity(SupDem_Search_Activity.class,
                started(a, SupDem_Search_Activity.class)).setup().get();
        ((EditText) s.findViewById(R.id.et_supdem_search)).setText("2426h");
        s.findViewById(R.id.tv_supdem_search).performClick();
        ListView found = s.findViewById(R.id.lv_supdem_search);
        waitFor(() -> found.getAdapter().getCount() == 2);
        assertEquals("2426H", ((SupDemBean.DataBean) found.getAdapter().getItem(0)).getModel());
    }

    @Test
    public void otherSourcesOpenTheirDetailAndKeywordsSearchAtOnce() {
        // Removing the source field of post 1009 leaves one row with no source. This test also
        // runs without logging in.
        server.store.find("supdem_posts", "id", "1009").remove("from");
        SupdemListActivity a = Robolectric.buildActivity(SupdemListActivity.class).setup().get();
        // The pull-up is sent while the store's monitor is held. The test then expects exactly 10
        // rows, so the early pull-up must not add a second page on top of the first.
        synchronized (server.store) { // the first page is slow to come: the user pulls up meanwhile
            idle(200);
            pullUp(a.findViewById(R.id.refreshLayout));
            idle(200);
        }
        waitFor(() -> rows(a) == 10);
        // row 4 (seed i = 3) came from outside the app: QQ detail by company and model
        SupDemBean.DataBean bean = (SupDemBean.DataBean) list(a).getAdapter().getItem(4);
        assertEquals("2", bean.getFrom());
        row(a, 4).findViewById(R.id.supply_demand_company).performClick();
        Intent qq = started(a, SupDem_QQ_DetailActivity.class);
        assertEquals(bean.getC_name(), qq.getStringExtra("company"));
        // The QQ detail intent carries the row's company name and its model as plastic_number.
        assertEquals("T30S", qq.getStringExtra("plastic_number"));
        // the name area of a row without a source does nothing
        row(a, 8).findViewById(R.id.ll_supdem_item).performClick();

        // Given a keywords extra, the search screen searches on opening, with no tap, and finds
        // two posts.
        Intent in = new Intent(context(), SupDem_Search_Activity.class).putExtra("keywords", "镇海炼化");
        SupDem_Search_Activity s = Robolectric.buildActivity(SupDem_Search_Activity.class, in).setup().get();
        ListView found = s.findViewById(R.id.lv_supdem_search);
        waitFor(() -> found.getAdapter().getCount() == 2);
    }

    @Test
    public void scopeFailuresShowTheirPrompts() {
        login();
        // Removes every follow of user "1", so the followed-only scope has nobody to show.
        server.store.list("signin_follows").asList().removeIf(f -> "1".equals(f.getAsJsonObject().get("user_id").getAsString()));
        SupdemListActivity a = Robolectric.buildActivity(SupdemListActivity.class).setup().get();
        waitFor(() -> rows(a) == 10);
        LinearLayout prompt = a.findViewById(R.id.supply_demand_prompt_linear);

        // 我的关注 with nobody followed: 404 code 23, the button leads to the contacts
        a.findViewById(R.id.contact_region).performClick();
        pickInPopup(2);
        // The prompt gets a single child while the list area is hidden.
        waitFor(() -> prompt.getVisibility() == View.VISIBLE && prompt.getChildCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.refreshLayout).getVisibility());
        // This prompt's button leads to the contacts screen.
        prompt.findViewById(R.id.supply_demand_follow).performClick();
        started(a, MailActivity.class);

        // 我的供需 with no post: 404 code 24 shows the server message, the arrow and a publish button
        JsonArray posts = server.store.list("supdem_posts");
        // The loop walks a deep copy while removing from the original array. remove(JsonElement)
        // works by equality, so the copy's elements still find their matches.
        for (JsonElement e : posts.deepCopy())
            if ("1".equals(e.getAsJsonObject().get("user_id").getAsString())) posts.remove(e);
        a.findViewById(R.id.contact_region).performClick();
        pickInPopup(3);
        // The own-posts prompt holds a text view with the server's message, a visible arrow and a
        // button that opens the supply publishing form.
        waitFor(() -> prompt.findViewById(R.id.supply_demand_text) != null);
        assertEquals("您还未发布供求信息，快去发布吧！",
                ((TextView) prompt.findViewById(R.id.supply_demand_text)).getText().toString());
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.img_supplydemad_down).getVisibility());
        prompt.findViewById(R.id.supply_demand_follow).performClick();
        started(a, PublishSupplyActivity.class);

        // 智能推荐 without a post of one's own: 404 code 26
        a.findViewById(R.id.contact_region).performClick();
        pickInPopup(1);
        // The recommendation scope's prompt has one child but no message text view.
        waitFor(() -> prompt.findViewById(R.id.supply_demand_text) == null && prompt.getChildCount() == 1);

        // an expired login (401, code 1) is cleared and its message kept
        SharedUtils.getSharedUtils().setData(a, "token", "expired");
        a.findViewById(R.id.contact_region).performClick();
        pickInPopup(2);
        waitFor(() -> !SharedUtils.getSharedUtils().getBoolean(a, "logined"));
        assertEquals("您的登录已失效，请重新登录", SharedUtils.getSharedUtils().getData(a, "toast_msg"));
        // Handling that failure clears the logged-in flag and the user id and stores the message
        // under toast_msg.
        assertFalse(SharedUtils.getSharedUtils().getData(a, "userid").length() > 0);
    }
}
