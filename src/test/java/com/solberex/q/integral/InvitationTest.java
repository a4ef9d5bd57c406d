/*
 * Robolectric tests of the invitation screens, each run after login() against the test server's
 * store. The invitation page test checks the shown figures and that one icon toggles the code
 * panel. It also checks that the WeChat icon starts the share screen and the code icon starts the
 * QR screen with the image URL. Other tests page the reward list through a failed request and save
 * the face-to-face QR card as a JPEG file. The fans test adds follow records to the store before
 * opening the screen, then pages the fans tab by pull-up and follows one fan from its row.
 */
package com.solberex.q.integral;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.app.activity.ShareActivity;
import com.solberex.q.common.view.rollTextView.UpView;
import com.solberex.q.myself.fans.activity.FaceScanCodeActivity;
import com.solberex.q.myself.fans.activity.IntroductionRewardActivity;
import com.solberex.q.myself.fans.activity.NewMyIntroductionActivity;
import com.solberex.q.myself.fans.activity.RecommendOrOtherActivity;
import com.solberex.q.myself.fans.fragment.AttentFragment;
import com.solberex.q.myself.fans.fragment.FansFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InvitationTest extends AppTestBase {

    @Test
    public void inviteShowsFiguresTogglesCodePanelAndOpensQrAndShare() {
        login();
        NewMyIntroductionActivity activity = Robolectric.buildActivity(NewMyIntroductionActivity.class).setup().get();
        TextView invited = activity.findViewById(R.id.tv_inviting_friends);
        // The other figures are read without waiting once the invited count is in, so the test
        // expects them to be filled by then.
        waitFor(() -> "12".contentEquals(invited.getText()));
        assertEquals("120", ((TextView) activity.findViewById(R.id.tv_plastic_bean)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_current_ranking)).getText().toString());
        // UpView holds one child view per bonus entry shown, two here.
        assertEquals(2, ((UpView) activity.findViewById(R.id.tv_bonus_dynamics)).getChildCount());

        View panel = activity.findViewById(R.id.rl_visible_code);
        // The same icon toggles the panel: the first click shows it, the second sets it to GONE
        // rather than INVISIBLE.
        activity.findViewById(R.id.iv_make_plastic).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.iv_make_plastic).performClick();
        assertEquals(View.GONE, panel.getVisibility());

        activity.findViewById(R.id.iv_weixin_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // Both values are string extras, so they are read with getStringExtra; a number put as an
        // int would read as null here.
        assertEquals("7", share.getStringExtra("type"));
        assertEquals("1", share.getStringExtra("id"));

        activity.findViewById(R.id.iv_code).performClick();
        // The QR screen is started only after a server answer, so the test peeks, which leaves the
        // intent queued, and then takes it on the next line.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent qr = shadowOf(activity).getNextStartedActivity();
        assertEquals(FaceScanCodeActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("http://share.example/qrcode/1.png", qr.getStringExtra("qrCode"));
    }

    @Test
    public void rewardDetailsPageOnScrollToTheEnd() throws Exception {
        login();
        IntroductionRewardActivity activity = Robolectric.buildActivity(IntroductionRewardActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.reward_listview);
        // The adapter is null until the first page arrives, hence the null check before counting.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
        // Row 9 is the last of the 10 loaded rows.
        list.setSelection(9);
        idle(100);
        // The list's scroll listener is private to AbsListView, so reflection fetches it to
        // deliver an idle scroll state by hand, as a user letting go at the end would.
        Field field = AbsListView.class.getDeclaredField("mOnScrollListener");
        field.setAccessible(true);
        // the network is lost for page 2: the next stop at the end asks for it again
        offline();
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // Gives the failing page-2 request time to finish before the network returns.
        settle(500);
        online();
        ((AbsListView.OnScrollListener) field.get(list)).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // 10 + 2 rows means the retry asked for page 2 again, so the failed request did not move
        // the page counter on.
        waitFor(() -> list.getAdapter().getCount() == 12);
    }

    @Test
    public void faceToFaceQrIsMadeAndTheCardSaved() {
        login();
        FaceScanCodeActivity activity = Robolectric.buildActivity(FaceScanCodeActivity.class).setup().get();
        ImageView code = activity.findViewById(R.id.iv_qrCode);
        waitFor(() -> code.getDrawable() != null);
        activity.findViewById(R.id.iv_preservation).performClick();
        // The toast is checked without waiting, so the save must finish within the click.
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
        File[] saved = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // Exactly one file must exist, so the pictures folder has to start empty for this test.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);
    }

    @Test
    public void myFansPageAndFollowFromARowChangesTheIcon() {
        login();
        // Adds ten follow records, user ids 204 to 213, each with focused_id "1", so user 1 has
        // enough fans for a second page: the tab shows 10, then 12.
        for (int id = 204; id <= 213; id++) {
            JsonObject follow = new JsonObject();
            follow.addProperty("user_id", String.valueOf(id));
            follow.addProperty("focused_id", "1");
            server.store.list("signin_follows").add(follow);
        }
        Intent intent = new Intent(context(), RecommendOrOtherActivity.class).putExtra("type", "1").putExtra("userId", "1");
        RecommendOrOtherActivity activity = Robolectric.buildActivity(RecommendOrOtherActivity.class, intent).setup().get();
        Fragment fans = null, attent = null;
        // Both tab fragments must be attached at once; if either is missing its variable stays
        // null and the lookups below throw.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FansFragment) fans = f;
            if (f instanceof AttentFragment) attent = f;
        }
        // the recommend tab lists every recommended person: 203 to 214
        RecyclerView recommended = attent.getView().findViewById(R.id.ry_fans);
        waitFor(() -> recommended.getAdapter().getItemCount() == 12);
        RecyclerView list = fans.getView().findViewById(R.id.ry_fans);
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        idle(100);
        // Scrolls far past the end so the last row is on screen, then drags the refresh layout
        // upward by 400 to ask for the next page.
        list.scrollBy(0, 100000);
        idle(100);
        drag(fans.getView().findViewById(R.id.refreshLayout), -400);
        waitFor(() -> list.getAdapter().getItemCount() == 12);

        list.scrollToPosition(0);
        idle(100);
        // row 1 is 203, a fan the user doesn't follow yet
        ImageView follow = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_follow);
        follow.performClick();
        waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // getCreatedFromResId names the resource the drawable came from, proving the icon switched
        // to the followed image.
        assertEquals(R.mipmap.btn_followed, shadowOf(follow.getDrawable()).getCreatedFromResId());
    }
}
