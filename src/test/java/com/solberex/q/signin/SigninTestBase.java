package com.solberex.q.signin;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the sign-in and headline tests: texts, toasts, started screens, rows, load-more, dialogs. */
public abstract class SigninTestBase extends AppTestBase {

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static Intent started(Activity a, Class<?> cls) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    public static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out (as a frame would) and returns row i. */
    public static View row(RecyclerView rv, int i) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Waits for a dialog with the message view id, checks its text and taps the view sureId. */
    public static void confirm(int msgId, String msgPart, int sureId) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(msgId) != null;
        });
        Dialog d = ShadowDialog.getLatestDialog();
        String msg = ((TextView) d.findViewById(msgId)).getText().toString();
        if (!msg.contains(msgPart)) throw new AssertionError(msg);
        d.findViewById(sureId).performClick();
    }

    /** Lets delayed refreshes fire and their replies arrive, so no request is left in flight. */
    public static void settle() {
        for (int i = 0; i < 6; i++) {
            idle(300);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        idle(300);
    }

    public static JsonObject user() {
        return server.store.find("users", "id", "1");
    }
}
