/*
 * Tests the supply and demand publishing form against the test server's `supdem_posts`. The
 * standard form is filled field by field, with type and cargo picked from bottom sheets. The quick
 * form takes one line of text and asks whether to publish now or to preview it on
 * `InstantReleaseActivity` first. Other tests check the refusals for missing input, unparseable
 * text and a non-member at the free limit. Opening the form from the user's own posts with post
 * 999's id edits that post, from either mode. Each successful publish opens
 * `SupDem_Detail_Activity` with the post's id, which the tests use to look up the stored row.
 */
package com.solberex.q.supdem;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.R;
import com.solberex.q.myself.supdem.MySupDemActivity;
import com.solberex.q.myself.vip.OpenMemberVipActivity;
import com.solberex.q.release.activity.InstantReleaseActivity;
import com.solberex.q.release.activity.PublishSupplyActivity;
import com.solberex.q.supdem.activity.SupDem_Detail_Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishSupplyTest extends SupdemTestBase {

    /**
     * Sets the text directly, as typing would leave it.
     */
    private static void type(PublishSupplyActivity p, int id, String text) {
        ((EditText) p.findViewById(id)).setText(text);
    }

    /** Opens a bottom sheet of the form and taps one of its options. */
    private static void choose(PublishSupplyActivity p, int field, int option) {
        // Taps the field to open its bottom sheet, then taps the option view inside the dialog
        // that `dialog()` returns.
        p.findViewById(field).performClick();
        dialog().findViewById(option).performClick();
    }

    /**
     * Fills every field of the standard form but does not press release, so a test can change a
     * field first.
     */
    private static PublishSupplyActivity standardForm() {
        PublishSupplyActivity p = Robolectric.buildActivity(PublishSupplyActivity.class).setup().get();
        type(p, R.id.release_ev_jh, "上海");
        choose(p, R.id.release_ev_type, R.id.tv_buttom_dialog1);
        type(p, R.id.release_ev_mode, "2426H");
        type(p, R.id.release_ev_pirce, "9300");
        choose(p, R.id.release_ev_nowfutrue, R.id.tv_buttom_dialog1);
        type(p, R.id.release_ev_production, "中石化");
        return p;
    }

    /**
     * Switches to quick mode, types the text, picks the type from the bottom sheet and presses
     * release. It leaves the confirm dialog, or the validation toast, for the caller.
     */
    private static PublishSupplyActivity quickForm(String text) {
        PublishSupplyActivity p = Robolectric.buildActivity(PublishSupplyActivity.class).setup().get();
        p.findViewById(R.id.rl_quickly).performClick();
        type(p, R.id.release_edit, text);
        p.findViewById(R.id.release_ev_type_).performClick();
        dialog().findViewById(R.id.buttom_dialog_tv2).performClick();
        p.findViewById(R.id.btn_release).performClick();
        return p;
    }

    @Test
    public void standardFormPostsAndOpensTheNewPost() {
        login();
        PublishSupplyActivity p = standardForm();
        // The first option of each bottom sheet is shown in its field.
        assertEquals("供给", ((TextView) p.findViewById(R.id.release_ev_type)).getText().toString());
        assertEquals("现货", ((TextView) p.findViewById(R.id.release_ev_nowfutrue)).getText().toString());
        p.findViewById(R.id.btn_release).performClick();
        Intent detail = waitStarted(p, SupDem_Detail_Activity.class);
        // The detail screen is opened for the logged-in user's post, and the form closes itself.
        assertEquals("1", detail.getStringExtra("userid"));
        assertTrue(p.isFinishing());
        JsonObject post = server.store.find("supdem_posts", "id", detail.getStringExtra("id"));
        assertEquals("2", post.get("type").getAsString());
        assertEquals("1", post.get("cargo_type").getAsString());
        assertEquals("2426H", post.get("model").getAsString());
        assertEquals("中石化", post.get("f_name").getAsString());
        // The company name is not typed in the form, so it comes from the logged-in user's data.
        assertEquals("测试塑料公司", post.get("c_name").getAsString());
    }

    @Test
    public void quickTextPreviewsThenPublishes() {
        login();
        // The quick text has five space-separated parts: maker, grade, price, delivery place and
        // spot or futures, as the preview line below labels them.
        PublishSupplyActivity p = quickForm("伊朗石化 7000F 10000 上海浦东 现货");
        Dialog ask = dialog();
        assertEquals("立即发布", ((TextView) ask.findViewById(R.id.btn_ok)).getText().toString());
        // The dialog's OK button publishes at once; cancel leads to the preview instead.
        ask.findViewById(R.id.btn_cancle).performClick();
        Intent preview = waitStarted(p, InstantReleaseActivity.class);
        // The second bottom-sheet option is passed on to the preview as type "1".
        assertEquals("1", preview.getStringExtra("type"));

        InstantReleaseActivity ir = Robolectric.buildActivity(InstantReleaseActivity.class, preview).setup().get();
        LinearLayout items = ir.findViewById(R.id.ll_preview_list);
        assertEquals(1, items.getChildCount());
        // Each part of the text appears after its label on a single preview line.
        assertEquals("厂家:伊朗石化  牌号:7000F  价格:10000  交货地:上海浦东  现货",
                ((TextView) items.getChildAt(0)).getText().toString());
        ir.findViewById(R.id.btn_instant_release).performClick();
        Intent detail = waitStarted(ir, SupDem_Detail_Activity.class);
        // Publishing from the preview also finishes the original form.
        assertTrue(p.isFinishing());
        JsonObject post = server.store.find("supdem_posts", "id", detail.getStringExtra("id"));
        assertEquals("7000F", post.get("model").getAsString());
        assertEquals("上海浦东", post.get("store_house").getAsString());
        assertEquals("1", post.get("type").getAsString());

        // "立即发布" posts the text at once
        PublishSupplyActivity now = quickForm("中石化 2426H 9800 宁波 期货");
        // OK publishes straight away, with no preview screen.
        dialog().findViewById(R.id.btn_ok).performClick();
        detail = waitStarted(now, SupDem_Detail_Activity.class);
        assertEquals("2426H", server.store.find("supdem_posts", "id", detail.getStringExtra("id")).get("model").getAsString());
    }

    @Test
    public void missingInputAndNonMemberAreRefused() {
        login();
        PublishSupplyActivity p = standardForm();
        type(p, R.id.release_ev_pirce, "");
        p.findViewById(R.id.btn_release).performClick();
        // With the price cleared the form refuses before any request, so the toast is read
        // directly.
        assertEquals("请输入完整的数据！", ShadowToast.getTextOfLatestToast());

        quickForm("");
        assertEquals("您还未输入内容或者没有选择发布类型！", ShadowToast.getTextOfLatestToast());
        PublishSupplyActivity q = quickForm("随便写写");
        dialog().findViewById(R.id.btn_cancle).performClick();
        // Text that cannot be split into the expected parts is refused after cancel, and no
        // preview opens.
        waitToast("请按照示例填写完整的参数！");
        assertNull(shadowOf(q).getNextStartedActivity());

        // a non-member holding the free number of posts gets 403 and the membership dialog
        for (int i = 0; i < 2; i++) {
            // User 1's only post is 999; two deep copies under ids "990" and "991" bring the count
            // to three, and `deepCopy` keeps 999 itself unchanged.
            JsonObject extra = server.store.find("supdem_posts", "id", "999").deepCopy();
            extra.addProperty("id", "99" + i);
            server.store.list("supdem_posts").add(extra);
        }
        PublishSupplyActivity full = standardForm();
        full.findViewById(R.id.btn_release).performClick();
        // The refusal comes back asynchronously, so the dialog's message view is polled for.
        waitFor(() -> dialog().findViewById(R.id.tv_dialog_message) != null);
        assertEquals("非会员最多发布3条供求信息，开通会员可发布更多",
                ((TextView) dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        dialog().findViewById(R.id.tv_dialog_sure).performClick();
        started(full, OpenMemberVipActivity.class);
        // Accepting the membership dialog opens the membership screen and closes the form.
        assertTrue(full.isFinishing());
    }

    @Test
    public void editingFromMyPostsUpdatesInPlace() {
        login();
        MySupDemActivity mine = Robolectric.buildActivity(MySupDemActivity.class).setup().get();
        ListView lv = mine.findViewById(R.id.lv_my_supdem);
        waitFor(() -> lv.getAdapter().getCount() == 1);
        // Tapping the company area of the only row opens the form in edit mode for post 999.
        lv.getAdapter().getView(0, null, lv).findViewById(R.id.supply_demand_company).performClick();
        Intent edit = started(mine, PublishSupplyActivity.class);
        assertEquals("999", edit.getStringExtra("id"));

        PublishSupplyActivity p = Robolectric.buildActivity(PublishSupplyActivity.class, edit).setup().get();
        EditText price = p.findViewById(R.id.release_ev_pirce);
        // The edit form loads the stored post asynchronously; its price of 9100 shows once the
        // load lands.
        waitFor(() -> "9100".equals(price.getText().toString()));
        assertEquals("求购", ((TextView) p.findViewById(R.id.release_ev_type)).getText().toString());
        assertEquals("现货", ((TextView) p.findViewById(R.id.release_ev_nowfutrue)).getText().toString());
        price.setText("9200");
        p.findViewById(R.id.btn_release).performClick();
        assertEquals("999", waitStarted(p, SupDem_Detail_Activity.class).getStringExtra("id"));
        // The edit also finishes the list of the user's posts.
        assertTrue(mine.isFinishing());
        JsonObject post = server.store.find("supdem_posts", "id", "999");
        assertEquals("9200", post.get("unit_price").getAsString());
        assertEquals("1", post.get("cargo_type").getAsString());
        // The count is the same 17 after each edit, so post 999 was updated in place, not copied.
        assertEquals(17, server.store.list("supdem_posts").size());

        // the quick form's 立即发布 updates the edited post too
        PublishSupplyActivity q = Robolectric.buildActivity(PublishSupplyActivity.class, edit).setup().get();
        q.findViewById(R.id.rl_quickly).performClick();
        type(q, R.id.release_edit, "中石化 2426H 9800 宁波 期货");
        q.findViewById(R.id.release_ev_type_).performClick();
        // The first type option is picked in this quick edit.
        dialog().findViewById(R.id.buttom_dialog_tv1).performClick();
        q.findViewById(R.id.btn_release).performClick();
        dialog().findViewById(R.id.btn_ok).performClick();
        assertEquals("999", waitStarted(q, SupDem_Detail_Activity.class).getStringExtra("id"));
        // The row object fetched before the quick edit now holds the new grade, so the store
        // changed that same object.
        assertEquals("2426H", post.get("model").getAsString());
        assertEquals(17, server.store.list("supdem_posts").size());
    }
}
