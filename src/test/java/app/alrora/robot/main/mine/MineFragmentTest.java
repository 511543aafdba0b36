/*
 * Checks the mine tab while logged out. Each of five entries opens a "not logged in"
 * MaterialDialog instead of starting a screen or pushing a page. The dialog's buttons start
 * LoginActivity, and the 注册 button also sets isdrictregist. The header goes straight to login with
 * no dialog. The tab is reached with the mineTab and topOf helpers from UserInfoFragmentTest.
 */
package app.alrora.robot.main.mine;

import android.content.Intent;
import android.view.View;

import app.alrora.robot.RobotTestCase;
import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.main.MainActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import static app.alrora.robot.me.UserInfoFragmentTest.mineTab;
import static app.alrora.robot.me.UserInfoFragmentTest.topOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MineFragmentTest extends RobotTestCase {

    @Test
    public void loggedOutEntriesAskToLogIn() throws Exception {
        MainActivity main = launch(MainActivity.class);
        MineFragment mine = (MineFragment) mineTab(main);
        ShadowActivity shadow = shadowOf(main);
        assertEquals("立即登录", mine.tvName.getText().toString());

        View[] gated = {mine.llAnli, mine.llHaoyou, mine.llSixin, mine.llKefu, mine.llSetting};
        for (int i = 0; i < gated.length; i++) {
            // Resetting makes getLatestDialog return the dialog from this tap, not an earlier one.
            ShadowDialog.reset();
            click(gated[i]);
            MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
            assertEquals("您还没有登录", dialog.getTitleView().getText().toString());
            // Nothing started and the mine page still on top show that the entry was gated by the
            // dialog.
            assertNull(shadow.getNextStartedActivity());
            assertEquals(mine, topOf(mine.getParentFragment()));
            // 登录 → login; 注册 → login at registration.
            click(dialog.getActionButton(i % 2 == 0 ? DialogAction.POSITIVE : DialogAction.NEGATIVE));
            Intent login = shadow.getNextStartedActivity();
            assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals(i % 2 == 1, login.getBooleanExtra("isdrictregist", false));
        }

        // The header goes to the login screen without asking.
        ShadowDialog.reset();
        click(mine.rlHeader);
        assertEquals(LoginActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // With the reset just before, null shows the header tap opened no dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
