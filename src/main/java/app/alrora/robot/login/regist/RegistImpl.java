/*
 * Builds and posts the two registration requests. Both go to BaseUrl.REGIST and differ only in the
 * action parameter and the fields sent. The class passed to OkHttpUtil, VCodeBean or
 * RegistResultBean, decides how the reply is parsed, and the callback later uses that class to
 * tell the two replies apart.
 */
package app.alrora.robot.login.regist;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class RegistImpl implements IRegistBiz{
    @Override
    public void getVcode(Context context, String token, String phone, String action, INetWorkCallBack callBack) {
        String url= BaseUrl.REGIST;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", token);
        mParams.put("phone",phone);
        mParams.put("action", action);
        OkHttpUtil.post(context,url,VCodeBean.class,OkHttpUtil.GetUrlMode.NORMAL,mParams,callBack);

    }

    @Override
    public void regist(Context context, String token, String phone, String vcode, String password, String action, INetWorkCallBack callBack) {
        String url= BaseUrl.REGIST;
        HashMap<Object, Object> mParams = new HashMap<>();
        mParams.put("token", token);
        mParams.put("phone",phone );
        mParams.put("vcode",vcode);
        mParams.put("password", password);
        mParams.put("action", action);
        OkHttpUtil.post(context,url,RegistResultBean.class,OkHttpUtil.GetUrlMode.NORMAL,mParams,callBack);

    }
}
