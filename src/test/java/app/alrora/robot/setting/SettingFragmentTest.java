/*
 * Walks the settings screen opened from the mine tab: clearing the caches, the update check, the
 * about page with its two web links, changing the password with an SMS code, and logging out.
 * openSettings builds SettingActivity from the intent that the mine tab starts. page looks up
 * fragments by class-name tag without waiting, so callers rely on the idle call and on clicks that
 * take effect at once. The new password is then verified by a direct login.php call, and after
 * logout the old session is checked against usercenter.php.
 */
package app.alrora.robot.setting;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.RobotTestCase;
import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.setting.aboutus.AboutUsFragment;
import app.alrora.robot.setting.setpwd.SetPwdFragment;
import app.alrora.robot.utils.ACache;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.webview.AgentWebActivity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import robotapi.ApiServer;

import static app.alrora.robot.me.UserInfoFragmentTest.mineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingFragmentTest extends RobotTestCase {

    /** Mine tab → 设置. */
    public static SettingActivity openSettings(MainActivity main) {
        click(mineTab(main).getView().findViewById(R.id.ll_setting));
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
        // page does not wait, so pending work is run here before the activity is returned, letting
        // callers find its fragments at once.
        idle();
        return settings;
    }

    public static <T extends Fragment> T page(SettingActivity settings, Class<T> cls) {
        // Returns null when no fragment with that tag is in the activity's manager.
        return cls.cast(settings.getSupportFragmentManager().findFragmentByTag(cls.getName()));
    }

    private static TextView text(View root, int id) {
        return root.findViewById(id);
    }

    private static MaterialDialog dialog() {
        // The cast assumes that the latest dialog is a MaterialDialog; callers use it only right
        // after opening one.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void cacheUpdateAboutPasswordAndLogout() throws Exception {
        String phone = loginNewUser();
        MainActivity main = launch(MainActivity.class);
        SettingActivity settings = openSettings(main);
        SettingFragment setting = page(settings, SettingFragment.class);

        // 清除缓存: the files in the external cache folder and Glide's disk cache go.
        File cached = new File(context.getExternalCacheDir(), "crop.jpg");
        // The file sits in a subfolder of the internal cache folder, which has to be created
        // first.
        File image = new File(context.getCacheDir(), "image_manager_disk_cache/picture.0");
        image.getParentFile().mkdirs();
        assertTrue(cached.createNewFile() && image.createNewFile());
        click(setting.llClearCache);
        click(dialog().getActionButton(DialogAction.POSITIVE));
        assertEquals("清除缓存成功", latestToast());
        // The external cache file is already gone here, while the disk cache file is awaited
        // because it is removed later.
        assertFalse(cached.exists());
        await(() -> !image.exists());

        click(setting.llUpdate);
        // Waits until the latest dialog is a MaterialDialog showing the up-to-date text.
        await(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && "当前是最新版本".equals(dialog().getContentView().getText().toString()));

        click(setting.llGuanyu);
        View about = page(settings, AboutUsFragment.class).getView();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        // The intro row is tapped on each poll until an activity start is recorded; peek does not
        // consume it, so getNextStartedActivity below still returns it.
        await(() -> {
            about.findViewById(R.id.ll_intoduction).performClick();
            return shadowOf(settings).peekNextStartedActivity() != null;
        });
        Intent web = shadowOf(settings).getNextStartedActivity();
        assertEquals(AgentWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").endsWith("name=about"));
        about.findViewById(R.id.ll_shengming).performClick();
        // The statement link opens the web activity with its own url.
        assertTrue(shadowOf(settings).getNextStartedActivity().getStringExtra("url").endsWith("name=legal"));
        click(about.findViewById(R.id.top_return));

        click(setting.llSetPwd);
        View pwd = page(settings, SetPwdFragment.class).getView();
        // The phone is shown masked as its first 3 digits, four stars, then the digits from index
        // 7 on; 13812345678 becomes 138****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7), text(pwd, R.id.tv_phone).getText().toString());
        click(pwd.findViewById(R.id.tv_get_code));
        await(() -> "获取验证码成功".equals(latestToast()));
        // lastCode returns the code that the test server issued for this phone.
        text(pwd, R.id.et_code).setText(ApiServer.lastCode(phone));
        text(pwd, R.id.et_old_pwd).setText(PASSWORD);
        text(pwd, R.id.et_new_pwd).setText("654321");
        text(pwd, R.id.et_commit_pwd).setText("654321");
        click(pwd.findViewById(R.id.btn_submit));
        await(() -> "修改密码成功".equals(latestToast()));
        // A successful change finishes the settings activity.
        assertTrue(settings.isFinishing());
        // A resCode of 0 from login.php with the new password shows that the change reached the
        // server.
        assertEquals(0, api("login.php", "token", MyGloble.getToken(context), "account", phone,
                "password", "654321", "action", "login_post").get("resCode").getAsInt());

        // Logout: confirm → user_logout → alias deleted → user and cache cleared → closed.
        SettingActivity again = openSettings(main);
        // The user is kept before logout so that its old usertoken can be checked afterwards.
        UserInfo user = MyGloble.getUser(context);
        click(page(again, SettingFragment.class).llLoginOut);
        click(dialog().getActionButton(DialogAction.POSITIVE));
        await(again::isFinishing);
        assertNull(MyGloble.getUser(context));
        assertNull(ACache.get(context).getAsObject("UserInfoBean"));
        // The old usertoken is now refused: user_info answers with code 104 instead of 0.
        assertEquals(104, api("usercenter.php", "token", MyGloble.getToken(context), "userid", user.getUserid(),
                "usertoken", user.getUsertoken(), "action", "user_info").get("resCode").getAsInt());
    }
}
