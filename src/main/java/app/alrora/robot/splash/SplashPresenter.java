/*
 * Links the splash view and SplashImpl. It passes itself as the network callback, hands a
 * TokenBean result to getTokenResult, and reports errors through showError.
 */
package app.alrora.robot.splash;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;

public class SplashPresenter extends INetWorkCallBack {
    private ISplashView view;
    private ISplashBiz biz;
    public SplashPresenter(ISplashView view){
        this.view=view;
        biz=new SplashImpl();
    }

    public void getToken(Context context) {
        biz.getToken(context,this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        // Results of any other class are ignored.
        if(cla==TokenBean.class){
            view.getTokenResult((TokenBean) t);
        }
    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.showError(status, message);
    }
}
