/*
 * Network operations for registration: requesting a verification code and submitting the account,
 * each reporting to the given callback.
 */
package app.alrora.robot.login.regist;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;

public interface IRegistBiz {


    void getVcode(Context context, String token, String phone, String action, INetWorkCallBack callBack);
    void regist(Context context, String token, String phone, String vcode,String password, String action, INetWorkCallBack callBack);
}
