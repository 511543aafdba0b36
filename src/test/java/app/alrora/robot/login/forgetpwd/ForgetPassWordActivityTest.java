/*
 * Tests the password reset screen against the server. One test opens it from LoginActivity and
 * requests a code, which it reads back with ApiServer.lastCode, then sets a new password. It then
 * asks login.php directly whether the new password logs in and the old one no longer does. The
 * other test goes through the form's checks with one field empty or mismatched at a time, reading
 * the toast each button tap shows.
 */
package app.alrora.robot.login.forgetpwd;

import android.content.Intent;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.utils.MyGloble;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import robotapi.ApiServer;

import static app.alrora.robot.login.regist.RegistActivityTest.newPhone;
import static app.alrora.robot.login.regist.RegistActivityTest.toastOf;
import static app.alrora.robot.login.regist.RegistActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPassWordActivityTest extends RobotTestCase {

    /** J15: login → 忘记密码 → code → passport_reset → the new password logs in on the server. */
    @Test
    public void resetPasswordFromLogin() throws Exception {
        final String phone = register();
        LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget_pwd));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPassWordActivity.class.getName(), next.getComponent().getClassName());

        final ForgetPassWordActivity forget = Robolectric.buildActivity(ForgetPassWordActivity.class, next).setup().get();
        type(forget, R.id.et_phone, phone);
        click(forget.findViewById(R.id.tv_get_code));
        await(() -> "获取验证码成功".equals(latestToast()));
        // The code is taken from the server's record for that phone, so it matches the code the
        // reset expects.
        type(forget, R.id.et_code, ApiServer.lastCode(phone));
        type(forget, R.id.et_set_pwd, "654321");
        type(forget, R.id.et_confirm_pwd, "654321");
        click(forget.findViewById(R.id.btn_confirm));
        // The screen finishing is the success signal the wait looks for.
        await(() -> forget.isFinishing());
        assertEquals("重置密码成功，请重新登录", latestToast());

        // resCode 0 for the new password and 1 for the old one show that the reset was saved on
        // the server.
        assertEquals(0, api("login.php", "token", token(), "account", phone, "password", "654321",
                "action", "login_post").get("resCode").getAsInt());
        assertEquals(1, api("login.php", "token", token(), "account", phone, "password", PASSWORD,
                "action", "login_post").get("resCode").getAsInt());
    }

    /** The five checks in order; an unregistered phone gets the server's message on 获取验证码. */
    @Test
    public void checksFieldsInOrder() throws Exception {
        final ForgetPassWordActivity forget = launch(ForgetPassWordActivity.class);
        assertEquals("请输入手机号", toastOf(forget, R.id.btn_confirm));
        // Both buttons check the phone first.
        assertEquals("请输入手机号", toastOf(forget, R.id.tv_get_code));
        type(forget, R.id.et_phone, newPhone());
        assertEquals("请输入验证码", toastOf(forget, R.id.btn_confirm));
        type(forget, R.id.et_code, "123456");
        assertEquals("请输入密码", toastOf(forget, R.id.btn_confirm));
        type(forget, R.id.et_set_pwd, "654321");
        // A first password with an empty confirmation gets the same prompt as an empty first
        // password.
        assertEquals("请输入密码", toastOf(forget, R.id.btn_confirm));
        type(forget, R.id.et_confirm_pwd, "654320");
        // 654321 against 654320 shows that the mismatch is caught on the device before any request
        // is sent.
        assertEquals("两次输入密码不一致，请重新输入", toastOf(forget, R.id.btn_confirm));

        // The reset ensures the wait below can only match a toast produced by this tap.
        ShadowToast.reset();
        click(forget.findViewById(R.id.tv_get_code));
        // The phone typed earlier came from newPhone and was not registered in this test, so the
        // code request gets the server's refusal.
        await(() -> "该手机号未注册".equals(latestToast()));
        assertFalse(forget.isFinishing());
    }

    private String token() {
        return MyGloble.getToken(context);
    }
}
