/*
 * Tests LoginActivity against the server: login from the mine tab, field checks and server
 * refusals, the user-info step (getUserInfo) deciding whether the screen stays or finishes, and
 * failed requests. On success the screen returns ResultCode.LOGINSUCCESS and the user is stored
 * through MyGloble. The UserInfoBean is cached in ACache under the key UserInfoBean, and the main
 * screen shows the user's name once it resumes. The failure test changes the static BaseUrl.LOGIN
 * and restores it in a finally block.
 */
package app.alrora.robot.login.login;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGloble;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends RobotTestCase {

    private static void type(LoginActivity login, String phone, String pwd) {
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
    }

    /** J13: mine tab header → login → alias set → profile cached → back to the tab, header filled. */
    @Test
    public void loginFromMineTabFillsHeader() throws Exception {
        String phone = register();
        ActivityController<MainActivity> mainCtl = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started(mainCtl);
        click(main.findViewById(R.id.tv_tab_mine));
        TextView name = main.findViewById(R.id.tv_name);
        assertEquals("立即登录", name.getText().toString());
        click(main.findViewById(R.id.rl_header));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        type(login, phone, PASSWORD);
        click(login.findViewById(R.id.btn_confirm));
        await(() -> login.isFinishing());
        // The result code tells the main screen that the login succeeded.
        assertEquals(ResultCode.LOGINSUCCESS, shadowOf(login).getResultCode());
        assertEquals(phone, profile().get("account").getAsString());
        String userid = MyGloble.getUser(context).getUserid();
        UserInfoBean cached = (UserInfoBean) ACache.get(context).getAsObject("UserInfoBean");
        // The cached profile's jpushtag is robot followed by the user id, so user 42 gets robot42.
        assertEquals("robot" + userid, cached.getData().getJpushtag());

        mainCtl.pause().resume();
        idle();
        // The header shows 用户 followed by the phone from index 7 on; for an 11-digit phone, that
        // is its last four digits.
        assertEquals("用户" + phone.substring(7), name.getText().toString());
    }

    /** Empty fields stop in order; a server refusal (wrong password) shows its message and keeps the screen. */
    @Test
    public void confirmChecksFieldsThenShowsServerMessage() throws Exception {
        String phone = register();
        final LoginActivity login = launch(LoginActivity.class);
        // A lone space counts as empty, so the phone check fires first.
        type(login, " ", "");
        click(login.findViewById(R.id.btn_confirm));
        assertEquals("请输入手机号", latestToast());
        type(login, phone, " ");
        click(login.findViewById(R.id.btn_confirm));
        assertEquals("请输入密码", latestToast());

        type(login, phone, "wrong-pass");
        click(login.findViewById(R.id.btn_confirm));
        await(() -> "密码错误".equals(latestToast()));
        assertNull(MyGloble.getUser(context));
        assertFalse(login.isFinishing());
    }

    /** The alias result: failure (empty jpushtag) → "请重试", user cleared, screen stays; success → finishes. */
    @Test
    public void aliasFailureClearsUserAndSuccessFinishes() throws Exception {
        String phone = register();
        JsonObject data = api("login.php", "token", MyGloble.getToken(context), "account", phone,
                "password", PASSWORD, "action", "login_post").getAsJsonObject("data");
        final LoginActivity login = launch(LoginActivity.class);
        // The user is stored by hand, as if login_post had just succeeded, so that getUserInfo can
        // be given a reply directly.
        MyGloble.setUser(context, UserInfo.creat().setUserid(data.get("userid").getAsString())
                .setUsertoken(data.get("usertoken").getAsString()));
        // An empty jpushtag makes the alias step fail.
        UserInfoBean noTag = new Gson().fromJson("{\"resCode\":0,\"data\":{\"jpushtag\":\"\"}}", UserInfoBean.class);
        login.getUserInfo(noTag);
        idle();
        assertEquals("请重试", latestToast());
        assertNull(MyGloble.getUser(context));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
        // No profile is cached when the alias step fails.
        assertNull(ACache.get(context).getAsObject("UserInfoBean"));

        ShadowToast.reset();
        type(login, phone, PASSWORD);
        click(login.findViewById(R.id.btn_confirm));
        await(() -> login.isFinishing());
        // A successful login shows no toast.
        assertNull(latestToast());
        assertEquals(data.get("userid").getAsString(), MyGloble.getUser(context).getUserid());
    }

    /** A login answered with an error status, or refused a connection, shows a message and hides the dialog. */
    @Test
    public void failedRequestShowsErrorAndHidesDialog() throws Exception {
        String phone = register();
        final LoginActivity login = launch(LoginActivity.class);
        type(login, phone, PASSWORD);
        String url = BaseUrl.LOGIN;
        // Binding port 0 takes a free port, and closing it again leaves a port with no listener,
        // so a connection to it is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            // login.html under the real base URL answers with an error status, which shows 请求失败.
            BaseUrl.LOGIN = BaseUrl.BaseUrl + "login.html";
            click(login.findViewById(R.id.btn_confirm));
            await(() -> "请求失败".equals(latestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            ShadowToast.reset();
            BaseUrl.LOGIN = "http://127.0.0.1:" + closed.getLocalPort() + "/api/login.php";
            click(login.findViewById(R.id.btn_confirm));
            // A refused connection shows 错误4, a different message from the error-status case.
            await(() -> "错误4".equals(latestToast()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // BaseUrl.LOGIN is static, so it is restored even when an assertion fails; otherwise
            // later tests would post to the changed address.
            BaseUrl.LOGIN = url;
        }
        assertNull(MyGloble.getUser(context));
        assertFalse(login.isFinishing());
    }
}
