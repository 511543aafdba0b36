/*
 * Drives third-party sign-in on the login screen, with the share SDK's answer set through system
 * properties: a JSON account, the word "error", or no property at all. An unbound QQ account goes
 * to the phone-binding screen with its openid. Binding with a server code returns a success
 * result, which the login screen turns into a logged-in user. A second QQ sign-in with the same
 * openid then logs in without the binding screen. The WeChat test covers the cancel and error
 * toasts before an account reaches the binding screen.
 */
package app.alrora.robot.thridpartylogin;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.RequetCode;
import app.alrora.robot.constant.ResultCode;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.usercenter.UserInfoBean;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGloble;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import robotapi.ApiServer;

import static app.alrora.robot.login.regist.RegistActivityTest.newPhone;
import static app.alrora.robot.login.regist.RegistActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class BindPhoneActivityTest extends RobotTestCase {

    @After
    public void clearAccounts() {
        // System properties are process-wide, so they are cleared after each test to keep one
        // test's account from reaching the next.
        System.clearProperty("sharesdk.account.QQ");
        System.clearProperty("sharesdk.account.Wechat");
    }

    /** J16: QQ sign-in, unbound → BindPhoneActivity (code, oauth_post) → logged in; then bound → logged in at once. */
    @Test
    public void qqLoginBindsPhoneThenLogsInDirectly() throws Exception {
        // nanoTime makes the openid new on every run, so the server has never bound it and the
        // binding path is taken.
        String openid = "qq" + System.nanoTime();
        System.setProperty("sharesdk.account.QQ", "{\"userid\":\"" + openid + "\",\"nickname\":\"QQ友\","
                + "\"figureurl_qq_1\":\"http://q.example/1.png\",\"province\":\"广东\",\"city\":\"深圳\"}");
        final LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.iv_qq));
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult bind = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(BindPhoneActivity.class.getName(), bind.intent.getComponent().getClassName());
        assertEquals(RequetCode.BINDPHONE, bind.requestCode);
        assertEquals(openid, bind.intent.getStringExtra(BindPhoneActivity.OPENID));

        final BindPhoneActivity bindPhone = Robolectric.buildActivity(BindPhoneActivity.class, bind.intent).setup().get();
        String phone = newPhone();
        type(bindPhone, R.id.et_phone, phone);
        click(bindPhone.findViewById(R.id.tv_get_code));
        await(() -> "获取验证码成功".equals(latestToast()));
        type(bindPhone, R.id.et_code, ApiServer.lastCode(phone));
        click(bindPhone.findViewById(R.id.btn_confirm));
        // The binding screen finishes with BINDPHONESUCCESS, but nothing delivers that to the
        // login screen here, so receiveResult hands it back below.
        await(() -> bindPhone.isFinishing());
        assertEquals(ResultCode.BINDPHONESUCCESS, shadowOf(bindPhone).getResultCode());

        shadowOf(login).receiveResult(bind.intent, ResultCode.BINDPHONESUCCESS, null);
        await(() -> login.isFinishing());
        assertEquals(ResultCode.LOGINSUCCESS, shadowOf(login).getResultCode());
        // The server profile's account is the bound phone, while the cached user info keeps the QQ
        // nickname.
        assertEquals(phone, profile().get("account").getAsString());
        String userid = MyGloble.getUser(context).getUserid();
        assertEquals("QQ友", ((UserInfoBean) ACache.get(context).getAsObject("UserInfoBean")).getData().getNickname());

        // Clearing the stored user logs out locally while the openid stays bound on the server, so
        // the next QQ tap must log straight in as the same userid.
        MyGloble.setUser(context, null);
        final LoginActivity again = launch(LoginActivity.class);
        click(again.findViewById(R.id.iv_qq));
        await(() -> again.isFinishing());
        assertNull(shadowOf(again).getNextStartedActivityForResult());
        assertEquals(userid, MyGloble.getUser(context).getUserid());
    }

    /** WeChat: cancel → "登录取消", error → "登录错误", an account → its openid goes to the bind screen. */
    @Test
    public void wechatCancelErrorAndAccount() throws Exception {
        final LoginActivity login = launch(LoginActivity.class);
        click(login.findViewById(R.id.iv_wechat));
        // With no property set, the SDK reports a cancel, which only shows a toast.
        assertEquals("登录取消", latestToast());
        System.setProperty("sharesdk.account.Wechat", "error");
        click(login.findViewById(R.id.iv_wechat));
        assertEquals("登录错误", latestToast());
        // Neither the cancel nor the error may leave a user stored.
        assertNull(MyGloble.getUser(context));

        String openid = "wx" + System.nanoTime();
        System.setProperty("sharesdk.account.Wechat", "{\"nickname\":\"微信友\",\"openid\":\"" + openid + "\","
                + "\"headimgurl\":\"http://w.example/1.png\",\"province\":\"广东\",\"city\":\"深圳\"}");
        click(login.findViewById(R.id.iv_wechat));
        await(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // The WeChat openid reaches the bind screen under the "openid" extra.
        assertEquals(openid, shadowOf(login).getNextStartedActivityForResult().intent.getStringExtra("openid"));
    }
}
