package com.solberex.q.vip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.solberex.q.AppTestBase;
import com.solberex.q.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the membership and partner tests. */
abstract class VipTestBase extends AppTestBase {

    static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent intent = new Intent(context(), cls);
        // Extras are taken in pairs, so ("membership", "1") puts membership=1. An odd count throws
        // on the last key, because its value index is out of range.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        // `setup()` drives the activity through create, start, resume and visible, so its first
        // requests have already been sent when this returns.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for a shown dialog with this message. */
    static Dialog waitDialog(String message) {
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_dialog_message) != null
                    && message.equals(((TextView) d.findViewById(R.id.tv_dialog_message)).getText().toString());
        });
        // `waitFor` has proved that the latest dialog shows this message, so it is the one
        // returned.
        return ShadowDialog.getLatestDialog();
    }

    static Intent started(Activity a, Class<?> cls) {
        // `getNextStartedActivity` consumes the intent, so each start can be checked only once,
        // and a later call sees the next one.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started, wanted " + cls.getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return i;
    }

    /** Waits until the screen's load-more request is answered (its isLoading flag drops). */
    static void waitLoaded(Activity a) {
        waitFor(() -> {
            try {
                Field f = a.getClass().getDeclaredField("isLoading");
                f.setAccessible(true);
                return !f.getBoolean(a);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The test-only switch of a payment stand-in. */
    static void setPaid(Class<?> payment, boolean paid) {
        try {
            Field f = payment.getDeclaredField("paid");
            f.setAccessible(true);
            // The target is null because `paid` is static; an instance field would make
            // `setBoolean` throw.
            f.setBoolean(null, paid);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static JsonObject member() {
        return server.store.find("vip_members", "user_id", "1");
    }

    static JsonArray orders() {
        return server.store.list("vip_orders");
    }

    static String reports(int i) {
        // `reports` is serialized back to JSON text, for example ["-2"], so tests compare or
        // search strings.
        return orders().get(i).getAsJsonObject().get("reports").toString();
    }

    /** The withdrawable balance of user 1 as the server computes it. */
    static double balance() {
        double b = 0;
        for (JsonElement e : server.store.list("vip_commissions")) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(c.get("user_id").getAsString())) {
                // A record of type 1 is subtracted and any other type added. For example, 10 of
                // type 0 and 3 of type 1 give 7.
                b += (c.get("type").getAsInt() == 1 ? -1 : 1) * c.get("price").getAsDouble();
            }
        }
        return b;
    }
}
