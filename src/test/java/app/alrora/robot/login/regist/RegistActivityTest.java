/*
 * Robolectric tests of the registration screen. One test follows the whole path: from the login
 * screen it gets a code, watches the 60 s countdown end, registers, and hands the phone number
 * back to the login form. The other test checks that the confirm button's field checks run in
 * order before any request is sent. The static helpers build a fresh phone number, fill a field,
 * and return the toast that a tap produced.
 */
package app.alrora.robot.login.regist;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.login.login.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import robotapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistActivityTest extends RobotTestCase {

    public static String newPhone() {
        // Microseconds from nanoTime, kept to their last 8 digits and zero padded, follow "137" to
        // give 11 digits; 1234 µs gives "13700001234", so the number changes from call to call.
        return "137" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Clears the toasts, taps, and returns the toast the tap showed (null if none). */
    public static String toastOf(Activity screen, int id) {
        // Without this reset, a toast left over from an earlier step would be returned as if this
        // tap had shown it.
        ShadowToast.reset();
        click(screen.findViewById(id));
        return latestToast();
    }

    /** J14: login → 注册 → code with countdown → register_post → back on login with the phone filled in. */
    @Test
    public void registerFromLoginFillsPhoneBack() throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_sign_up));
        // This consumes the recorded start; its intent builds RegistActivity with the same extras
        // and later routes the result back to login.
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(RegistActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(RequetCode.GOREGIST, started.requestCode);

        final RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, started.intent).setup().get();
        String phone = newPhone();
        type(regist, R.id.et_phone, phone);
        TextView getCode = regist.findViewById(R.id.tv_get_code);
        click(getCode);
        // The code request is asynchronous, so the countdown is checked only after the success
        // toast appears.
        await(() -> "获取验证码成功".equals(latestToast()));
        assertFalse(getCode.isClickable());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        assertEquals(regist.getResources().getColor(R.color.subtitle), getCode.getCurrentTextColor());
        // After 60 s the button comes back.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(getCode.isClickable());
        assertEquals("获取验证码", getCode.getText().toString());
        assertEquals(regist.getResources().getColor(R.color.Base_color), getCode.getCurrentTextColor());

        // The code comes from the test server's record for this phone, so it matches the one
        // issued above.
        type(regist, R.id.et_code, ApiServer.lastCode(phone));
        type(regist, R.id.et_set_pwd, PASSWORD);
        type(regist, R.id.et_confirm_pwd, PASSWORD);
        click(regist.findViewById(R.id.btn_confirm));
        await(() -> regist.isFinishing());
        assertEquals("注册成功，请登录", latestToast());
        // Logging in with the new phone proves the server stored the account with PASSWORD.
        assertNotNull(login(phone));
        assertEquals(ResultCode.REGISTSUCCESS, shadowOf(regist).getResultCode());

        // This delivers RegistActivity's result to login's onActivityResult as a real return
        // would; idle() then runs posted work before the phone field is read.
        shadowOf(login).receiveResult(started.intent, shadowOf(regist).getResultCode(), shadowOf(regist).getResultIntent());
        idle();
        assertEquals(phone, ((EditText) login.findViewById(R.id.et_phone)).getText().toString());
    }

    /** The five checks in order, then a server refusal shown as its message. */
    @Test
    public void confirmChecksFieldsInOrder() throws Exception {
        final RegistActivity regist = launch(RegistActivity.class);
        assertEquals("请输入手机号", toastOf(regist, R.id.btn_confirm));
        type(regist, R.id.et_phone, newPhone());
        assertEquals("请输入验证码", toastOf(regist, R.id.btn_confirm));
        type(regist, R.id.et_code, "123456");
        assertEquals("请输入密码", toastOf(regist, R.id.btn_confirm));
        type(regist, R.id.et_set_pwd, PASSWORD);
        // With only the first password filled, the message stays 请输入密码, so the confirm field is
        // checked next and uses the same text.
        assertEquals("请输入密码", toastOf(regist, R.id.btn_confirm));
        type(regist, R.id.et_confirm_pwd, PASSWORD + "7");
        assertEquals("两次输入密码不一致，请重新输入", toastOf(regist, R.id.btn_confirm));

        type(regist, R.id.et_confirm_pwd, PASSWORD);
        ShadowToast.reset();
        click(regist.findViewById(R.id.btn_confirm));
        // Every field passes the local checks, but no code was requested for this phone, so the
        // server's refusal comes back asynchronously as a toast.
        await(() -> "请先获取验证码".equals(latestToast()));
        assertFalse(regist.isFinishing());
    }
}
