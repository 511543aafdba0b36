/*
 * Drives the app's push receiver with hand-built broadcasts in the JPush intent format. push
 * builds an intent addressed to the app's own package, with the JSON payload under the EXTRA key.
 * send broadcasts it, lets the receiver run and returns the activity it started, or null. The
 * tests check which screen each payload action opens, that a received notification reloads an open
 * KefuActivity and cancels that notification, and that custom messages become toasts only while
 * MainActivity is resumed.
 */
package app.alrora.robot.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.kefu.KefuActivity;
import app.alrora.robot.kefu.KefuListAdapter;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.webview.AgentWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import robotapi.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyReceiverTest extends RobotTestCase {
    /**
     * The action of a tapped notification; the payload sent with it decides which screen opens.
     */
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    /** The push service's broadcast to the app. */
    private Intent push(String action, String extra) {
        // Setting the package limits delivery to receivers in the app itself.
        Intent intent = new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName());
        if (extra != null) {
            intent.putExtra("cn.jpush.android.EXTRA", extra);
        }
        return intent;
    }

    private Intent send(Intent intent) {
        context.sendBroadcast(intent);
        idle();
        // The started activity is read from the application's shadow because a receiver has no
        // activity of its own.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pushOpensCustomerServiceAndReloadsIt() throws Exception {
        loginNewUser();
        Intent next = send(push(OPENED, "{\"action\":\"sys_push\",\"jpushtag\":\"robot1\",\"jpushuser\":\"客服\"}"));
        assertEquals(KefuActivity.class.getName(), next.getComponent().getClassName());
        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class, next).setup().get();
        RecyclerView list = kefu.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);
        // before holds the row count taken before the reply, so exactly one new row is expected.
        int before = list.getAdapter().getItemCount();

        // The service answers; the push service shows notification 7 and tells the app.
        ApiServer.serviceReply(MyGloble.getUser(context).getUserid(), "您的维修单已受理");
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 7 is posted first so that the test can see the receiver remove it.
        notifications.notify(7, new Notification());
        send(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED", null).putExtra("cn.jpush.android.NOTIFICATION_ID", 7));
        await(() -> list.getAdapter().getItemCount() == before + 1);
        List<?> rows = ((KefuListAdapter) list.getAdapter()).getData();
        assertEquals("您的维修单已受理", ((app.alrora.robot.kefu.KefuListBean.DataBean) rows.get(before)).getContent());
        // The receiver cancels the notification whose id came in the broadcast.
        assertNull(shadowOf(notifications).getNotification(7));
    }

    /** What opens by the push's action, and custom messages only while the main screen is in front. */
    @Test
    public void routesByAction() throws Exception {
        Intent web = send(push(OPENED, "{\"action\":\"notification\",\"sort\":\"100002\",\"id\":\"3\"}"));
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        // The url is built from the payload's action, sort and id, which are also passed on as
        // separate extras.
        assertTrue(web.getStringExtra("url").endsWith("download.php?action=notification&sort=100002&id=3"));
        assertEquals("notification", web.getStringExtra("action"));
        assertEquals("3", web.getStringExtra("shareid"));
        assertEquals("100002", web.getStringExtra("sharesortid"));
        // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a receiver context
        // rather than from an activity.
        assertTrue((web.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        Intent chat = send(push(OPENED, "{\"action\":\"friend_push\",\"jpushtag\":\"robot10001\",\"jpushuser\":\"张工\"}"));
        assertEquals(PrivateLetterChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("robot10001", chat.getStringExtra("jpushtag"));
        assertEquals("张工", chat.getStringExtra("friensname"));
        // A sys_push without jpushtag or jpushuser, with no one logged in, starts no activity.
        assertNull(send(push(OPENED, "{\"action\":\"sys_push\"}")));

        // A custom message shows its text on the main screen while it is in front, not after.
        Intent message = push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"k\":\"v\"}")
                .putExtra("cn.jpush.android.MESSAGE", "hello");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        started(main);
        send(message);
        // The toast appears while the main screen is resumed.
        assertEquals("hello", latestToast());
        main.pause();
        send(message.putExtra("cn.jpush.android.MESSAGE", "again"));
        // After the pause the second message adds no toast, so the latest one still reads hello.
        assertEquals("hello", latestToast());
    }
}
