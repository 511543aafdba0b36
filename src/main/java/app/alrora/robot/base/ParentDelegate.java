/*
 * Swipe-back fragment base that implements IParentView against its host activity _mActivity, in
 * the same way as BaseActivity: a shared progress dialog, toasts, and error code 104 sending the
 * user to LoginActivity after deleting the push alias and passing null as the user to MyGloble.
 */
package app.alrora.robot.base;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import app.alrora.robot.login.login.LoginActivity;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.widget.CustomProgressDialog;

import cn.jpush.android.api.JPushInterface;

import me.yokeyword.fragmentation_swipeback.SwipeBackFragment;

/**
 * Description: 所有能滑动的 Fragment 的基类
 */
public class ParentDelegate extends SwipeBackFragment implements IParentView {


    @Override
    public void showLoading(String text, boolean isCancelable) {
        CustomProgressDialog.showLoading(_mActivity, text);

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
        Toast.makeText(_mActivity, "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int code, String msg) {
        // Code 104 goes straight to jumpLoginView, which hides the dialog, so only the other codes
        // show a toast and hide the dialog here.
        if (code == 104) {
            jumpLoginView();
        } else {
            if (!TextUtils.isEmpty(msg)) {
                Toast.makeText(_mActivity, msg, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(_mActivity, "出错啦", Toast.LENGTH_SHORT).show();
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
        // The dialog is hidden first so it is not left showing over the login screen.
        hideLoading();
        JPushInterface.deleteAlias(_mActivity, 1);
        MyGloble.setUser(_mActivity, null);
        this.startActivity(new Intent(_mActivity, LoginActivity.class));
    }
}
