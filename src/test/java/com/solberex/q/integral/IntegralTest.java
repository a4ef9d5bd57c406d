/*
 * Robolectric tests of the points screens, run against the test server's store after login(). The
 * overview test checks that the screen shows 200 beans, lists of 4 and 6 rows and an icon in the
 * first equity row. It also checks that its "more" row and title-bar button start the detail and
 * rule screens. The other two tests check that the records list grows from 15 to 18 rows once its
 * last row is selected, and that recharge shows 3 plans. They also check that paying leaves the
 * user's integral at 200 and the first order marked "unpaid".
 */
package com.solberex.q.integral;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.myself.integral.activity.IntegralDetialActivtity;
import com.solberex.q.myself.integral.activity.IntegralPayActivtity;
import com.solberex.q.myself.integral.activity.IntegralRuleActivtity;
import com.solberex.q.myself.integral.activity.NewIntegralActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class IntegralTest extends AppTestBase {

    /**
     * Fixes the screen size and density, so the equity list has a known height in which all six
     * rows can be laid out at once.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void overviewShowsBeansAndListsAndOpensRecordsAndRules() {
        login();
        NewIntegralActivity activity = Robolectric.buildActivity(NewIntegralActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.detail_points);
        // contentEquals compares the CharSequence directly, so no toString is needed while the
        // text is still being filled in.
        waitFor(() -> "200".contentEquals(points.getText()));
        assertEquals(4, ((RecyclerView) activity.findViewById(R.id.rv_make_plastic)).getAdapter().getItemCount());
        RecyclerView equity = activity.findViewById(R.id.rv_plastic_interests);
        // getItemCount counts adapter items; the child count below counts only the views actually
        // laid out, so the two being equal means no row is cut off.
        assertEquals(6, equity.getAdapter().getItemCount());
        // all rows show in the page
        idle(100);
        assertEquals(6, equity.getChildCount());
        ImageView icon = equity.getChildAt(0).findViewById(R.id.iv_integral);
        // The icon's drawable is set only once its image has loaded, so the test waits instead of
        // asserting.
        waitFor(() -> icon.getDrawable() != null);

        activity.findViewById(R.id.ll_integral_more).performClick();
        // Each getNextStartedActivity call removes the intent it returns, so the second call below
        // sees the rule screen rather than the detail screen again.
        assertEquals(IntegralDetialActivtity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.titlebar_text_right).performClick();
        assertEquals(IntegralRuleActivtity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recordsLoadTheNextPageAtTheEnd() {
        login();
        IntegralDetialActivtity activity = Robolectric.buildActivity(IntegralDetialActivtity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_integral_detail);
        // The first page holds 15 records; selecting row 14, the last one, must ask for the next
        // page, which adds 3 (15 + 3 = 18).
        waitFor(() -> list.getCount() == 15);
        list.setSelection(14);
        waitFor(() -> list.getCount() == 18);
    }

    @Test
    public void rechargeListsPlansAndPaymentAnswersNotPaid() {
        login();
        IntegralPayActivtity activity = Robolectric.buildActivity(IntegralPayActivtity.class).setup().get();
        GridView plans = activity.findViewById(R.id.gv_integral_pay);
        waitFor(() -> plans.getAdapter().getCount() == 3);
        activity.findViewById(R.id.btn_integral_pay).performClick();
        // The server answers the payment as not paid, so the screen must show the failure toast.
        waitFor(() -> "支付失败!".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject user = server.store.find("users", "id", "1");
        // The user's integral is still the 200 shown on the overview, so a failed payment adds
        // nothing.
        assertEquals(200, user.get("integral").getAsInt());
        assertEquals("unpaid", server.store.list("integral_orders").get(0).getAsJsonObject().get("status").getAsString());
    }
}
