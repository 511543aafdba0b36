/*
 * Sends three third-party account requests: fetching an oauth result, sending a code to a phone,
 * and binding that phone. All three are posts to BaseUrl.THRIDOAUTH, told apart by their action
 * value. Each request shows loading on the view, and the shared onSuccess picks the view callback
 * from the response class the request was posted with. Any error hides loading and goes to
 * showError.
 */
package app.alrora.robot.thridpartylogin;

import android.content.Context;

import app.alrora.robot.constant.DuoYuBean;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class ThridLoginPresenter extends INetWorkCallBack {
    private IThridLoginView view;

    public ThridLoginPresenter(IThridLoginView view) {
        this.view = view;
    }


    /**
     * Also sends the account's nickname and face; the parsed ThridOauthBean reaches
     * getThridOauthResult.
     */
    public void getThridOauthResult(Context context, String oauth, String nickname, String face,String action) {
        view.showLoading("", true);

        String url = BaseUrl.THRIDOAUTH;

        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("oauth",oauth);
        mParams.put("nickname",nickname);
        mParams.put("face",face);//头像
        mParams.put("action",action);
        OkHttpUtil.post(context, url, ThridOauthBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    public void getThridCode(Context context,String oauth,String oauthphone,String action){
        view.showLoading("", true);
        String url = BaseUrl.THRIDOAUTH;

        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("oauth",oauth);
        mParams.put("oauthphone",oauthphone);
        mParams.put("action",action);
        // Posted with DuoYuBean, so success calls getThridCodeResult without handing the body on.
        OkHttpUtil.post(context, url, DuoYuBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);

    }

    public void thridBidPhone(Context context,String oauth,String oauthphone,String oauthcode,String action){
        view.showLoading("",true);
        String url = BaseUrl.THRIDOAUTH;

        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", MyGloble.getToken(context));
        mParams.put("oauth",oauth);
        mParams.put("oauthphone",oauthphone);
        mParams.put("oauthcode",oauthcode);
        mParams.put("action",action);
        OkHttpUtil.post(context, url, ThridBindPhoneSuccessBean.class, OkHttpUtil.GetUrlMode.NORMAL, mParams, this);
    }

    /**
     * The checks compare the class passed to OkHttpUtil.post, not the data; a class not listed
     * here only hides loading.
     */
    @Override
    public <T> void onSuccess(T data, Class clazz) {
        view.hideLoading();
        if(clazz== ThridOauthBean.class){
            view.getThridOauthResult((ThridOauthBean)data);
        }
        if(clazz==DuoYuBean.class){
            view.getThridCodeResult();
        }
        if(clazz== ThridBindPhoneSuccessBean.class){
            view.thridBindPhoneResult((ThridBindPhoneSuccessBean)data);
        }
    }

    @Override
    public void onError(int status, String message, Class clazz) {
        view.hideLoading();
        view.showError(status, message);
    }
}
