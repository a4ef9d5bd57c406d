package com.solberex.q;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.google.gson.JsonObject;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.net.HttpUtils;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.common.utils.TextUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh stand-in server seeded from stubs/server/data, with the net layer pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start();
        HttpUtils.setServer(server.url());
        // no tap yet: TextUtils.isFastClick keeps the last tap's time in a static
        Field lastClick = TextUtils.class.getDeclaredField("lastClickTime");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Points the net layer at a closed port of this machine: requests fail as without a network, until online(). */
    protected static void offline() {
        HttpUtils.setServer("http://127.0.0.1:1");
    }

    protected static void online() {
        HttpUtils.setServer(server.url());
    }

    /**
     * Runs the main looper for the given time while the requests it sends get their answers
     * (a failure that shows nothing has nothing to wait for).
     */
    protected static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            idle(50);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for 10 s at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    /** Lets the main looper run its tasks due within the given time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger drag on the view from its middle by dy pixels (dy > 0 pulls down to refresh, dy < 0 pulls up to load more). */
    protected static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The user reaches the end of the list in a refresh layout: its content is scrolled to the end, then pulled up. */
    protected static void pullUp(View refreshLayout) {
        ViewGroup layout = (ViewGroup) refreshLayout;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View content = layout.getChildAt(i);
            for (int n = 0; n < 100 && content.canScrollVertically(1); n++) {
                if (content instanceof AbsListView) {
                    ((AbsListView) content).scrollListBy(content.getHeight());
                } else {
                    content.scrollBy(0, content.getHeight());
                }
                idle(10);
            }
        }
        idle(100);
        drag(refreshLayout, -400);
    }

    /** The tab fragment MainActivity shows. */
    protected static Fragment shownTab(MainActivity main) {
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.main_content) return f;
        }
        return null;
    }

    /** Signs in the seeded user 13800000000 as the login screen does, storing logined, token and userid. */
    protected static void login() {
        JsonObject user = server.store.find("users", "phone", "13800000000");
        SharedUtils sharedUtils = SharedUtils.getSharedUtils();
        sharedUtils.setData(context(), "token", server.store.signIn(user));
        sharedUtils.setData(context(), "userid", user.get("id").getAsString());
        sharedUtils.setBooloean(context(), "logined", true);
    }
}
