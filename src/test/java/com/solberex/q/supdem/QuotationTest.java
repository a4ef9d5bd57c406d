/*
 * Robolectric tests of the quotation screens: publishing a quotation from its form, and the list
 * of the user's own quotations with its paging, network failures, row actions and empty view. Each
 * test logs in, builds the activities with Robolectric and drives them through their views. It
 * then checks toasts, the intents the screens start and the records held in the test server's
 * store. The static helpers read the list only through its adapter, so rows can be counted and
 * built without a layout pass.
 */
package com.solberex.q.supdem;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solberex.q.R;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.myself.beans.MainOfferBean;
import com.solberex.q.myself.offer.MainOfferActivity;
import com.solberex.q.release.activity.PublishQuotationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class QuotationTest extends SupdemTestBase {
    /**
     * The five form inputs, in the same order as the values array in the publish test; index 4 is
     * the price, the field that test blanks to trigger validation.
     */
    private static final int[] FIELDS = {R.id.ed_quotation_product, R.id.ed_quotation_manufactor,
            R.id.ed_quotation_brand, R.id.ed_quotation_delivery, R.id.ed_quotation_price};

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ListView offers(MainOfferActivity a) {
        return a.findViewById(R.id.lv_offer);
    }

    private static int rows(MainOfferActivity a) {
        // Returns -1 rather than 0 while no adapter is set, so a wait for a row count cannot match
        // before the list has been filled.
        return offers(a).getAdapter() == null ? -1 : offers(a).getAdapter().getCount();
    }

    private static View row(MainOfferActivity a, int i) {
        // Builds the row straight from the adapter with no recycled view, so clicks on its
        // children run the adapter's listeners without the list being laid out.
        return offers(a).getAdapter().getView(i, null, offers(a));
    }

    @Test
    public void publishQuotationThenRepeatIt() {
        login();
        PublishQuotationActivity p = Robolectric.buildActivity(PublishQuotationActivity.class).setup().get();
        String[] values = {"PP", "中石化", "T30S", "宁波", "9050"};
        // All five fields are filled and then the price alone is cleared, so the validation
        // failure below comes from that one missing field.
        for (int i = 0; i < 5; i++) ((EditText) p.findViewById(FIELDS[i])).setText(values[i]);
        ((EditText) p.findViewById(R.id.ed_quotation_price)).setText("");
        p.findViewById(R.id.btn_publish_qutoation).performClick();
        assertEquals("请输入完整的数据！", ShadowToast.getTextOfLatestToast());
        // A failed validation shows a toast and keeps the form open.
        assertFalse(p.isFinishing());

        ((EditText) p.findViewById(R.id.ed_quotation_price)).setText("9050");
        p.findViewById(R.id.btn_publish_qutoation).performClick();
        // Publishing waits on a server reply; the form finishing marks that the reply came, and
        // only then is the success toast checked.
        waitFor(p::isFinishing);
        assertEquals("发布报价成功", ShadowToast.getTextOfLatestToast());

        // it heads my quotations; "repeat" opens the form filled with it
        MainOfferActivity m = Robolectric.buildActivity(MainOfferActivity.class).setup().get();
        waitFor(() -> rows(m) == 10);
        // The first item of page 1 must be the quotation just published, identified by the model
        // typed into the form.
        MainOfferBean.DataBean first = (MainOfferBean.DataBean) offers(m).getAdapter().getItem(0);
        assertEquals("T30S", first.getModel());
        row(m, 0).findViewById(R.id.img_offer_repeat).performClick();
        // The repeat button starts a new publish form; building a form from that intent checks
        // that all five values come back prefilled.
        Intent repeat = started(m, PublishQuotationActivity.class);
        PublishQuotationActivity again = Robolectric.buildActivity(PublishQuotationActivity.class, repeat).setup().get();
        for (int i = 0; i < 5; i++) assertEquals(values[i], text(again, FIELDS[i]));
    }

    @Test
    public void myQuotationsLoadMoreRecoversAfterFailedPages() {
        login();
        offline();
        MainOfferActivity m = Robolectric.buildActivity(MainOfferActivity.class).setup().get();
        View refresh = m.findViewById(R.id.refreshLayout);
        settle(1500); // the first page and the opening auto-refresh fail
        pullUp(refresh);
        settle(1500); // no page has come, so there is nothing to load after it
        online();
        // Once back online, the drag on the refresh layout reloads page 1, which brings the ten
        // rows awaited next.
        drag(refresh, 400);
        waitFor(() -> rows(m) == 10);
        offline();
        pullUp(refresh);
        settle(1500); // page 2 fails: the next pull asks for it again
        online();
        pullUp(refresh);
        // 12 rows are page 1's 10 plus the 2 rows of page 2. Page 2 failing offline did not move
        // the page counter past it.
        waitFor(() -> rows(m) == 12);
    }

    @Test
    public void myQuotationsPageShareDeleteAndEmpty() {
        login();
        MainOfferActivity m = Robolectric.buildActivity(MainOfferActivity.class).setup().get();
        waitFor(() -> rows(m) == 10);
        idle(1100); // lets the opening auto-refresh ask for page 1 again before the user scrolls
        pullUp(m.findViewById(R.id.refreshLayout));
        // Rows 10 and 11 come from page 2 and carry the failed statuses checked below.
        waitFor(() -> rows(m) == 12);
        // sign 1 / 2 rows say why and hide the buttons
        View failed = row(m, 10);
        assertEquals("报价失败", ((TextView) failed.findViewById(R.id.tv_audit_status)).getText().toString());
        // A failed row hides its delete button.
        assertEquals(View.GONE, failed.findViewById(R.id.img_offer_delete).getVisibility());
        assertEquals("审核失败", ((TextView) row(m, 11).findViewById(R.id.tv_audit_status)).getText().toString());

        MainOfferBean.DataBean first = (MainOfferBean.DataBean) offers(m).getAdapter().getItem(0);
        row(m, 0).findViewById(R.id.img_offer_share).performClick();
        Intent share = started(m, ShareActivity.class);
        // The share intent carries type "10", the row's id and a title built for the quotation.
        assertEquals("10", share.getStringExtra("type"));
        assertEquals(first.getId(), share.getStringExtra("id"));
        assertEquals("报:PP7000F伊朗石化价格8800上海", share.getStringExtra("title"));

        row(m, 0).findViewById(R.id.img_offer_delete).performClick();
        assertEquals("确定删除?", ((TextView) dialog().findViewById(R.id.tv_dialog_message)).getText().toString());
        // Confirming the dialog sends the delete request; the success toast and the missing store
        // record prove it reached the server.
        dialog().findViewById(R.id.tv_dialog_sure).performClick();
        waitToast("删除成功！");
        assertNull(server.store.find("supdem_offers", "id", first.getId()));
        // After the delete the list reloads page 1. It again holds 10 rows, but its first item is
        // no longer the deleted one.
        waitFor(() -> rows(m) == 10 && !first.getId().equals(((MainOfferBean.DataBean) offers(m).getAdapter().getItem(0)).getId()));

        // with none left the empty view's "发布" opens the form
        while (server.store.list("supdem_offers").size() > 0) server.store.list("supdem_offers").remove(0);
        // The store is emptied before a fresh list screen is built, so its first load returns
        // nothing and the empty view shows.
        MainOfferActivity empty = Robolectric.buildActivity(MainOfferActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.empty_ll).getVisibility() == View.VISIBLE);
        TextView emptyText = empty.findViewById(R.id.empty_text);
        assertEquals("您还未发布任何信息，快去发布吧！", emptyText.getText().toString());
        // The empty text must hold exactly one clickable span. Calling its onClick directly runs
        // the same handler a tap would and opens the publish form.
        ClickableSpan[] link = ((Spanned) emptyText.getText()).getSpans(0, emptyText.length(), ClickableSpan.class);
        assertTrue(link.length == 1);
        link[0].onClick(emptyText);
        started(empty, PublishQuotationActivity.class);
    }
}
