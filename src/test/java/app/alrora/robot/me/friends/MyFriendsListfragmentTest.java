/*
 * Adds a friend and opens a chat. A friend account is registered and logged in through the test
 * server to read its userid, nickname and chat tag. Then a new user is logged in, so the app runs
 * as that user. Mine → 好友 starts with an empty list. Search rejects blank input and finds the
 * friend by phone, and the add succeeds. Back on the list the friend shows up, and tapping the
 * friend starts PrivateLetterChatActivity.
 */
package app.alrora.robot.me.friends;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.usercenter.MyFriensListBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.List;

import static app.alrora.robot.me.UserInfoFragmentTest.mineTab;
import static app.alrora.robot.me.UserInfoFragmentTest.topOf;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyFriendsListfragmentTest extends RobotTestCase {

    @Test
    public void searchAddAndChatWithFriend() throws Exception {
        String friendPhone = register();
        JsonObject session = login(friendPhone);
        String friendName = profile(session.get("userid").getAsString(), session.get("usertoken").getAsString())
                .get("nickname").getAsString();
        // The chat tag is "robot" followed by the userid; userid 42 would give "robot42".
        String friendTag = "robot" + session.get("userid").getAsString();
        // This login comes last, so the app's session belongs to the new user and not to the
        // friend.
        loginNewUser();
        MainActivity main = launch(MainActivity.class);
        Fragment mine = mineTab(main);
        click(mine.getView().findViewById(R.id.ll_haoyou));
        MyFriendsListfragment friends = (MyFriendsListfragment) topOf(mine.getParentFragment());
        // The list loads asynchronously, so the test waits until it has data before checking that
        // it is empty.
        await(() -> rows(friends.recyclerview) != null);
        assertEquals(0, rows(friends.recyclerview).size());

        click(friends.llAddFriens);
        SearchFriensFragment search = (SearchFriensFragment) topOf(friends.getParentFragment());
        // Two spaces count as no input and give a toast without a search.
        search(search.etSearch, "  ");
        assertEquals("请输入搜索内容", latestToast());
        search(search.etSearch, friendPhone);
        await(() -> rows(search.recyclerview) != null);
        assertEquals(1, rows(search.recyclerview).size());
        // Layout creates the row's view holder so its add button can be found.
        layout(search.recyclerview);
        click(search.recyclerview.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_add));
        await(() -> "添加成功".equals(latestToast()));

        // Back on the list, it shows the new friend.
        click(search.topReturn);
        assertEquals(friends, topOf(friends.getParentFragment()));
        // The list reloads asynchronously after returning, so the test waits for the new friend.
        await(() -> rows(friends.recyclerview).size() == 1);
        MyFriensListBean.DataBean friend = (MyFriensListBean.DataBean) rows(friends.recyclerview).get(0);
        assertEquals(friendName, friend.getFusername());

        layout(friends.recyclerview);
        click(friends.recyclerview.findViewHolderForAdapterPosition(0).itemView);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(PrivateLetterChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(friendTag, chat.getStringExtra("jpushtag"));
        assertEquals(friendName, chat.getStringExtra("friensname"));
    }
}
