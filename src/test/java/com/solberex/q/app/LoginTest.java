/*
 * Covers login against the server. A gated tap on MainActivity shows a prompt instead of opening
 * its screen, and the prompt's confirm button starts LoginActivity. A correct phone and password
 * finish that screen and store logined and userid; after that, the same tap opens MessageActivity.
 * Other cases check a wrong password, an empty field, and the -2 answer that TextUtils.isLogin
 * passes to its callback on cancel. typeIn fills both fields, taps login and returns the same
 * activity, so a test can type again.
 */
package com.solberex.q.app;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.solberex.q.AppTestBase;
import com.solberex.q.R;
import com.solberex.q.app.activity.MainActivity;
import com.solberex.q.common.utils.SharedUtils;
import com.solberex.q.myself.login.LoginActivity;
import com.solberex.q.myself.message.activity.MessageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

    /**
     * typeIn does not wait. Callers wait on a toast or on isFinishing whenever the outcome depends
     * on the server's reply.
     */
    private static LoginActivity typeIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void gatedTapPromptsLoginAndGoesThroughAfterIt() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_notice).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // No screen may start while the prompt is still unanswered.
        assertNull(shadowOf(main).getNextStartedActivity());

        prompt.findViewById(R.id.tv_dialog_sure).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // LoginActivity is built from the intent the prompt started, as the system would build it.
        LoginActivity login = typeIn(Robolectric.buildActivity(LoginActivity.class, next).setup().get(),
                "13800000000", "123456");
        // Finishing is the sign of success, so the stored values are read only after it.
        waitFor(login::isFinishing);
        assertTrue(SharedUtils.getSharedUtils().getBoolean(main, "logined"));
        // "1" is the id of the seeded user whose phone was typed.
        assertEquals("1", SharedUtils.getSharedUtils().getData(main, "userid"));

        main.findViewById(R.id.iv_notice).performClick();
        assertEquals(MessageActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessageAndEmptyFieldIsRefused() {
        LoginActivity login = typeIn(Robolectric.buildActivity(LoginActivity.class).setup().get(),
                "13800000000", "000000");
        // The message arrives with the server's reply, so the test waits rather than asserting at
        // once.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertFalse(SharedUtils.getSharedUtils().getBoolean(login, "logined"));

        // The refusal of an empty password is asserted without waiting, so it is decided before
        // any request goes out.
        typeIn(login, "13800000000", "");
        assertEquals("请输入手机号和密码!", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void cancelledPromptAnswersMinusTwo() {
        final int[] answer = {0};
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Logged out, isLogin returns false and shows the prompt. The one-element array lets the
        // lambda store the answer, since a lambda can only capture effectively final locals.
        assertFalse(com.solberex.q.common.utils.TextUtils.isLogin(main, i -> answer[0] = i));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_cancel).performClick();
        assertEquals(-2, answer[0]);
    }
}
