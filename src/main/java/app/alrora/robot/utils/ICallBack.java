/*
 * Network result callbacks: three success variants, plus error, no network and upload progress.
 */
package app.alrora.robot.utils;

public interface ICallBack {
    <T> void onSuccess(T t, Class cla);

    <T> void onPullUpSuccess(T t, Class cla);

    <T> void onPullDownSuccess(T t, Class cla);

    void onError(int errorCode,String errormsg ,Class cla);

    void noNetWork();

    void onProgress(int progress);
}
