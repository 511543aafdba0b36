/*
 * Tests the 我的案例 screen. A new user publishes one video case and one picture case through the
 * helpers from CaseListFragmentTest. MyCaseListActivity is opened from the mine tab, and its two
 * rows show newest first. The video plays and the picture case opens its page. The picture case is
 * deleted through a confirm dialog, and the server's case count drops by one. The publish action
 * offers 图片, which opens ReleasePhotoActivity.
 */
package app.alrora.robot.me.mycase;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.main.container.MineContainerFragment;
import app.alrora.robot.main.mine.MineFragment;
import app.alrora.robot.releasecase.ReleasePhotoActivity;
import app.alrora.robot.usercenter.MyCaseListBean;
import app.alrora.robot.webview.AgentWebActivity;

import cn.jzvd.JZMediaManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static app.alrora.robot.casedata.CaseListFragmentTest.choose;
import static app.alrora.robot.casedata.CaseListFragmentTest.publish;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MyCaseListFragmentTest extends RobotTestCase {

    private static List<MyCaseListBean.DataBean> cases(RecyclerView list) {
        // The adapter is cast to the quick adapter type to read its list of beans.
        return ((BaseQuickAdapter<MyCaseListBean.DataBean, ?>) list.getAdapter()).getData();
    }

    private static View row(RecyclerView list, int position, int id) {
        layout(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // An id of 0 returns the whole row view; any other id returns that child view.
        return id == 0 ? row : row.findViewById(id);
    }

    /** Mine tab → 我的案例. */
    public static void tapMyCases(MainActivity main) {
        click(main.findViewById(R.id.tv_tab_mine));
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MineContainerFragment.class.getName())
                .getChildFragmentManager().findFragmentByTag(MineFragment.class.getName());
        click(mine.getView().findViewById(R.id.ll_anli));
    }

    @Test
    public void myCasesPlayOpenDeleteAndPublish() throws Exception {
        loginNewUser();
        // The returned address is matched against the video row's getMp4().
        String mp4 = publish(context, "mp4_streamfile_post.php", "upload.mp3", "J18 我的视频案例");
        publish(context, "png_streamfile_post.php", "upload.png", "J18 我的图片案例");

        MainActivity main = launch(MainActivity.class);
        tapMyCases(main);
        Intent next = shadowOf(main).getNextStartedActivity();
        // Only the intent is recorded when the mine tab starts the screen, so the test builds
        // MyCaseListActivity from that intent.
        MyCaseListActivity screen = Robolectric.buildActivity(MyCaseListActivity.class, next).setup().get();
        final RecyclerView list = screen.findViewById(R.id.recyclerview);
        await(() -> list.getAdapter() != null);
        List<MyCaseListBean.DataBean> rows = cases(list);
        assertEquals(2, rows.size());
        // The picture case, published second, is listed first.
        assertEquals("J18 我的图片案例", rows.get(0).getTitle());
        assertEquals(mp4, rows.get(1).getMp4());

        // Play the video; open the picture case's page.
        click(row(list, 1, R.id.iv_image));
        // The player's data source must be the video case's address after tapping its image.
        assertEquals(mp4, JZMediaManager.getCurrentDataSource());
        screen.onBackPressed();
        // While the video plays, the first back press is taken by the player and does not finish
        // the screen.
        assertFalse(screen.isFinishing());
        click(row(list, 0, 0));
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(rows.get(0).getUrl(), web.getStringExtra("url"));

        // Delete the picture case.
        int before = caseCount();
        click(row(list, 0, R.id.iv_delete));
        MaterialDialog sure = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该条案例吗？", sure.getContentView().getText().toString());
        click(sure.getActionButton(DialogAction.POSITIVE));
        await(() -> "删除成功".equals(latestToast()));
        assertEquals(1, cases(list).size());
        assertEquals(mp4, cases(list).get(0).getMp4());
        // The server count falls by exactly one, matching the single row removed from the list.
        assertEquals(before - 1, caseCount());

        // 发布案例 → 图片.
        click(screen.findViewById(R.id.top_right_container));
        // The chooser offers kinds of case; 图片 must start the photo release screen.
        choose("图片");
        assertEquals(ReleasePhotoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
