/*
 * Posts a help submission to BaseUrl.USERPOST with the stored token, the user id and token, an
 * action and a data object, and tells the view of the result.
 */
package app.alrora.robot.main.help;

import android.content.Context;

import app.alrora.robot.constant.DuoYuBean;
import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.MyGloble;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class HelpPresenter extends INetWorkCallBack {

    private IHeipView view;

    public HelpPresenter(IHeipView view) {
        this.view = view;
    }

    public void submitHeip(Context context, String userid, String usertoken, String action, Object data){
        String url = BaseUrl.USERPOST;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token",MyGloble.getToken(context));
        mParams.put("userid",userid);
        mParams.put("usertoken",usertoken);
        mParams.put("action",action);
        mParams.put("data",data);
        OkHttpUtil.post(context,url, DuoYuBean.class,OkHttpUtil.GetUrlMode.NORMAL,mParams,this);
    }

    @Override
    public <T> void onSuccess(T t, Class cla) {
        // Only a reply parsed as DuoYuBean counts as a submitted request; any error goes straight
        // to showError with its status and message.
        if(cla == DuoYuBean.class){
            view.submitSuccess();
        }
    }

    @Override
    public void onError(int status, String message, Class cla) {
        view.showError(status,message);
    }
}
