package com.solberex.q.services;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;

import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the services tests: texts, toasts, started screens, rows, grid taps, load-more. */
abstract class ServicesTestBase extends AppTestBase {

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static Intent started(Activity a, Class<?> cls) {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull(i.getComponent());
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    static int count(Activity a, int id) {
        AdapterView<?> v = a.findViewById(id);
        return v.getAdapter() == null ? -1 : v.getAdapter().getCount();
    }

    /** Taps cell i of a grid or list, as the user does. */
    static void tapItem(Activity a, int id, int i) {
        AdapterView<?> v = a.findViewById(id);
        v.performItemClick(v.getAdapter().getView(i, null, v), i, i);
    }

    static int rows(Activity a, int id) {
        RecyclerView rv = a.findViewById(id);
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** Lays the list out (as a frame would) and returns row i. */
    static View rowOf(Activity a, int id, int i) {
        RecyclerView rv = a.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The user reaches the end of the list: the refresh layout starts a load-more. */
    static void loadMore(Activity a) {
        pullUp(a.findViewById(com.solberex.q.R.id.refreshLayout));
    }

    /** A fling of the list ends: the scroll state turns idle. */
    static void scrollEnds(RecyclerView rv) {
        call(RecyclerView.class, "dispatchOnScrollStateChanged", rv, RecyclerView.SCROLL_STATE_IDLE);
    }

    private static void call(Class<?> cls, String name, Object target, Object... args) {
        try {
            for (Method m : cls.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    m.invoke(target, args);
                    return;
                }
            }
            throw new AssertionError(name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The stored searches of a kind for the seeded user. */
    static String history(String kind) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement e : server.store.list("services_history")) {
            JsonObject o = e.getAsJsonObject();
            if ("1".equals(o.get("user").getAsString()) && kind.equals(o.get("kind").getAsString())) {
                sb.append(o.get("keywords").getAsString()).append(';');
            }
        }
        return sb.toString();
    }
}
