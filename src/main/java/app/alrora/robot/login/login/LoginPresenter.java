/*
 * Sends the phone and password login request and routes its reply to an ILoginView. login shows
 * loading and posts the request; OkHttpUtil then calls onSuccess or onError on this object, and
 * both hide loading before forwarding.
 */
package app.alrora.robot.login.login;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class LoginPresenter extends INetWorkCallBack{
    private ILoginView view;

    public LoginPresenter(ILoginView view) {

        this.view = view;
    }

    /**
     * Posts the stored app token with the account, password and action to BaseUrl.LOGIN, asking
     * for the reply to be parsed as LoginBean.
     */
    public void login(Context context, String account, String password, String action) {
        view.showLoading("",true);
        String url= BaseUrl.LOGIN;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("account",account );
        mParams.put("password", password);
        mParams.put("action", action);

        OkHttpUtil.post(context,url,LoginBean.class,OkHttpUtil.GetUrlMode.NORMAL,mParams,this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        view.hideLoading();
        // Only a LoginBean reply reaches getLoginResult; a reply of any other class just ends the
        // loading state.
        if (cla==LoginBean.class){
            LoginBean bean= (LoginBean) t;
            view.getLoginResult(bean);
        }

    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.hideLoading();
        view.showError(status, message);
    }
}
