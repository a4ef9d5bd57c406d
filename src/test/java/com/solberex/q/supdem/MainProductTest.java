/*
 * Tests the main-product picker: a list of three categories, with a count badge of ticked products
 * on each, beside a grid of the selected category's products. Ticks saved on the server show on
 * opening, and ticking a product name toggles it and updates its category's badge. The confirm
 * button posts the ticked ids into `supdem_user_labels` and closes the screen, or refuses when
 * nothing is ticked. `open()` fills the caller's two-element array with the category list and the
 * grid.
 */
package com.solberex.q.supdem;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.myself.product.activity.MainProductActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MainProductTest extends SupdemTestBase {

    private static View badge(RecyclerView cats, int i) {
        // The badge is a TextView holding the category's tick count, and it is hidden when the
        // count is zero.
        return rowOf(cats, i).findViewById(R.id.dragview_products);
    }

    private static boolean ticked(RecyclerView grid, int i) {
        return rowOf(grid, i).findViewById(R.id.iv_product_check).getVisibility() == View.VISIBLE;
    }

    private static void tick(RecyclerView grid, int i) {
        // Tapping the product name toggles its tick, so a saved product tapped once becomes
        // unticked.
        rowOf(grid, i).findViewById(R.id.tv_product_name).performClick();
    }

    private static MainProductActivity open(RecyclerView[] lists) {
        MainProductActivity a = Robolectric.buildActivity(MainProductActivity.class).setup().get();
        lists[0] = a.findViewById(R.id.lv_main_product);
        lists[1] = a.findViewById(R.id.lv_main_product_detail);
        // Three categories in the list means the load has finished.
        waitFor(() -> lists[0].getAdapter() != null && lists[0].getAdapter().getItemCount() == 3);
        return a;
    }

    @Test
    public void savedTicksShowAndNewTicksAreSaved() {
        login();
        RecyclerView[] l = new RecyclerView[2];
        MainProductActivity a = open(l);
        // The first category holds one saved tick and the third holds none, so its badge is gone.
        assertEquals("1", ((TextView) badge(l[0], 0)).getText().toString());
        assertEquals(View.GONE, badge(l[0], 2).getVisibility());
        assertEquals(5, l[1].getAdapter().getItemCount());
        assertTrue(ticked(l[1], 0));
        assertFalse(ticked(l[1], 1));

        // PE has more products than PP; the long name takes a whole row
        rowOf(l[0], 1).performClick();
        // Selecting the second category swaps the grid to its seven products.
        assertEquals(7, l[1].getAdapter().getItemCount());
        assertTrue(ticked(l[1], 2));
        GridLayoutManager.SpanSizeLookup span = ((GridLayoutManager) l[1].getLayoutManager()).getSpanSizeLookup();
        // The long-named item at position 3 spans both columns, while item 6 takes one.
        assertEquals(2, span.getSpanSize(3));
        assertEquals(1, span.getSpanSize(6));

        tick(l[1], 0);
        assertTrue(ticked(l[1], 0));
        // The second category's badge goes from 1, its saved tick, to 2 with the new one.
        assertEquals("2", ((TextView) badge(l[0], 1)).getText().toString());
        a.findViewById(R.id.tv_product_sure).performClick();
        waitToast("主营产品选择成功!");
        assertTrue(a.isFinishing());
        JsonObject saved = server.store.find("supdem_user_labels", "user_id", "1");
        String[] ids = saved.get("ids").getAsString().split(",");
        // The ids are stored as a comma-joined string in no fixed order, so they are sorted before
        // comparing; all are three digits, so the string sort matches the numeric one.
        java.util.Arrays.sort(ids);
        assertEquals("[101, 201, 203]", java.util.Arrays.toString(ids));
    }

    @Test
    public void nothingTickedIsRefused() {
        login();
        RecyclerView[] l = new RecyclerView[2];
        MainProductActivity a = open(l);
        tick(l[1], 0);
        rowOf(l[0], 1).performClick();
        tick(l[1], 2);
        // Untapping the first category's only saved tick, then the second's, leaves zero ticks, so
        // the badge is hidden.
        assertEquals(View.GONE, badge(l[0], 0).getVisibility());
        a.findViewById(R.id.tv_product_sure).performClick();
        // The empty-selection toast is read right after the tap, so it comes without waiting for
        // any request, and the screen stays open.
        assertEquals("请选择主营产品!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}
