/*
 * Sends the three password requests of the settings screens and routes each reply back to an
 * ISetPwdView. Each request shows a loading indicator and posts to the same BaseUrl.PASSWORD
 * endpoint with the session token, the phone and an action name that selects the operation. Each
 * request also names a response class. OkHttpUtil later calls onSuccess or onError on this object;
 * both hide the loading indicator, and onSuccess picks the view callback by matching the returned
 * class against the ones the requests passed.
 */
package app.alrora.robot.setting.setpwd;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class SetPwdPresenter extends INetWorkCallBack {

    private ISetPwdView view;

    public SetPwdPresenter(ISetPwdView view) {
        this.view = view;
    }

    public void getCode(Context context, String phone) {
        view.showLoading("", true);
        String url = BaseUrl.PASSWORD;
        HashMap<Object, Object> mParams = new HashMap<>();
        // The token comes from MyGloble for the given context; the action value tells the shared
        // endpoint which operation to run.
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("phone", phone);
        mParams.put("action", "passport_getcode");
        // VerficationCodeBean.class both names the response type and tags the reply so onSuccess
        // can route it.
        OkHttpUtil.post(context, url, VerficationCodeBean.class,
                OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    public void postModifyPwdData(Context context, String phone, String vcode, String oldpassword, String password) {
        view.showLoading("", true);
        String url = BaseUrl.PASSWORD;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("phone", phone);
        mParams.put("vcode", vcode);
        mParams.put("oldpassword", oldpassword);
        mParams.put("password", password);
        mParams.put("action", "passport_change");
        OkHttpUtil.post(context, url, ModifyPwdSuccessBean.class,
                OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    /**
     * Differs from postModifyPwdData by sending no old password and using the passport_reset
     * action.
     */
    public void postResetPwdData(Context context, String phone, String vcode, String password) {
        view.showLoading("", true);
        String url = BaseUrl.PASSWORD;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("phone", phone);
        mParams.put("vcode", vcode);
        mParams.put("password", password);
        mParams.put("action", "passport_reset");
        OkHttpUtil.post(context, url, ResetPwdSuccessBean.class,
                OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    @Override
    public <T> void onSuccess(T t, Class clazz) {
        view.hideLoading();
        // Classes are compared by identity; any class other than the three request types only
        // hides the loading indicator.
        if (clazz == VerficationCodeBean.class) {
            view.getCodeSuccess((VerficationCodeBean) t);
        }
        if (clazz == ModifyPwdSuccessBean.class) {
            view.modifyPwdSuccess((ModifyPwdSuccessBean) t);
        }
        if (clazz == ResetPwdSuccessBean.class) {
            view.resetPwdSuccess((ResetPwdSuccessBean) t);
        }
    }

    @Override
    public void onError(int status, String message, Class clazz) {
        view.hideLoading();
        // Errors are not routed by class: every failure goes to showError with its status and
        // message.
        view.showError(status, message);
    }
}
