/*
 * Checks MainActivity's tab host. The home tab fills its offer list, menu pager and quote pager
 * from the server, and the navigation bar switches tabs. The centre button opens a publish popup,
 * and a market tab opened after the activity is recreated still loads its quotes. tab reaches a
 * tab's clickable view as the first child of the navigation bar's child at that position, so it
 * depends on that two-level layout.
 */
package com.solberex.q.app;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.view.NavegationBar;
import com.solberex.q.homepage.fragment.HomeFragment;
import com.solberex.q.homepage.fragment.HomeMarketFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private static View tab(MainActivity main, int position) {
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.navegation_bar)).getChildAt(position)).getChildAt(0);
    }

    @Test
    public void opensOnHomeTabWithServerContentAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ListView offers = main.findViewById(R.id.listview);
        final ViewPager menu = main.findViewById(R.id.viewpager);
        final ViewPager quotes = main.findViewById(R.id.vp_quotation);
        // The three adapters are set by separate replies at different times, so one wait covers
        // them all. 15 offers are expected from the seeded data.
        waitFor(() -> offers.getAdapter() != null && offers.getAdapter().getCount() == 15
                && menu.getAdapter() != null && quotes.getAdapter() != null);
        assertEquals(5, quotes.getAdapter().getCount());
        assertTrue(menu.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.home_banner).getVisibility());
        // shownTab runs pending fragment transactions first, so the check sees the fragment that
        // is current in main_content.
        assertTrue(shownTab(main) instanceof HomeFragment);

        tab(main, NavegationBar.TAB_MARKET).performClick();
        assertTrue(shownTab(main) instanceof HomeMarketFragment);
        tab(main, NavegationBar.TAB_HOME).performClick();
        assertTrue(shownTab(main) instanceof HomeFragment);
    }

    @Test
    public void centreButtonOpensPublishMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tab(main, NavegationBar.TAB_PUBLISH).performClick();
        // The popup is read back as the latest one Robolectric recorded for the application, so
        // the click has to show it without waiting.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(menu.isShowing());
        assertTrue(menu.getContentView().findViewById(R.id.ll_release_quotation).isShown());
    }

    @Test
    public void marketTabOpenedAfterRecreationShowsItsQuotes() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        tab(c.get(), NavegationBar.TAB_MARKET).performClick();
        // One second of looper time lets the first market tab begin its work before the activity
        // is torn down.
        idle(1000);
        // recreate destroys and rebuilds the activity as a configuration change does. Restored
        // fragments can then sit in the manager alongside ones the new instance adds.
        c.recreate();
        MainActivity main = c.get();
        tab(main, NavegationBar.TAB_MARKET).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        View[] market = new View[1];
        // The loop overwrites market[0] on each match, so it ends on the last HomeMarketFragment
        // in the list. The one-element array lets the lambda below read it.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeMarketFragment) market[0] = f.getView(); // the last: the tab just opened
        }
        // The list is looked up inside the wait because the fragment's view may not hold lv_market
        // yet.
        waitFor(() -> {
            ListView quotes = market[0].findViewById(R.id.lv_market);
            return quotes != null && quotes.getAdapter() != null && quotes.getAdapter().getCount() == 15;
        });
    }
}
