package com.solberex.q.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.common.utils.SharedUtils;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the mall and order tests. */
abstract class OrdersTestBase extends AppTestBase {

    /** Starts the screen the way Android does, with string extras given as name, value pairs. */
    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(context(), cls);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Signs in another seeded user. */
    static void loginAs(String userId) {
        JsonObject user = server.store.find("users", "id", userId);
        SharedUtils.getSharedUtils().setData(context(), "token", server.store.signIn(user));
        SharedUtils.getSharedUtils().setData(context(), "userid", userId);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static int rows(RecyclerView rv) {
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The laid-out row i of a list. */
    static View row(RecyclerView rv, int i) {
        rv.scrollToPosition(i);
        waitFor(() -> rv.findViewHolderForAdapterPosition(i) != null);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The user scrolls to the end of the list and lets go. */
    static void scrollToEnd(RecyclerView rv) {
        row(rv, rows(rv) - 1);
        try {
            Method m = RecyclerView.class.getDeclaredMethod("setScrollState", int.class);
            m.setAccessible(true);
            m.invoke(rv, RecyclerView.SCROLL_STATE_DRAGGING);
            m.invoke(rv, RecyclerView.SCROLL_STATE_IDLE);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps star n (1-5) of a rating bar. */
    static void star(View bar, int n) {
        ((ViewGroup) bar).getChildAt(n - 1).performClick();
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the label lists of the evaluation stars have arrived. */
    static void waitStars(Activity a) {
        waitFor(() -> ((List<?>) field(a, "manager_service")).size() == 5);
    }

    /** The next screen the activity started, which must be of the given class. */
    static Intent started(Activity a, Class<?> cls) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static JsonObject order(String id) {
        return server.store.find("orders_orders", "o_id", id);
    }
}
