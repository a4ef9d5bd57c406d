/*
 * Drives MailSearchActivity, the market search screen, for a logged-in user: the saved history and
 * hot words shown first, paged results loaded by pull-up, deleting history, and the suggestion
 * grid shown when nothing matches. open logs in, builds the activity, keeps its grids, input and
 * result list, and waits for the 6 hot words. A search runs from the search button or from the
 * keyboard's search action, and paging needs the list scrolled to its last row before
 * Views.pullUp. Server state is read back from server.store, and one test removes and restores a
 * stored quote between pages.
 */
package com.solberex.q.home;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.homepage.activity.MailSearchActivity;
import com.solberex.q.homepage.activity.MarketDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solberex.q.home.Views.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J6: market search with its history, hot words, paged results and suggestions. */
public class MarketSearchTest extends AppTestBase {
    /**
     * Set by open, which each test calls first.
     */
    private MailSearchActivity search;
    private GridView history, hot;
    private EditText box;
    private ListView results;

    private void open() {
        login();
        search = Robolectric.buildActivity(MailSearchActivity.class).setup().get();
        history = search.findViewById(R.id.mygrid_search_history);
        hot = search.findViewById(R.id.mygrid_search_subcribe);
        box = search.findViewById(R.id.supplydemand_search_edit);
        results = search.findViewById(R.id.search_listview_result);
        // Six hot words mark the screen as loaded; history is shown from the same first load.
        waitFor(() -> hot.getAdapter() != null && hot.getAdapter().getCount() == 6);
    }

    private List<String> serverHistory() {
        List<String> out = new ArrayList<>();
        // Keeps the stored order, so the last entry is the newest search.
        for (JsonElement e : server.store.list("home_history")) out.add(e.getAsJsonObject().get("keywords").getAsString());
        return out;
    }

    private int count() {
        // Returns −1 while no search has bound the list, so waitFor checks do not fail before the
        // first reply.
        return results.getAdapter() == null ? -1 : results.getAdapter().getCount();
    }

    @Test
    public void historyHotWordsAndPagedResults() {
        open();
        assertEquals(View.VISIBLE, search.findViewById(R.id.ll_history).getVisibility());
        assertEquals("中石化", history.getAdapter().getItem(0));
        assertEquals("7042", history.getAdapter().getItem(1));

        // the search button pages as the keyboard's search key does
        box.setText("P");
        search.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> count() == 15);
        assertEquals(View.GONE, search.findViewById(R.id.search_default_linear).getVisibility());
        // A search is also saved on the server as the newest history entry.
        assertEquals("P", serverHistory().get(serverHistory().size() - 1));
        // Selecting the last of the 15 rows puts the list at its end; the short idle lets that
        // take effect before the pull-up.
        results.setSelection(14);
        idle(100);
        Views.pullUp(search.findViewById(R.id.refreshLayout));
        // P has 16 hits, so page two brings just 1 more.
        waitFor(() -> count() == 16);
        results.setSelection(15);
        idle(100);
        Views.pullUp(search.findViewById(R.id.refreshLayout));
        waitFor(() -> "没有更多数据了!".equals(ShadowToast.getTextOfLatestToast()));

        // A hot word fills the box and searches at once; T30S has a single hit.
        hot.performItemClick(null, 1, 1);
        assertEquals("T30S", box.getText().toString());
        waitFor(() -> count() == 1);
        Views.row(results, 0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(MarketDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("marketId"));
    }

    @Test
    public void loadMoreAfterNoResultsAndAfterTheEndOfTheList() {
        open();
        View layout = search.findViewById(R.id.refreshLayout);
        // no results: a pull-up only closes the footer
        box.setText("XYZ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> search.findViewById(R.id.search_result_linear_null).getVisibility() == View.VISIBLE);
        Views.pullUp(layout);
        // The test only checks that this pull-up does not throw.
        idle(300);

        // 16 hits, but the last quote leaves the server before page 2, which then ends the list
        box.setText("P");
        search.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> count() == 15);
        // Index 17 in the stored quotes is the 16th P hit; without it page two is empty and the
        // list ends.
        JsonElement gone = server.store.list("home_quotes").remove(17);
        results.setSelection(14);
        idle(100);
        Views.pullUp(layout);
        waitFor(() -> "没有更多数据了！".equals(ShadowToast.getTextOfLatestToast()));

        // it is back: the same search pages again
        server.store.list("home_quotes").add(gone);
        // Saved so the wait below can tell the new search's adapter from the old one, which also
        // had 15 rows.
        Object first = results.getAdapter();
        search.findViewById(R.id.supplydemand_btn_search).performClick();
        waitFor(() -> results.getAdapter() != first && count() == 15);
        results.setSelection(14);
        idle(100);
        Views.pullUp(layout);
        waitFor(() -> count() == 16);
    }

    @Test
    public void deleteHistoryAndNoResultSuggestions() {
        open();
        search.findViewById(R.id.img_search_delete).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        // Deleting clears the server's history too, not just the grid.
        assertEquals(0, serverHistory().size());

        search.findViewById(R.id.supplydemand_btn_search).performClick();
        // An empty box stops the search with a toast before any request.
        assertEquals("请填写搜索关键词!", ShadowToast.getTextOfLatestToast());

        box.setText("XYZ");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View none = search.findViewById(R.id.search_result_linear_null);
        waitFor(() -> none.getVisibility() == View.VISIBLE);
        assertEquals("抱歉，未能找到相关搜索！", text(none, R.id.search_result_text_null));
        GridView suggestions = search.findViewById(R.id.mygrid_search_null);
        assertEquals(6, suggestions.getAdapter().getCount());

        suggestions.performItemClick(null, 0, 0);
        // Suggestion 0 runs its own search with 8 hits and hides the no-result view.
        waitFor(() -> count() == 8 && none.getVisibility() == View.GONE);
        assertEquals("PP/中石化/T30S", text(Views.row(results, 0), R.id.tv_item_name));
    }
}
