/*
 * Base fragment that holds back its first data load until it is both visible and has its activity
 * created, then calls the subclass's fetchData once. setUserVisibleHint and onActivityCreated each
 * set one of the two flags and then call prepareFetchData, so the load fires on whichever of them
 * completes the pair. isDataInitiated blocks repeat loads unless forceUpdate is passed. It also
 * implements IParentView with the shared progress dialog and toasts, but with no login redirect.
 */
package app.alrora.robot.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import app.alrora.robot.widget.CustomProgressDialog;

/**
 * Description: 懒加载的 Fragment 基类，有其他基类的需求可以模仿这个
 * Warning：子类使用时，请覆盖 isHindToUser() ,并将想要在 显示后，才初始化的组件或者加载数据写在里面
 */
public abstract class BaseLazyFragment extends Fragment implements IParentView {

    /**
     * 该 fragment 是否可见.
     */
    protected boolean isVisibleToUser;
    /**
     * 视图是否准备完毕，在 onActivityCreated() 中初始化为ture;
     */
    protected boolean isViewInitiated;
    /**
     * 数据加载是否完毕;当数据加载完毕初始化为ture
     */
    protected boolean isDataInitiated;

    public BaseLazyFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flag must be set before prepareFetchData runs: a visible hint that came earlier
        // returned false, and this call is what then fetches.
        isViewInitiated = true;
        prepareFetchData();
    }

    /**
     * 记录可见状态，并在可见时尝试加载数据
     * @param isVisibleToUser 是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Runs before isHindToUser, so a subclass sees the state after any fetch this hint
        // triggered.
        prepareFetchData();
        //将是否显示给用户的状态吐出
        isHindToUser(isVisibleToUser);
    }

    /**
     * 在可见且视图准备完毕后才调用 fetchData()，且只加载一次
     */
    public boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * @param forceUpdate 强制刷新
     * @return 是否调用了 fetchData()
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        //根据是否可见、是否初始化完毕，判断。
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            // Example: visible, view ready and data not yet loaded fetches and returns true, while
            // a second call returns false unless forceUpdate is true. The flag is set only after
            // fetchData returns, so a throw leaves it false.
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * @param isVisible if isVisible is true ,the Fragment is visiable to user else the Fragment is hide to user;
     */
    public void isHindToUser(boolean isVisible){
    }

    /**
     * 抽象的懒加载，子类必须实现
     */
    public abstract void fetchData();

    /**
     * 当前Fragment 是否可见
     *
     * @return
     */
    public boolean isShowToUser() {
        return isVisibleToUser;
    }

    /**
     * 显示加载进度条对话框
     *
     * @param text         显示的信息
     * @param isCancelable 是否可以取消
     */
    @Override
    public void showLoading(String text, boolean isCancelable) {
        CustomProgressDialog.showLoading(getActivity(), text);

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
        Toast.makeText(getContext(), "网络不可用，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    public void showError(int code, String msg) {
        // Unlike BaseActivity and ParentDelegate, every code here, 104 included, only shows a
        // toast, and jumpLoginView just hides the dialog.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), "出错啦", Toast.LENGTH_SHORT).show();
        }
        hideLoading();
    }

    @Override
    public void showNoNetWorkdate() {
        hideLoading();
    }

    @Override
    public void jumpLoginView() {
        hideLoading();

    }
}
