/*
 * Tests the followed-markets page of MarketActivity. With marketFlag 1 the pager opens on item 1,
 * where CollectionFragment sits as a child fragment of one of the activity's fragments. open
 * builds the activity and waits until that page has a view; collection searches each activity
 * fragment's child manager for it. Logged out, the page shows a prompt: cancel leaves an
 * explanatory text, and confirm starts LoginActivity. Logged in, it lists follows, adds one by
 * keyword through the button or the keyboard's search key, opens a row's detail, survives
 * recreation, and recovers paging after failed pages through MarketQuotesTest's shared check.
 */
package com.solberex.q.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.homepage.activity.MarketActivity;
import com.solberex.q.homepage.fragment.CollectionFragment;
import com.solberex.q.myself.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J5: the 收藏 tab (followed markets) and following by keyword. */
public class CollectionTest extends AppTestBase {
    /**
     * open and collection share this field. The recreation test reassigns it so collection
     * searches the new instance.
     */
    private MarketActivity activity;

    private View open() {
        Intent i = new Intent(context(), MarketActivity.class).putExtra("marketFlag", "1");
        activity = Robolectric.buildActivity(MarketActivity.class, i).setup().get();
        waitFor(() -> collection() != null && collection().getView() != null);
        return collection().getView();
    }

    private Fragment collection() {
        // The first CollectionFragment found is returned, and null if no page has been created
        // yet.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment page : f.getChildFragmentManager().getFragments()) {
                if (page instanceof CollectionFragment) return page;
            }
        }
        return null;
    }

    @Test
    public void loggedOutTheTabAsksForLogin() {
        View root = open();
        ViewPager pager = activity.findViewById(R.id.vp_market);
        // marketFlag "1" opens the pager on item 1.
        assertEquals(1, pager.getCurrentItem());
        Views.prompt().findViewById(R.id.tv_dialog_cancel).performClick();
        waitFor(() -> Views.shownText(root, "您未登录塑料圈,无法查看企业及个人信息") != null);

        // Leaving page 1 and coming back raises the login prompt again.
        pager.setCurrentItem(0);
        pager.setCurrentItem(1);
        Views.prompt().findViewById(R.id.tv_dialog_sure).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listsFollowedQuotesAndFollowsByKeyword() {
        login();
        View root = open();
        ListView list = root.findViewById(R.id.lv_market);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("PE/茂名石化/7042", text(Views.row(list, 0), R.id.tv_item_name));

        root.findViewById(R.id.id_add_follow).performClick();
        // An empty box is refused before any request, so the toast is read without waiting.
        assertEquals("请输入品种/厂家/牌号", ShadowToast.getTextOfLatestToast());

        EditText box = root.findViewById(R.id.et_collection_search);
        box.setText("SG-5");
        root.findViewById(R.id.id_add_follow).performClick();
        waitFor(() -> "已关注PVC/中泰化学/SG-5".equals(ShadowToast.getTextOfLatestToast()));
        // The new follow becomes row 0, so the list grows from 1 row to 2.
        waitFor(() -> list.getAdapter().getCount() == 2);
        View row = Views.row(list, 0);
        assertEquals("PVC/中泰化学/SG-5", text(row, R.id.tv_item_name));
        row.performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The row's detail intent carries the followed quote's market id and product id as
        // strings.
        assertEquals("5", detail.getStringExtra("marketId"));
        assertEquals("105", detail.getStringExtra("pid"));

        // the keyboard's search key; the server refuses an unknown keyword with 412
        box.setText("XYZ");
        // The keyboard action starts the add with an unknown keyword, and the test expects the
        // server's refusal toast.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> "未找到相关行情".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void afterRecreationTheLoginPromptStillEmptiesTheTab() throws Exception {
        ActivityController<MarketActivity> c = Robolectric.buildActivity(MarketActivity.class,
                new Intent(context(), MarketActivity.class).putExtra("marketFlag", "2")).setup();
        Views.settle();
        c.recreate();
        activity = c.get();
        ((ViewPager) activity.findViewById(R.id.vp_market)).setCurrentItem(1);
        Views.prompt().findViewById(R.id.tv_dialog_cancel).performClick();
        waitFor(() -> Views.shownText(collection().getView(), "您未登录塑料圈,无法查看企业及个人信息") != null);
    }

    @Test
    public void loadMoreRecoversFromFailedPages() throws Exception {
        login();
        // Following every seeded home quote for user 1 fills the list that the paging check walks
        // through.
        JsonArray follows = new JsonArray();
        for (JsonElement q : server.store.list("home_quotes")) {
            JsonObject f = new JsonObject();
            f.addProperty("user", "1");
            f.add("pid", q.getAsJsonObject().get("pid"));
            follows.add(f);
        }
        server.store.put("home_follows", follows);
        // the first page fails: pulling up ends the list
        offline();
        // Opening while offline makes the first page fail, and failedPagesAreAskedAgain then
        // drives the recovery from the page's root view.
        View root = open();
        MarketQuotesTest.failedPagesAreAskedAgain(root);
    }
}
