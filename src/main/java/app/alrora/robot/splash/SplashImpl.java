/*
 * Requests a token by posting the app id and key to the GETTOKEN address, with the reply to be
 * read as TokenBean and reported to the given callback.
 */
package app.alrora.robot.splash;

import android.content.Context;

import app.alrora.robot.net.BaseUrl;
import app.alrora.robot.utils.INetWorkCallBack;
import app.alrora.robot.utils.OkHttpUtil;

import java.util.HashMap;

public class SplashImpl implements ISplashBiz {
    @Override
    public void getToken(Context context, INetWorkCallBack netWorkCallBack) {
        String url= BaseUrl.GETTOKEN;
        HashMap<Object,Object> mParams=new HashMap<>();
        mParams.put("appid","YOUR_APP_ID");
        mParams.put("appkey","YOUR_APP_KEY");
        OkHttpUtil.post(context,url, TokenBean.class, OkHttpUtil.GetUrlMode.NORMAL,mParams,netWorkCallBack);
    }
}
