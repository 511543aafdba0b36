/*
 * Mediates between the registration screen and RegistImpl. Each request shows loading and passes
 * this presenter as the callback. Replies come back to onSuccess, which hides loading and routes
 * by the parsed class: VCodeBean to getVCodeREsult and RegistResultBean to registResult.
 */
package app.alrora.robot.login.regist;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;

public class RegistPresenter extends INetWorkCallBack{
    private IRegistView view;
    private IRegistBiz biz;

    public RegistPresenter(IRegistView view) {
        this.view = view;
        biz=new RegistImpl();
    }

    public void getVCode(Context context, String token, String phone, String action) {
        view.showLoading("",true);
        biz.getVcode(context,token,phone,action,this);
    }

    public void regist(Context context, String token, String phone, String vcode, String password, String action) {
        view.showLoading("",true);
        biz.regist(context,token,phone,vcode,password,action,this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        if (cla==VCodeBean.class){
            VCodeBean bean= (VCodeBean) t;
            view.getVCodeREsult(bean);
        }
        if (cla==RegistResultBean.class){
            RegistResultBean bean= (RegistResultBean) t;
            view.registResult(bean);
        }
    }

    @Override
    public void onError(int status, String message, Class cla) {
        // Failures of both requests arrive here alike, so the screen only shows the message; after
        // a failed code request the countdown is never started.
        view.hideLoading();
        view.showError(status, message);
    }
}
