/*
 * Checks that a session the server has already logged out is noticed on the app's next request and
 * ends on the login screen. The @Before step logs a fresh user in, then calls user_logout on the
 * server directly, so the app still holds that user and its tokens. Each test drives one screen
 * into a request and waits until MyGloble no longer returns a user. It then passes that screen to
 * assertLoggedOutToLogin, which checks that the user was cleared, that LoginActivity was started
 * and that the last broadcast carries a JPush message with no alias.
 */
package app.alrora.robot.base;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.kefu.KefuActivity;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.manager.JPushTagManager;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.weixiu.WeiXiuActivity;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SessionExpiredTest extends RobotTestCase {

    /** A saved session the server no longer holds (logged out elsewhere), in a fresh process. */
    @Before
    public void expiredSession() throws Exception {
        loginNewUser();
        UserInfo user = MyGloble.getUser(context);
        api("usercenter.php", "token", MyGloble.getToken(context), "userid", user.getUserid(),
                "usertoken", user.getUsertoken(), "action", "user_logout");
        JPushTagManager.getInstance().setListener(null);
    }

    private void assertLoggedOutToLogin(android.app.Activity screen) {
        assertNull(MyGloble.getUser(context));
        // getNextStartedActivity returns null when the screen started nothing, so a missing
        // redirect fails with a NullPointerException on next rather than with an assertion
        // message.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Only the newest broadcast is checked, so the alias removal must be the last broadcast
        // sent; with no broadcasts at all, get(-1) throws.
        Intent last = sent.get(sent.size() - 1);
        assertEquals(JPushInterface.ACTION_RECEIVE_MESSAGE, last.getAction());
        // A null alias in the JPush message is how this test recognises that the alias was
        // deleted.
        assertNull(((JPushMessage) last.getSerializableExtra(JPushInterface.EXTRA_JPUSH_MESSAGE)).getAlias());
    }

    /** J25: mine → 客服; its sys_push_list is answered 104 → alias deleted, user cleared, login opens (ParentDelegate). */
    @Test
    public void expiredSessionInFragmentOpensLogin() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = started(controller);
        click(main.findViewById(R.id.tv_tab_mine));
        click(main.findViewById(R.id.ll_kefu));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(KefuActivity.class.getName(), next.getComponent().getClassName());
        final KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class, next).setup().get();
        // The logout comes from KefuActivity's own background request, so the test polls until the
        // stored user is gone.
        await(() -> MyGloble.getUser(context) == null);
        assertLoggedOutToLogin(kefu);
        // Back on 我的, whose header showed the user: no one is logged in now.
        controller.pause().resume();
        idle();
        assertEquals("立即登录", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
    }

    /** 104 on an activity's own request (repair submit, userpost) → the same through BaseActivity. */
    @Test
    public void expiredSessionInActivityOpensLogin() throws Exception {
        final WeiXiuActivity weiXiu = launch(WeiXiuActivity.class);
        ((EditText) weiXiu.findViewById(R.id.et_content)).setText("机械臂不动了");
        click(weiXiu.findViewById(R.id.tv_submit));
        await(() -> MyGloble.getUser(context) == null);
        assertLoggedOutToLogin(weiXiu);
        // The dialog opened for the submit must be closed again once the session turns out to be
        // expired.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
