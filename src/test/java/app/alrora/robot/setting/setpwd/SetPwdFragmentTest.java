/*
 * Drives the set-password form on the settings screen by tapping submit after each field is
 * filled, so each tap's toast pins the order of checks: code, old password, new password, then
 * matching confirmation. With every field valid, it requests a real code from the test server and
 * submits a wrong old password. The server's refusal must appear as a toast while the settings
 * activity keeps running.
 */
package app.alrora.robot.setting.setpwd;

import app.alrora.robot.RobotTestCase;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.setting.SettingActivity;
import app.alrora.robot.setting.SettingFragment;

import org.junit.Test;

import robotapi.ApiServer;

import static app.alrora.robot.setting.SettingFragmentTest.openSettings;
import static app.alrora.robot.setting.SettingFragmentTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class SetPwdFragmentTest extends RobotTestCase {

    @Test
    public void fieldChecksInOrderThenServerMessage() throws Exception {
        String phone = loginNewUser();
        SettingActivity settings = openSettings(launch(MainActivity.class));
        click(page(settings, SettingFragment.class).getView().findViewById(app.alrora.robot.R.id.ll_set_pwd));
        SetPwdFragment pwd = page(settings, SetPwdFragment.class);

        // A single space is expected to fail the code check, so blank input counts the same as
        // empty.
        pwd.etCode.setText(" ");
        click(pwd.btnSubmit);
        assertEquals("请输入验证码", latestToast());
        pwd.etCode.setText("123456");
        click(pwd.btnSubmit);
        assertEquals("请输入原密码", latestToast());
        pwd.etOldPwd.setText("wrong-old");
        click(pwd.btnSubmit);
        assertEquals("请输入密码", latestToast());
        pwd.etNewPwd.setText("654321");
        pwd.etCommitPwd.setText("654322");
        click(pwd.btnSubmit);
        assertEquals("两次输入密码不同", latestToast());

        // All checks pass: the server's refusal is shown and the screen stays.
        click(pwd.tvGetCode);
        await(() -> "获取验证码成功".equals(latestToast()));
        // The earlier 123456 only had to be non-empty for the local checks; the server checks the
        // code it actually sent to this phone.
        pwd.etCode.setText(ApiServer.lastCode(phone));
        pwd.etCommitPwd.setText("654321");
        click(pwd.btnSubmit);
        await(() -> "原密码错误".equals(latestToast()));
        assertFalse(settings.isFinishing());
    }
}
