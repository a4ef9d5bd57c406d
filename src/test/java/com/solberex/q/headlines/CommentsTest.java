/*
 * Drives HeadLinesCommentActivity for article 1 against the server: paging comments across a lost
 * request, posting a comment and a reply, toggling a like and checking the stored count, the
 * loading dialog not holding on to a destroyed instance, and input cut at 50 characters with
 * posting refused when logged out. lastReply reads the content view of the last child reply under
 * a comment row. The other row and text helpers are inherited.
 */
package com.solberex.q.headlines;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.solberex.q.R;
import com.solberex.q.common.view.dialog.LoadingDialog;
import com.solberex.q.headlines.activity.HeadLinesCommentActivity;
import com.solberex.q.signin.SigninTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** Issue 9: the comments of an article. */
public class CommentsTest extends SigninTestBase {

    private static HeadLinesCommentActivity open() {
        Intent i = new Intent(context(), HeadLinesCommentActivity.class).putExtra("id", "1");
        return Robolectric.buildActivity(HeadLinesCommentActivity.class, i).setup().get();
    }

    @Test
    public void commentsPagePostReplyAndLike() {
        login();
        HeadLinesCommentActivity a = open();
        RecyclerView rv = a.findViewById(R.id.lv_all_message);
        // The first page holds 10 comments.
        waitFor(() -> rows(rv) == 10);
        // Letting pending replies land first keeps them from failing once the server address is
        // switched off.
        settle();
        // a page lost with the network is asked again by the next pull
        offline();
        pullUp(a.findViewById(R.id.refreshLayout));
        settle();
        online();
        pullUp(a.findViewById(R.id.refreshLayout));
        // 12 is the 10 first-page rows plus the 2 on the next page, so the page lost offline was
        // fetched on the later pull and not skipped.
        waitFor(() -> rows(rv) == 12);
        EditText ev = a.findViewById(R.id.ev_comment_detail);

        a.findViewById(R.id.tv_comment_detail).performClick();
        // An empty comment is refused with a toast before anything is posted.
        waitToast("内容不能为空！");
        ev.setText("好文章");
        a.findViewById(R.id.tv_comment_detail).performClick();
        waitToast("评论成功");
        // After a post the list reloads from its first page, so the count drops back to 10 and the
        // new comment is row 0.
        waitFor(() -> rows(rv) == 10 && text(row(rv, 0), R.id.tv_comment_content).equals("好文章"));

        // a reply to the second comment posts under it
        row(rv, 1).findViewById(R.id.tv_comment_reply).performClick();
        // Tapping reply on row 1 turns the input into a reply to that comment's author, which the
        // hint shows.
        assertEquals("回复马超", ev.getHint().toString());
        ev.setText("说得对");
        a.findViewById(R.id.tv_comment_detail).performClick();
        // The reply must appear as the last child line of the same row, while the row keeps its
        // own content.
        waitFor(() -> text(row(rv, 1), R.id.tv_comment_content).startsWith("第12条") && lastReply(row(rv, 1)).equals("测试用户 回复 马超：说得对"));

        assertEquals("赞 3", text(row(rv, 1), R.id.tv_comment_praise));
        row(rv, 1).findViewById(R.id.tv_comment_praise).performClick();
        waitToast("点赞成功!");
        assertEquals("赞 4", text(row(rv, 1), R.id.tv_comment_praise));
        row(rv, 1).findViewById(R.id.tv_comment_praise).performClick();
        waitToast("点赞取消成功!");
        assertEquals("赞 3", text(row(rv, 1), R.id.tv_comment_praise));
        // Liking and then unliking leaves comment 1012 at 3 likes in the server store, matching
        // the count shown in the row.
        assertEquals(3, server.store.find("headlines_comments", "id", "1012").get("praise").getAsInt());
    }

    @Test
    public void aClosedScreenIsNotKeptByItsLoadingDialog() throws Exception {
        ActivityController<HeadLinesCommentActivity> first = Robolectric.buildActivity(HeadLinesCommentActivity.class,
                new Intent(context(), HeadLinesCommentActivity.class).putExtra("id", "1")).setup();
        waitFor(() -> rows(first.get().findViewById(R.id.lv_all_message)) == 10);
        // The first instance goes through the full teardown before a second one is opened and
        // loaded.
        first.pause().stop().destroy();
        HeadLinesCommentActivity second = open();
        waitFor(() -> rows(second.findViewById(R.id.lv_all_message)) == 10);
        // mHashMap is read by reflection as a static map. A key for the destroyed first activity
        // would mean it is still referenced after destroy.
        Field dialogs = LoadingDialog.class.getDeclaredField("mHashMap");
        dialogs.setAccessible(true);
        assertFalse(((Map<?, ?>) dialogs.get(null)).containsKey(first.get()));
    }

    private static String lastReply(View row) {
        ViewGroup children = row.findViewById(R.id.ll_comment_child);
        return text(children.getChildAt(children.getChildCount() - 1), R.id.tv_child_content);
    }

    @Test
    public void overlongTextIsCutAndLoggedOutPostingShowsTheServerMessage() {
        HeadLinesCommentActivity a = open();
        RecyclerView rv = a.findViewById(R.id.lv_all_message);
        waitFor(() -> rows(rv) == 10);
        EditText ev = a.findViewById(R.id.ev_comment_detail);
        // 50 copies of one character fill the box exactly. Inserting one more at the end must
        // raise the limit toast and be rejected, so the length stays 50.
        ev.setText(new String(new char[50]).replace('\0', '好'));
        ev.setSelection(50);
        ev.getText().insert(50, "多");
        waitToast("最大可输入50个字!");
        assertEquals(50, ev.getText().length());
        // No login() runs in this test, so the post is refused with the server's message and the
        // list stays visible.
        a.findViewById(R.id.tv_comment_detail).performClick();
        waitToast("请先登录后再评论");
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
