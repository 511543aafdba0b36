/*
 * Drives the private-letter flow against the test API server. A second account is registered, and
 * that friend adds the freshly logged-in user and pushes a message to it through userpost.php. The
 * app is then walked from the mine tab's conversation list into the chat screen. postAs makes
 * those friend-side calls with the friend's own userid and usertoken, so the messages reach the
 * app only through the server. The chat is then checked for the empty-send toast, for the user's
 * own message appended as row 2, and for a pushed reply appended as row 3 once a JpushEvent is
 * posted on the default EventBus.
 */
package app.alrora.robot.me.privateletter;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.event.JpushEvent;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatBean;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatFragment;
import app.alrora.robot.utils.MyGloble;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

import static app.alrora.robot.me.UserInfoFragmentTest.mineTab;
import static app.alrora.robot.me.UserInfoFragmentTest.topOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PrivateLetterFragmentTest extends RobotTestCase {

    /** A userpost.php action of the friend, outside the app. */
    private void postAs(JsonObject session, String action, String k1, Object v1, String k2, Object v2) throws Exception {
        // Both action fields go into one map, passed as the data parameter. The app's token is
        // combined with the friend's session credentials, so the server acts as the friend.
        Map<String, Object> data = new HashMap<>();
        data.put(k1, v1);
        data.put(k2, v2);
        JsonObject reply = api("userpost.php", "token", MyGloble.getToken(context), "userid", session.get("userid").getAsString(),
                "usertoken", session.get("usertoken").getAsString(), "action", action, "data", data);
        // Any non-zero resCode fails here, with the whole reply as the message, so a refused
        // friend call stops the test before any UI step.
        assertEquals(reply.toString(), 0, reply.get("resCode").getAsInt());
    }

    @Test
    public void conversationListChatSendAndReloadOnPush() throws Exception {
        String friendPhone = register();
        JsonObject friend = login(friendPhone);
        String friendName = profile(friend.get("userid").getAsString(), friend.get("usertoken").getAsString())
                .get("nickname").getAsString();
        // From here on the app's stored user is this new account, and the friend exists only as
        // the session object above.
        loginNewUser();
        String userid = MyGloble.getUser(context).getUserid();
        // fuserid is sent as a number, hence the parse of the string userid; fusername is sent
        // empty.
        postAs(friend, "friend_add", "fuserid", Integer.parseInt(userid), "fusername", "");
        // The push tag is built from the app user's id; for userid 42 it would be robot42.
        postAs(friend, "friend_push", "jpushtag", "robot" + userid, "jpushmessage", "你好");

        MainActivity main = launch(MainActivity.class);
        Fragment mine = mineTab(main);
        click(mine.getView().findViewById(R.id.ll_sixin));
        PrivateLetterFragment letters = (PrivateLetterFragment) topOf(mine.getParentFragment());
        // Waits until rows stops returning null, that is until the conversation reply has been
        // bound to the list.
        await(() -> rows(letters.recyclerview) != null);
        PrivateLetterBean.DataBean row = (PrivateLetterBean.DataBean) rows(letters.recyclerview).get(0);
        // Nickname plus text in the first row shows that both the friend_add and the friend_push
        // reached the list.
        assertEquals(friendName + "你好", row.getFusername() + row.getContent());
        // findViewHolderForAdapterPosition returns null for rows that have not been laid out, so
        // layout must run before the tap.
        layout(letters.recyclerview);
        click(letters.recyclerview.findViewHolderForAdapterPosition(0).itemView);
        // The tap only records an Intent under Robolectric, so the chat activity is built from
        // that recorded intent below.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateLetterChatActivity.class.getName(), intent.getComponent().getClassName());

        PrivateLetterChatActivity chat = Robolectric.buildActivity(PrivateLetterChatActivity.class, intent).setup().get();
        // The chat fragment is looked up by its class name used as the tag.
        View view = chat.getSupportFragmentManager().findFragmentByTag(PrivateLetterChatFragment.class.getName()).getView();
        RecyclerView list = view.findViewById(R.id.recyclerview);
        EditText text = view.findViewById(R.id.et_content);
        View send = view.findViewById(R.id.tv_send);
        assertEquals(friendName, ((TextView) view.findViewById(R.id.top_title)).getText().toString());
        await(() -> rows(list) != null);
        assertEquals(1, rows(list).size());
        layout(list);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_left_msg);
        assertTrue(first.isShown() && "你好".equals(first.getText().toString()));

        // An empty field only yields a toast; the list grows to two rows only after text is typed
        // and sent.
        click(send);
        assertEquals("请输入发送的消息", latestToast());
        text.setText("收到，谢谢");
        click(send);
        await(() -> rows(list).size() == 2);
        assertEquals("收到，谢谢", ((PrivateLetterChatBean.DataBean) rows(list).get(1)).getContent());

        // The friend answers; the push reaches the open chat.
        postAs(friend, "friend_push", "jpushtag", "robot" + userid, "jpushmessage", "再见");
        // Posting this event is what makes the open chat reload. The server already holds 再见 from
        // the friend_push above, so the reload brings it in as row 3.
        EventBus.getDefault().post(new JpushEvent(7));
        await(() -> rows(list).size() == 3);
        assertEquals("再见", ((PrivateLetterChatBean.DataBean) rows(list).get(2)).getContent());
    }
}
