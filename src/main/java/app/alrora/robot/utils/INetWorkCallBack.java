/*
 * Gives ICallBack empty bodies for pull-up, pull-down, no-network and progress, so subclasses need
 * only implement onSuccess and onError.
 */
package app.alrora.robot.utils;

public abstract class INetWorkCallBack implements ICallBack {

    @Override
    public <T> void onPullDownSuccess(T t, Class cla) {

    }

    @Override
    public <T> void onPullUpSuccess(T t, Class cla) {

    }

    @Override
    public void noNetWork() {

    }

    @Override
    public void onProgress(int progress) {

    }
}
