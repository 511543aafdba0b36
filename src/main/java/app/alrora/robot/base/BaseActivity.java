/*
 * Base activity that gives its subclasses a shared IParentView implementation. It registers itself
 * with ActivityStackManager for its lifetime, uses horizontal fragment animations, shows a shared
 * progress dialog and turns errors into toasts. Error code 104 goes to jumpLoginView, which hides
 * the dialog, deletes the push alias, passes null as the user to MyGloble and opens LoginActivity.
 */
package app.alrora.robot.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.manager.ActivityStackManager;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.widget.CustomProgressDialog;

import cn.jpush.android.api.JPushInterface;

import me.yokeyword.fragmentation.SupportActivity;
import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;

public class BaseActivity extends SupportActivity implements IParentView {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added after super.onCreate and removed in onDestroy, so the stack holds the activity
        // from creation until destruction.
        ActivityStackManager.addToStack(this);//添加activity到列表
        setFragmentAnimator(new DefaultHorizontalAnimator());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStackManager.removeFromStack(this);//从列表中删除activity
    }


    /**
     * 显示加载进度条对话框
     *
     * @param text         显示的信息
     * @param isCancelable 是否可以取消
     */
    @Override
    public void showLoading(String text, boolean isCancelable) {
        // hideLoading calls the no-argument stopLoading, so the dialog shown here is tracked
        // inside CustomProgressDialog rather than by this activity.
        CustomProgressDialog.showLoading(this, text);

    }


    /**
     * 加载进度完成，隐藏加载进度条对话框
     */
    @Override
    public void hideLoading() {
        CustomProgressDialog.stopLoading();
    }

    @Override
    public void noNetWork() {
        Toast.makeText(this, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int code, String msg) {
        // Code 104 skips the toast, because jumpLoginView hides the dialog itself; any other code
        // shows msg, or a fallback text when msg is null or empty, and then hides the dialog.
        if (code == 104) {
            jumpLoginView();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "出错啦", Toast.LENGTH_SHORT).show();
            }
            hideLoading();
        }
    }

    @Override
    public void showNoNetWorkdate() {
        hideLoading();
    }

    @Override
    public void jumpLoginView() {
        hideLoading();
        JPushInterface.deleteAlias(this, 1);
        MyGloble.setUser(this, null);
        this.startActivity(new Intent(this, LoginActivity.class));
    }

}
