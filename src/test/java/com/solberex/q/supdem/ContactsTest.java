/*
 * Tests the contacts screens against the test server's seeded companies: the contacts tab of the
 * main screen, and `MailActivity` opened on a category given by `C_TYPE`. It covers the region and
 * category filters chosen from popups, and the login dialog a row tap shows when nobody is logged
 * in. It also checks the contact detail's follow state, the shop badge on rows, and the follow
 * toggle with its listener. Two `ContactAccessUtils` failure paths are covered too, a missing user
 * and an expired login. Row counts and names come from the server's fixtures.
 */
package com.solberex.q.supdem;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.utils.ContactAccessUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.homepage.activity.ContactDetailActivity;
import com.solberex.q.homepage.activity.MailActivity;
import com.solberex.q.homepage.activity.TheirFansFollowActivity;
import com.solberex.q.homepage.fragment.MailListFragment;
import com.solberex.q.myself.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContactsTest extends SupdemTestBase {

    /**
     * The tab fragment and `MailActivity` both use the `rv_mail_list` id, so one lookup serves
     * both screens.
     */
    private static RecyclerView rows(View root) {
        return root.findViewById(R.id.rv_mail_list);
    }

    private static void tapRow(RecyclerView rv, int i) {
        // Taps the row's inner `ll_item_market` view rather than the row's root view.
        rowOf(rv, i).findViewById(R.id.ll_item_market).performClick();
    }

    @Test
    public void contactsListFilterAndOpenDetailAfterLogin() {
        // the contacts tab of the main screen lists the first page of companies
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // `navegationBar` is a static field of `MainActivity`, so the tab switch needs no
        // reference to `main`.
        MainActivity.navegationBar.goToMail();
        // The fragment's view must exist before `rows()` can look inside it, hence both
        // conditions.
        waitFor(() -> shownTab(main) instanceof MailListFragment
                && shownTab(main).getView() != null);
        RecyclerView tab = rows(shownTab(main).getView());
        // The first page of the unfiltered list holds 10 companies.
        waitFor(() -> tab.getAdapter().getItemCount() == 10);

        // MailActivity from the points screen opens on the category of C_TYPE, with back
        Intent in = new Intent(context(), MailActivity.class).putExtra("C_TYPE", "1").putExtra("mailFlag", "1");
        MailActivity mail = Robolectric.buildActivity(MailActivity.class, in).setup().get();
        RecyclerView rv = rows(mail.getWindow().getDecorView());
        // With `C_TYPE` "1" only the five companies of that category load.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertEquals("塑料制品厂", ((TextView) mail.findViewById(R.id.contact_classify)).getText().toString());
        assertEquals(View.VISIBLE, mail.findViewById(R.id.titlebar_img_back).getVisibility());

        // region filter 华东 reloads: one manufacturer there
        mail.findViewById(R.id.contact_region).performClick();
        // Index 1 of the region popup is the second entry; the label shows it at once, while the
        // list reloads asynchronously.
        pickInPopup(1);
        assertEquals("华东", ((TextView) mail.findViewById(R.id.contact_region)).getText().toString());
        waitFor(() -> rv.getAdapter().getItemCount() == 1);
        // category filter shows the per-category counts and reloads with 全部分类
        mail.findViewById(R.id.contact_classify).performClick();
        // Index 0 is the all-categories entry, which brings the list back to five rows.
        pickInPopup(0);
        waitFor(() -> rv.getAdapter().getItemCount() == 5);

        // a row asks for login first, then opens the contact's detail
        tapRow(rv, 0);
        // Not yet logged in, the row tap shows a dialog instead of opening the contact.
        assertTrue(dialog().isShowing());
        dialog().findViewById(R.id.tv_dialog_sure).performClick();
        started(mail, LoginActivity.class);
        login();
        tapRow(rv, 0);
        // The same row now opens the detail screen of user "2", the company in the first row.
        Intent detail = waitStarted(mail, ContactDetailActivity.class);
        assertEquals("2", detail.getStringExtra("userid"));

        ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, detail).setup().get();
        waitFor(() -> "华东塑化有限公司".equals(((TextView) d.findViewById(R.id.tv_contact_company)).getText().toString()));
        // The logged-in user already follows user 2, so the button offers to unfollow.
        assertEquals("取消关注", ((TextView) d.findViewById(R.id.tv_contact_follow)).getText().toString());
    }

    @Test
    public void rowsShowTheShopBadgeOnlyForShops() {
        // from the shops to the manufacturers: the rows that showed a shop show none
        Intent in = new Intent(context(), MailActivity.class).putExtra("C_TYPE", "7").putExtra("mailFlag", "1");
        MailActivity mail = Robolectric.buildActivity(MailActivity.class, in).setup().get();
        RecyclerView rv = rows(mail.getWindow().getDecorView());
        // Category "7" lists shops; row 4 carries the shop badge.
        waitFor(() -> rv.getAdapter().getItemCount() == 5);
        assertTrue(((ImageView) rowOf(rv, 4).findViewById(R.id.xq_rz)).getDrawable() != null);
        mail.findViewById(R.id.contact_classify).performClick();
        pickInPopup(2);
        assertEquals("塑料制品厂", ((TextView) mail.findViewById(R.id.contact_classify)).getText().toString());
        // Waiting for the first row to show a manufacturer's name ensures the rows checked next
        // are the rebound ones, not the stale shop rows.
        waitFor(() -> "宁波塑料制品厂".equals(((TextView) rowOf(rv, 0).findViewById(R.id.txl_listview_info)).getText().toString()));
        // Every one of the five reused rows must have its badge drawable cleared.
        for (int i = 0; i < 5; i++) assertNull(((ImageView) rowOf(rv, i).findViewById(R.id.xq_rz)).getDrawable());
    }

    @Test
    public void followTogglesAndPermissionFailuresSayWhy() {
        login();
        // A one-element array lets the lambda increment a counter that the test then reads.
        final int[] reloads = {0};
        // The listener is static on `ContactDetailActivity`; it is cleared further down so that it
        // stops counting after this part of the test.
        ContactDetailActivity.setOnFollowClickListener(() -> reloads[0]++);
        Intent in = new Intent(context(), ContactDetailActivity.class).putExtra("userid", "3");
        ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, in).setup().get();
        TextView follow = d.findViewById(R.id.tv_contact_follow);
        // User 3 is not followed yet, so the button starts on the follow label once the detail has
        // loaded.
        waitFor(() -> "+关注".equals(follow.getText().toString()));
        follow.performClick();
        waitToast("关注成功");
        assertEquals("取消关注", follow.getText().toString());
        // One successful follow calls the listener exactly once.
        assertEquals(1, reloads[0]);
        // the contact is now among my follows (201, 202, 2 and 3)
        Intent mine = new Intent(context(), TheirFansFollowActivity.class).putExtra("type", "2").putExtra("userid", "1");
        RecyclerView rv = Robolectric.buildActivity(TheirFansFollowActivity.class, mine).setup().get().findViewById(R.id.ry_fans);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4);
        follow.performClick();
        waitToast("取消关注成功");
        ContactDetailActivity.setOnFollowClickListener(null);

        // unknown user: the server's 404 message, no screen
        MailActivity mail = Robolectric.buildActivity(MailActivity.class).setup().get();
        // An id the server does not know returns its 404 message as a toast, and no screen is
        // started.
        new ContactAccessUtils(mail).checkPremissions("404404", "0");
        waitToast("该用户不存在");
        assertNull(shadowOf(mail).getNextStartedActivity());

        // an expired login (401) clears the stored login
        SharedUtils.getSharedUtils().setData(mail, "token", "expired");
        new ContactAccessUtils(mail).checkPremissions("3", "0");
        waitToast("请您先登录塑料圈!");
        // The 401 path resets the stored `logined` flag besides showing the login toast.
        assertTrue(!SharedUtils.getSharedUtils().getBoolean(mail, "logined"));
        assertNull(shadowOf(mail).getNextStartedActivity());
    }
}
