package com.solberex.q.vip;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.solberex.q.R;
import com.solberex.q.myself.store.MyStoreActivity;
import com.solberex.q.myself.vip.CommonProblemsActivity;
import com.solberex.q.myself.vip.HeadLineVipDetailActivity;
import com.solberex.q.myself.vip.OpenMemberVipActivity;
import com.solberex.q.myself.vip.OpenRecordActivity;
import com.solberex.q.myself.vip.StoreVipDetailActivity;
import com.solberex.q.myself.vip.VipExpiredActivity;
import com.solberex.q.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 11: member centre, open records, buying store and headline membership, store expired, FAQ. */
public class VipTest extends VipTestBase {

    @Before
    public void signIn() {
        login();
    }

    /**
     * `PayTask.paid` is static, so a test that sets it true would leave every later test paid
     * unless it is reset here.
     */
    @After
    public void notPaid() {
        setPaid(PayTask.class, false);
    }

    @Test
    public void memberCentreShowsLayoutByMembershipAndRecordsPage() {
        OpenMemberVipActivity vip = open(OpenMemberVipActivity.class, "membership", "1");
        // Waiting on the name title lets the membership reply arrive before the date and layout
        // fields are read.
        waitFor(() -> text(vip, R.id.wd_title_name).equals("测试用户  13800000000"));
        assertEquals("2025-12-31  到期", text(vip, R.id.wd_title_pm));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.il_vips_member).getVisibility());
        assertEquals(View.GONE, vip.findViewById(R.id.il_un_vips_member).getVisibility());
        // The right title-bar text starts the open-records screen, which `started` checks and
        // consumes.
        click(vip, R.id.titlebar_text_right);
        started(vip, OpenRecordActivity.class);

        // a non-member (no membership record) gets the other layout with the partner promotion
        server.store.list("vip_members").remove(member());
        OpenMemberVipActivity other = open(OpenMemberVipActivity.class);
        waitFor(() -> other.findViewById(R.id.iv_un_promotion_partner).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, other.findViewById(R.id.il_vips_member).getVisibility());

        OpenRecordActivity records = open(OpenRecordActivity.class);
        ListView list = records.findViewById(R.id.rd_listview);
        // The first page holds 50 records and one load-more adds the 51st. The second load-more
        // therefore finds nothing and shows the no-more-data toast.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 50);
        records.loadMore();
        waitFor(() -> list.getAdapter().getCount() == 51);
        records.loadMore();
        waitToast("没有更多数据了！");
        // after the end and a refresh, load-more works again; a page lost offline is asked again
        records.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 50);
        offline();
        records.loadMore();
        // `waitLoaded` holds until the failed offline request has cleared `isLoading`, so the next
        // `loadMore` is not dropped as a call made during loading.
        waitLoaded(records);
        online();
        records.loadMore();
        waitFor(() -> list.getAdapter().getCount() == 51);
        // the next visit without network shows the cached first page
        offline();
        assertEquals(50, ((ListView) open(OpenRecordActivity.class).findViewById(R.id.rd_listview)).getAdapter().getCount());
    }

    @Test
    public void storeAndPayTapsWithoutTheirReplyDoNothing() {
        // With the network off no reply arrives, so the store images have nothing to act on. No
        // activity starts, and the open button stays clickable.
        offline();
        OpenMemberVipActivity vip = open(OpenMemberVipActivity.class, "membership", "1");
        click(vip, R.id.img_vip_store);
        OpenMemberVipActivity other = open(OpenMemberVipActivity.class);
        click(other, R.id.img_un_vip_store);
        assertNull(shadowOf(vip).getNextStartedActivity());
        assertNull(shadowOf(other).getNextStartedActivity());
        HeadLineVipDetailActivity pay = open(HeadLineVipDetailActivity.class);
        click(pay, R.id.btn_open_store);
        assertTrue(pay.findViewById(R.id.btn_open_store).isClickable());
    }

    @Test
    public void buyStoreMembershipNotPaidReportsAndGrantsNothing() {
        StoreVipDetailActivity a = open(StoreVipDetailActivity.class);
        click(a, R.id.btn_open_store);
        waitToast("支付失败!");
        // Goods 100 is the store membership; the first order stored is index 0.
        assertEquals("100", orders().get(0).getAsJsonObject().get("goods_id").getAsString());
        assertTrue(a.findViewById(R.id.btn_open_store).isClickable());

        // no WeChat app here: the SDK's send answers false and the screen reports "-2"
        click(a, R.id.img_weixin);
        click(a, R.id.btn_open_store);
        // A second tap makes a second order, so the size is 2. `reports(1)` is that order's report
        // array as JSON text.
        waitFor(() -> orders().size() == 2 && reports(1).equals("[\"-2\"]"));
        assertEquals("1", orders().get(1).getAsJsonObject().get("pay_type").getAsString());
        // `customerVip` stays "0": a failed payment grants no membership.
        assertEquals("0", member().get("customerVip").getAsString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void buyHeadlineMembershipPaidShowsSuccess() {
        HeadLineVipDetailActivity a = open(HeadLineVipDetailActivity.class);
        // The grid shows 5 plans once the goods reply has been applied.
        waitFor(() -> ((GridView) a.findViewById(R.id.chz_gridview)).getCount() == 5);
        click(a, R.id.img_weixin);
        click(a, R.id.btn_open_store);
        waitFor(() -> orders().size() == 1 && reports(0).contains("\"-2\""));
        // WeChat's answer handed to the entry activity: a PayResp with errCode 0, paid
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(new PayResp());
        waitDialog("支付成功!").findViewById(R.id.tv_dialog_sure).performClick();
        // The paid answer adds a second report to the same single order rather than creating a new
        // order.
        waitFor(() -> orders().size() == 1 && reports(0).contains("\"4\""));
        assertEquals("204", orders().get(0).getAsJsonObject().get("goods_id").getAsString());
        assertTrue(a.isFinishing());

        setPaid(PayTask.class, true);
        HeadLineVipDetailActivity ali = open(HeadLineVipDetailActivity.class);
        waitFor(() -> ((GridView) ali.findViewById(R.id.chz_gridview)).getCount() == 5);
        click(ali, R.id.btn_open_store);
        waitDialog("支付成功!").findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(ali.isFinishing());
    }

    @Test
    public void storeExpiredDialsAndFaqOpens() {
        VipExpiredActivity a = open(VipExpiredActivity.class);
        click(a, R.id.btn_vip_call);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05550100000", dial.getDataString());
        assertEquals("常见问题解答", text(open(CommonProblemsActivity.class), R.id.titlebar_text_title));
    }

    @Test
    public void boughtPlanAndFailedOrderAreRefused() {
        // Marking goods 204, the headline plan ordered in the test above, as bought makes the open
        // tap refuse the purchase with a toast.
        member().getAsJsonArray("bought").add("204");
        HeadLineVipDetailActivity a = open(HeadLineVipDetailActivity.class);
        waitFor(() -> ((GridView) a.findViewById(R.id.chz_gridview)).getCount() == 5);
        click(a, R.id.btn_open_store);
        waitToast("您已经购买，不可重复购买!");

        // With the price of goods 100 changed in the store, the order request fails. The toast
        // shows and no order is stored.
        server.store.find("vip_goods", "goods_id", "100").addProperty("price", "1098");
        StoreVipDetailActivity store = open(StoreVipDetailActivity.class);
        click(store, R.id.btn_open_store);
        waitToast("获取订单失败，请稍后重试！");
        assertEquals(0, orders().size());
    }

    @Test
    public void storeButtonOpensMyStoreByStatus() {
        OpenMemberVipActivity a = open(OpenMemberVipActivity.class, "membership", "1");
        waitFor(() -> text(a, R.id.wd_title_name).length() > 0);
        // a headline member is told so instead of buying again
        click(a, R.id.img_vip_news);
        waitDialog("您已是会员，暂时无法开通!");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_sure).performClick();
        assertTrue(a.isFinishing());
        click(a, R.id.img_vip_store);
        // `getStringExtra` uses the key "stauts" exactly as the screen writes it; the member as
        // seeded gives 3.
        assertEquals("3", started(a, MyStoreActivity.class).getStringExtra("stauts"));

        // Status "0" makes the store tap show a confirm dialog first; confirming opens
        // `MyStoreActivity` with "stauts" 1.
        member().addProperty("status", "0");
        OpenMemberVipActivity b = open(OpenMemberVipActivity.class, "membership", "1");
        waitFor(() -> text(b, R.id.wd_title_name).length() > 0);
        click(b, R.id.img_vip_store);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_vip_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_store_vip_confirm).performClick();
        assertEquals("1", started(b, MyStoreActivity.class).getStringExtra("stauts"));
    }
}
