/*
 * Covers supply-chain finance, a user's fans and follows, and referral pages, each driven through
 * Robolectric activities against the test server's store, whose collections are read and edited
 * directly to set up and verify data. Lists are RecyclerViews checked through the inherited rows,
 * row and text helpers. Paging is driven with drag for a refresh and pullUp for a load-more, with
 * offline and online switching the network between steps. fans finds the TheirFansFragment inside
 * TheirRdOrOtherActivity once its view exists, so tests on that screen read the fragment's own
 * list and refresh layout.
 */
package com.solberex.q.signin;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.solberex.q.R;
import com.solberex.q.homepage.activity.ContactDetailActivity;
import com.solberex.q.homepage.activity.RDFriendRuleActivity;
import com.solberex.q.homepage.activity.RDFriendsActivity;
import com.solberex.q.homepage.activity.SupplyChainActivity;
import com.solberex.q.homepage.activity.SupplyChainApplyActivity;
import com.solberex.q.homepage.activity.SupplyChainDetalActivity;
import com.solberex.q.homepage.activity.TheirFansFollowActivity;
import com.solberex.q.homepage.activity.TheirRdOrOtherActivity;
import com.solberex.q.homepage.fragment.TheirFansFragment;
import com.solberex.q.common.utils.SharedUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: supply-chain finance, someone's fans and follows, referral pages. */
public class ServicesTest extends SigninTestBase {

    @Test
    public void supplyChainListsProductsOpensDetailAndPostsTheApplyForm() {
        login();
        SupplyChainActivity a = Robolectric.buildActivity(SupplyChainActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Three products are awaited before any row is read, since the list fills from a reply
        // handled after setup.
        waitFor(() -> rows(rv) == 3);
        // Loading the list also stores the company name under C_NAME in shared preferences, and
        // the apply form fills its company field from there later.
        assertEquals("测试塑料公司", SharedUtils.getSharedUtils().getData(a, "C_NAME"));
        View row = row(rv, 1);
        assertEquals("塑料贸易贷", text(row, R.id.tv_name));
        assertEquals("500万", text(row, R.id.tv_money));
        assertEquals("最低费率：0.5%", text(row, R.id.tv_rate));
        // The row button opens the detail with product id 1 and also posts an apply record to the
        // server carrying the stored company name.
        row.findViewById(R.id.btn).performClick();
        Intent detail = started(a, SupplyChainDetalActivity.class);
        assertEquals("1", detail.getStringExtra("id"));
        waitFor(() -> server.store.list("signin_supply_applies").size() == 1);
        assertEquals("测试塑料公司", server.store.list("signin_supply_applies").get(0).getAsJsonObject().get("c_name").getAsString());

        SupplyChainDetalActivity d = Robolectric.buildActivity(SupplyChainDetalActivity.class, detail).setup().get();
        waitFor(() -> text(d, R.id.tv_money).equals("500万"));
        assertEquals("12个月", text(d, R.id.tv_time_limit));
        assertEquals("放款快", text(d, R.id.tv_tag2));
        assertEquals(2, ((android.view.ViewGroup) d.findViewById(R.id.ll_apply_list)).getChildCount());
        d.findViewById(R.id.btn_apply).performClick();
        Intent apply = started(d, SupplyChainApplyActivity.class);

        SupplyChainApplyActivity f = Robolectric.buildActivity(SupplyChainApplyActivity.class, apply).setup().get();
        // The company field is awaited because it is filled after the form loads.
        waitFor(() -> text(f, R.id.et_company).equals("测试塑料公司"));
        ((EditText) f.findViewById(R.id.et_phone)).setText("12345");
        // Validation runs in order: a bad phone is reported first, then, with a valid phone and an
        // empty name, the missing-data toast; only a complete form is posted and finishes the
        // screen.
        f.findViewById(R.id.btn).performClick();
        waitToast("联系电话不正确，请重新编辑");
        ((EditText) f.findViewById(R.id.et_phone)).setText("13800000000");
        ((EditText) f.findViewById(R.id.et_name)).setText("");
        f.findViewById(R.id.btn).performClick();
        waitToast("请补充您的资料后提交，谢谢");
        ((EditText) f.findViewById(R.id.et_name)).setText("王经理");
        f.findViewById(R.id.btn).performClick();
        waitToast("提交成功");
        assertTrue(f.isFinishing());
        assertEquals("王经理", server.store.list("signin_supply_credits").get(0).getAsJsonObject().get("name").getAsString());

        // a refresh after the first product is withdrawn and the other lost its features: no old tag stays
        server.store.list("signin_supply_products").remove(0);
        // After the refresh, the checked row must hide tag1; a view holder reused from a row that
        // had tags would keep it visible unless each bind sets the tag's visibility.
        server.store.find("signin_supply_products", "product_id", "2").addProperty("feature", "");
        // Dragging the refresh layout down by 400 reloads the first page.
        drag(a.findViewById(R.id.refreshLayout), 400);
        waitFor(() -> rows(rv) == 2);
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.tv_tag1).getVisibility());
    }

    @Test
    public void theirFansPageAndFollowingFromTheListChangesTheIcon() {
        login();
        Intent i = new Intent().putExtra("title", "Ta的粉丝").putExtra("type", "1").putExtra("userid", "201");
        TheirFansFollowActivity a = Robolectric.buildActivity(TheirFansFollowActivity.class,
                i.setClass(context(), TheirFansFollowActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.ry_fans);
        // The first page holds 10 fans; settle runs before pullUp, and the second page adds 3 for
        // a total of 13.
        waitFor(() -> rows(rv) == 10);
        settle();
        pullUp(a.findViewById(R.id.refreshLayout));
        waitFor(() -> rows(rv) == 13);
        assertEquals("李明", text(row(rv, 0), R.id.txl_listview_mz));

        Intent t = new Intent(context(), TheirRdOrOtherActivity.class).putExtra("type", "2").putExtra("userid", "201");
        TheirRdOrOtherActivity o = Robolectric.buildActivity(TheirRdOrOtherActivity.class, t).setup().get();
        assertEquals("Ta的关注", text(o, R.id.titlebar_text_title));
        RecyclerView follows = fans(o).getView().findViewById(R.id.ry_fans);
        waitFor(() -> rows(follows) == 3);
        ImageView icon = row(follows, 2).findViewById(R.id.iv_follow);
        // getCreatedFromResId gives the resource the icon drawable was made from, so the follow
        // state is checked by resource, not by pixels.
        assertEquals(R.mipmap.btn_follow, shadowOf(icon.getDrawable()).getCreatedFromResId());
        icon.performClick();
        waitToast("关注成功");
        assertEquals(R.mipmap.btn_followed, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After a follow the icon stops being clickable, and the store gains a follow from user 1
        // to 204, the person in row 2.
        assertFalse(icon.isClickable());
        assertTrue(server.store.list("signin_follows").toString().contains("{\"user_id\":\"1\",\"focused_id\":\"204\"}"));

        // the person opens their contact page, which shows the follow made here
        row(follows, 2).findViewById(R.id.ll_fans_follow).performClick();
        // The contact page reads the follow state from the server, so it reflects the follow just
        // stored.
        Intent contact = started(o, ContactDetailActivity.class);
        ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class, contact).setup().get();
        waitFor(() -> text(d, R.id.tv_contact_phone).equals("电话:13900000204"));
        assertEquals("取消关注", text(d, R.id.tv_contact_follow));
    }

    @Test
    public void theirFansLoadMoreRecoversAfterFailedRequests() {
        login();
        // Offline from the start, so the first page request fails and the list holds no rows.
        offline();
        Intent i = new Intent(context(), TheirFansFollowActivity.class).putExtra("type", "1").putExtra("userid", "201");
        TheirFansFollowActivity a = Robolectric.buildActivity(TheirFansFollowActivity.class, i).setup().get();
        RecyclerView rv = a.findViewById(R.id.ry_fans);
        View layout = a.findViewById(R.id.refreshLayout);
        settle();
        // nothing loaded yet: a pull-up only closes the footer
        pullUp(layout);
        settle();
        online();
        // Back online, a refresh loads the first 10.
        drag(layout, 400);
        waitFor(() -> rows(rv) == 10);
        settle();
        // page 2 fails without a network; back online the next pull-up loads it, once
        offline();
        // This load-more fails offline; the one after it, online, must request page 2 again.
        pullUp(layout);
        settle();
        online();
        pullUp(layout);
        waitFor(() -> rows(rv) == 13);
        settle();
        // Re-checked after settling, so a second append of page 2 would show as more than 13.
        assertEquals(13, rows(rv));
    }

    @Test
    public void someoneFollowingNobodyShowsTheEmptyNote() {
        login();
        // The test expects user 214 to follow no one, so the follows page comes back empty.
        Intent t = new Intent(context(), TheirRdOrOtherActivity.class).putExtra("type", "2").putExtra("userid", "214");
        TheirRdOrOtherActivity o = Robolectric.buildActivity(TheirRdOrOtherActivity.class, t).setup().get();
        View v = fans(o).getView();
        waitFor(() -> text(v, R.id.tv_null_name).equals("您还未关注任何人!"));
        // The empty note replaces the list, which is hidden.
        assertEquals(View.GONE, v.findViewById(R.id.ry_fans).getVisibility());
    }

    @Test
    public void theirFansLoadMoreRecoversAndKeepsTheList() {
        login();
        // the first page fails: pulling up ends the list
        offline();
        Intent t = new Intent(context(), TheirRdOrOtherActivity.class).putExtra("type", "1").putExtra("userid", "201");
        TheirRdOrOtherActivity o = Robolectric.buildActivity(TheirRdOrOtherActivity.class, t).setup().get();
        View v = fans(o).getView();
        RecyclerView rv = v.findViewById(R.id.ry_fans);
        View refresh = v.findViewById(R.id.refreshLayout);
        settle();
        pullUp(refresh);
        // With the first page failed, the pull-up ends with the no-more-data toast; an online
        // refresh then loads 10.
        waitToast("没有更多数据了!");
        online();
        drag(refresh, 400);
        waitFor(() -> rows(rv) == 10);

        // a later page lost to the network is asked for again
        offline();
        pullUp(refresh);
        settle();
        online();
        pullUp(refresh);
        waitFor(() -> rows(rv) == 13);

        // following oneself (the last fan) is refused and the list stays
        row(rv, 12).findViewById(R.id.iv_follow).performClick();
        settle();
        // Row 12 is the signed-in user, so the follow is refused, and the list must stay visible
        // rather than switch to the empty note.
        assertEquals(View.VISIBLE, rv.getVisibility());

        // a follow changed on a contact page reloads the first page
        ContactDetailActivity d = Robolectric.buildActivity(ContactDetailActivity.class,
                new Intent().putExtra("userid", "205")).setup().get();
        // Changing the follow of 205 on a contact page makes the fans list reload its first page,
        // dropping from 13 rows back to 10.
        d.findViewById(R.id.tv_contact_follow).performClick();
        waitFor(() -> rows(rv) == 10);

        // with exactly ten fans the page after them is empty: the list stays
        server.store.list("signin_follows").asList().removeIf(e -> e.getAsJsonObject().get("focused_id").getAsString().equals("201")
                && "212 213 1".contains(e.getAsJsonObject().get("user_id").getAsString()));
        // The removals leave user 201 with exactly 10 fans, so the next page is empty, and the
        // list must keep its 10 rows and stay visible.
        pullUp(refresh);
        settle();
        assertEquals(View.VISIBLE, rv.getVisibility());
        assertEquals(10, rows(rv));
    }

    private static TheirFansFragment fans(TheirRdOrOtherActivity o) {
        // A one-element array lets the lambda hand back the match, since a captured local must be
        // effectively final.
        TheirFansFragment[] found = new TheirFansFragment[1];
        waitFor(() -> {
            for (Fragment f : o.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists counts, because callers read views from it
                // straight away; if several match, the last one wins.
                if (f instanceof TheirFansFragment && f.getView() != null) found[0] = (TheirFansFragment) f;
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void referralFriendsPageRecommendsAndOpensTheRules() {
        login();
        // Clearing this friend's name checks that a contact without a name shows an empty name
        // field in row 1.
        server.store.find("signin_friends", "mobile", "13700000002").addProperty("name", "");
        RDFriendsActivity a = Robolectric.buildActivity(RDFriendsActivity.class).setup().get();
        RecyclerView rv = a.findViewById(R.id.rv_friends);
        ListView rewards = a.findViewById(R.id.lv_reward);
        waitFor(() -> rows(rv) == 3 && rewards.getAdapter().getCount() == 2);
        assertEquals("陈", text(row(rv, 0), R.id.tv_mobile_name));
        assertEquals("", text(row(rv, 1), R.id.tv_mobile_name));
        row(rv, 0).findViewById(R.id.iv_recommend_friends).performClick();
        waitToast("推荐成功");
        // Recommending sets the friend's type to 1 in the store.
        assertEquals(1, server.store.find("signin_friends", "mobile", "13700000001").get("type").getAsInt());

        a.findViewById(R.id.titlebar_text_right).performClick();
        Intent rule = started(a, RDFriendRuleActivity.class);
        // setup runs the rules screen through its lifecycle, so its title is set before it is
        // read.
        ActivityController<RDFriendRuleActivity> c = Robolectric.buildActivity(RDFriendRuleActivity.class, rule).setup();
        assertEquals("活动规则", text(c.get(), R.id.titlebar_text_title));
    }
}
