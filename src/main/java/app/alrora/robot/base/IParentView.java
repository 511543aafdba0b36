package app.alrora.robot.base;

/**
 * Description: MVP模式中最基本的View
 */
public interface IParentView {
    /**
     * 显示加载进度条对话框
     *
     * @param text         显示的信息
     * @param isCancelable 是否可以取消
     */
    void showLoading(String text, boolean isCancelable);

    /**
     * 加载进度完成，隐藏加载进度条对话框
     */
    void hideLoading();

    /**
     * 当App没有可用网络时调用
     */
    public void noNetWork();

    /**
     * 当发生错误时调用
     *
     * @param code      错误码
     * @param msg 错误时API提供的信息
     */
    public void showError(int code, String msg);

    /**
     * 当网络处于断开状态时调用
     */
    public void showNoNetWorkdate();

    /**
     * 当需要从服务器获取有效数据，但用户未登录而跳转至登录界面
     */
    public void jumpLoginView();
}
