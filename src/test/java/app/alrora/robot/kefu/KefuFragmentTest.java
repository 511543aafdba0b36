/*
 * Follows the chat in KefuFragment, opened from the mine tab. The fragment lists the staff reply
 * already waiting on the server, refuses an empty send, shows a sent message on the right and
 * reloads when a JpushEvent is posted. ApiServer.serviceReply stores staff messages on the server
 * before each load, and shownMessage reads a row back after checking which side it is shown on.
 */
package app.alrora.robot.kefu;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.event.JpushEvent;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.utils.MyGloble;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import robotapi.ApiServer;

import static app.alrora.robot.me.UserInfoFragmentTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class KefuFragmentTest extends RobotTestCase {

    /**
     * mine selects the right-hand bubble for the user's own messages and the left-hand one for
     * replies; if the expected side is hidden, the assert fails before the text is read.
     */
    private static String shownMessage(KefuFragment page, int position, boolean mine) {
        layout(page.recyclerview);
        View row = page.recyclerview.findViewHolderForAdapterPosition(position).itemView;
        assertEquals(View.VISIBLE, row.findViewById(mine ? R.id.ll_right : R.id.ll_left).getVisibility());
        return ((TextView) row.findViewById(mine ? R.id.tv_right_msg : R.id.tv_left_msg)).getText().toString();
    }

    @Test
    public void historySendAndReloadOnPush() throws Exception {
        loginNewUser();
        String userid = MyGloble.getUser(context).getUserid();
        ApiServer.serviceReply(userid, "您好，请问有什么可以帮您？");
        MainActivity main = launch(MainActivity.class);
        click(mineTab(main).getView().findViewById(R.id.ll_kefu));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(KefuActivity.class.getName(), intent.getComponent().getClassName());

        KefuActivity kefu = Robolectric.buildActivity(KefuActivity.class, intent).setup().get();
        KefuFragment page = (KefuFragment) kefu.getSupportFragmentManager().findFragmentByTag(KefuFragment.class.getName());
        // rows stays null until the history request has filled the adapter.
        await(() -> rows(page.recyclerview) != null);
        assertEquals(1, rows(page.recyclerview).size());
        assertEquals("您好，请问有什么可以帮您？", shownMessage(page, 0, false));

        click(page.tvSend);
        // An empty field is refused with this toast.
        assertEquals("请输入消息", latestToast());
        page.etContent.setText("机器人报警 E101");
        click(page.tvSend);
        await(() -> rows(page.recyclerview).size() == 2);
        assertEquals("机器人报警 E101", shownMessage(page, 1, true));

        // The staff answers; the push reaches the open screen.
        ApiServer.serviceReply(userid, "请重启控制柜");
        // The open fragment reloads on a JpushEvent posted to the default EventBus and picks up
        // the reply stored just before.
        EventBus.getDefault().post(new JpushEvent(3));
        await(() -> rows(page.recyclerview).size() == 3);
        assertEquals("请重启控制柜", shownMessage(page, 2, false));

    }
}
