/*
 * Robolectric tests of the partner screens: the overview with its figures and links, buying the
 * partner package and withdrawing by form or in full. They also cover the commission detail list
 * with month sections, filtering and paging, the invitation records on two levels, and showing and
 * saving the partner QR code. Every test starts logged in through the @Before method. Each opens a
 * screen, waits for its figures to load from the test server and acts on it. The outcome is
 * checked through toasts, started intents, popups and the records in the server's store. Some
 * tests empty the store's commissions to reach the zero-balance and empty-list cases.
 */
package com.solberex.q.vip;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.solberex.q.R;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.view.dialog.PartnerWithdDialog;
import com.solberex.q.myself.partner.CommissionDetailActivity;
import com.solberex.q.myself.partner.CommissionWithdActivity;
import com.solberex.q.myself.partner.DirectWithdrawalActivity;
import com.solberex.q.myself.partner.HeadLineVipPartnerActivity;
import com.solberex.q.myself.partner.PartnerDetailActivity;
import com.solberex.q.myself.partner.PartnerOneRecordActivity;
import com.solberex.q.myself.partner.PartnerQrCodeActivity;
import com.solberex.q.myself.partner.PartnerTwoRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: partner overview, package, withdrawals, commission details, invitation records, QR. */
public class PartnerTest extends VipTestBase {

    /**
     * Runs before each test, so every partner screen opens for a logged-in user.
     */
    @Before
    public void signIn() {
        login();
    }

    /**
     * An interrupted sleep becomes an AssertionError, so the test fails instead of going on after
     * a shortened wait.
     */
    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The latest popup window the application showed; the withdrawal result dialog and the
     * commission filter are both reached through it.
     */
    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void overviewShowsFiguresAndOpensItsScreens() {
        PartnerDetailActivity a = open(PartnerDetailActivity.class);
        // The commission line shows the total with the withdrawable part, 560, in brackets; the
        // tests below withdraw from that 560.
        waitFor(() -> text(a, R.id.tv_return_commission1).equals("760 (可提现：560元)"));
        assertEquals("11", text(a, R.id.tv_one_generation_partner));
        assertEquals("40", text(a, R.id.tv_two_generation_commission));
        assertEquals("张经理  13900000000", text(a, R.id.tv_my_superior));
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_renewal_fee).getVisibility());
        click(a, R.id.iv_withdrawal);
        started(a, DirectWithdrawalActivity.class);
        click(a, R.id.ll_details_commission);
        started(a, CommissionDetailActivity.class);
        click(a, R.id.titlebar_text_right);
        started(a, PartnerOneRecordActivity.class);
        click(a, R.id.iv_renewal_fee);
        started(a, HeadLineVipPartnerActivity.class);
        click(a, R.id.btn_to_earn_commission);
        // The earn-commission button opens a sheet whose share entry starts the share screen with
        // type "11" and the partner's invitation code.
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.ll_partner_weixin).performClick();
        Intent share = started(a, ShareActivity.class);
        assertEquals("11", share.getStringExtra("type"));
        assertEquals("CS0001", share.getStringExtra("invite_code"));
        // Building the share screen from that intent makes it start another activity. The send
        // intent wrapped in its EXTRA_INTENT must have text that contains the invitation code.
        Intent send = shadowOf(Robolectric.buildActivity(ShareActivity.class, share).setup().get())
                .getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("CS0001"));
        // The sheet is opened a second time to reach its QR code entry.
        click(a, R.id.btn_to_earn_commission);
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_partner_code).performClick();
        started(a, PartnerQrCodeActivity.class);
    }

    @Test
    public void partnerPackageOrderIsNotPaid() {
        HeadLineVipPartnerActivity a = open(HeadLineVipPartnerActivity.class);
        waitFor(() -> ((ListView) a.findViewById(R.id.chz_listview)).getCount() == 2);
        assertEquals(View.GONE, a.findViewById(R.id.ll_partner_code).getVisibility());
        click(a, R.id.btn_open_store);
        // Payment fails, yet the order is stored with goods 301, total fee 1998 and status "0".
        // The member's bought list stays at one entry.
        waitToast("支付失败!");
        assertEquals("301", orders().get(0).getAsJsonObject().get("goods_id").getAsString());
        assertEquals("1998", orders().get(0).getAsJsonObject().get("total_fee").getAsString());
        assertEquals("0", orders().get(0).getAsJsonObject().get("status").getAsString());
        assertEquals(1, member().getAsJsonArray("bought").size());
    }

    @Test
    public void withdrawByForm() {
        // totltPrice passes 560 as the withdrawable amount, and submitting with empty fields gives
        // the incomplete-data toast.
        CommissionWithdActivity a = open(CommissionWithdActivity.class, "totltPrice", "560");
        click(a, R.id.iv_immediate_withdrawals);
        waitToast("请输入完整的数据！");
        ((EditText) a.findViewById(R.id.ed_withd_name)).setText("测试用户");
        ((EditText) a.findViewById(R.id.ed_withd_card)).setText("6222000011112222");
        ((EditText) a.findViewById(R.id.ed_withd_bank_branch)).setText("建设银行上海分行");
        ((EditText) a.findViewById(R.id.ed_withd_reserved_mobile)).setText("13800000000");
        ((EditText) a.findViewById(R.id.ed_withd_amount)).setText("60");
        click(a, R.id.iv_immediate_withdrawals);
        waitFor(() -> popup() instanceof PartnerWithdDialog && popup().isShowing());
        // Withdrawing 60 of 560 leaves a balance of 500. The card number is saved on partner 1's
        // record.
        assertEquals(500, balance(), 0.001);
        assertEquals("6222000011112222", server.store.find("vip_partners", "id", "1").get("bank_card").getAsString());
        popup().getContentView().findViewById(R.id.iv_withdrawal_sure).performClick();
        // The dialog's confirm button closes the form.
        assertTrue(a.isFinishing());
    }

    @Test
    public void directWithdrawalTakesTheBalance() {
        DirectWithdrawalActivity a = open(DirectWithdrawalActivity.class);
        waitFor(() -> text(a, R.id.tv_withdrawal_money).equals("可用余额 560元"));
        assertEquals("中国工商银行(尾号1234)", text(a, R.id.tv_withdrawal_bank_card));
        click(a, R.id.iv_immediate_withdrawals);
        waitFor(() -> popup() instanceof PartnerWithdDialog);
        // The direct screen withdraws the whole 560 at once, so the balance drops to 0.
        assertEquals(0, balance(), 0.001);
    }

    @Test
    public void withdrawalErrorsShowTheServerMessage() {
        // Only the four text fields get "1"; the server rejects the request and its own message is
        // the toast.
        CommissionWithdActivity form = open(CommissionWithdActivity.class, "totltPrice", "1000");
        for (int id : new int[]{R.id.ed_withd_name, R.id.ed_withd_card, R.id.ed_withd_bank_branch, R.id.ed_withd_reserved_mobile}) {
            ((EditText) form.findViewById(id)).setText("1");
        }
        click(form, R.id.iv_immediate_withdrawals);
        waitToast("提现金额超出可提现余额");

        // With no commissions left the direct screen shows 0 available and refuses with its own
        // toast.
        server.store.put("vip_commissions", new JsonArray());
        DirectWithdrawalActivity direct = open(DirectWithdrawalActivity.class);
        waitFor(() -> text(direct, R.id.tv_withdrawal_money).equals("可用余额 0元"));
        click(direct, R.id.iv_immediate_withdrawals);
        waitToast("暂无可提现金额");
    }

    @Test
    public void commissionDetailsSectionsFilterAndLoadMore() throws Exception {
        CommissionDetailActivity a = open(CommissionDetailActivity.class);
        ListView list = a.findViewById(R.id.lv_commission);
        // 15 rows in 3 months
        waitFor(() -> list.getAdapter() != null && list.getCount() == 18);
        // a page lost offline is asked again; the end keeps the rows on screen
        offline();
        list.setSelection(17);
        waitFor(() -> list.getLastVisiblePosition() == 17);
        // Robolectric does not scroll the list, so reflection fetches the list's scroll listener.
        // An idle scroll state at the last row is then fired by hand to trigger load-more.
        Field f = AbsListView.class.getDeclaredField("mOnScrollListener");
        f.setAccessible(true);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // The page fails offline; the wait ends once the loading dialog is gone.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        online();
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Fired again while online, load-more asks for the lost page and adds 2 items, 18 + 2 =
        // 20.
        waitFor(() -> list.getCount() == 20);
        list.setSelection(19);
        waitFor(() -> list.getLastVisiblePosition() == 19);
        ((AbsListView.OnScrollListener) f.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitToast("没有更多数据了");
        assertEquals(View.VISIBLE, list.getVisibility());
        // At the end a toast says there is no more, and the 20 items stay shown.
        assertEquals(20, list.getCount());

        click(a, R.id.titlebar_text_right);
        popup().getContentView().findViewById(R.id.rb_commission_withdrawal_cash).performClick();
        // The cash-withdrawal filter reloads the list down to 4 items.
        waitFor(() -> list.getCount() == 4);

        server.store.put("vip_commissions", new JsonArray());
        click(a, R.id.titlebar_text_right);
        popup().getContentView().findViewById(R.id.rb_commission_withdrawal_all).performClick();
        // With the store empty, the all filter shows the no-details toast and the empty icon.
        waitToast("暂无佣金明细");
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_icon_null).getVisibility());
    }

    @Test
    public void invitationRecordsPageAndOpenLevelTwo() {
        PartnerOneRecordActivity a = open(PartnerOneRecordActivity.class);
        RecyclerView rv = a.findViewById(R.id.ry_partner_record);
        waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 10);
        idle(1500); // the auto refresh asks page 1 again; let its reply land
        // Idle, then a real sleep, then idle again give the repeated page 1 time to arrive and be
        // applied before paging starts.
        sleep(500);
        idle(100);
        // a page lost offline is asked again
        offline();
        pullUp(a.findViewById(R.id.refreshLayout));
        idle(1500);
        // After the offline pull-up fails, the test waits for the screen to settle before the
        // network returns.
        waitLoaded(a);
        online();
        pullUp(a.findViewById(R.id.refreshLayout));
        idle(1500);
        // The retried page brings 1 more record: 10 + 1 = 11.
        waitFor(() -> rv.getAdapter().getItemCount() == 11);
        rv.scrollToPosition(0);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        // The first row's second-level link opens the level-two records with that partner's id,
        // "p01".
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_second_generation_partners).performClick();
        Intent two = started(a, PartnerTwoRecordActivity.class);
        assertEquals("p01", two.getStringExtra("id"));

        PartnerTwoRecordActivity b = open(PartnerTwoRecordActivity.class, "id", "p01");
        RecyclerView rv2 = b.findViewById(R.id.ry_partner_record);
        waitFor(() -> rv2.getAdapter() != null && rv2.getAdapter().getItemCount() == 2);
        assertEquals("李一邀请的合伙人", text(b, R.id.tv_one_partner_title));
        // load-more without a network can be tried again once it is back
        idle(1500);
        // Here the shadow ConnectivityManager reports no active network, so the screen's own
        // network check fails and shows its network toast. The saved NetworkInfo is put back
        // before the retry, which then reaches the end of the list.
        ConnectivityManager cm = (ConnectivityManager) b.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        pullUp(b.findViewById(R.id.refreshLayout));
        idle(1500);
        waitToast("网络异常,稍后重试!");
        shadowOf(cm).setActiveNetworkInfo(net);
        pullUp(b.findViewById(R.id.refreshLayout));
        idle(1500);
        waitToast("没有更多数据了!");
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void partnerQrShowsAndSaves() throws Exception {
        PartnerQrCodeActivity a = open(PartnerQrCodeActivity.class);
        ImageView code = a.findViewById(R.id.iv_partner_code);
        waitFor(() -> code.getDrawable() != null && a.findViewById(R.id.iv_partner_save).getVisibility() == View.VISIBLE);
        // the picture, loaded from the server, is the QR code of the partner's invitation code
        Drawable qr = code.getDrawable();
        // The drawable is drawn at its own size into an ARGB bitmap. ZXing decodes the pixels, and
        // the result must be the invitation code.
        Bitmap b = Bitmap.createBitmap(qr.getIntrinsicWidth(), qr.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        qr.setBounds(0, 0, b.getWidth(), b.getHeight());
        qr.draw(new Canvas(b));
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        LuminanceSource source = new RGBLuminanceSource(b.getWidth(), b.getHeight(), px);
        assertEquals("CS0001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText());
        click(a, R.id.iv_partner_save);
        waitToast("保存成功!");
        File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // Uses the external pictures directory, or the files directory when that is null. Saving
        // must leave exactly one non-empty .jpg.
        File[] saved = (dir != null ? dir : a.getFilesDir()).listFiles((d, n) -> n.endsWith(".jpg"));
        assertTrue(saved != null && saved.length == 1 && saved[0].length() > 0);
    }
}
