/*
 * Contract for requesting a token that reports back through a network callback.
 */
package app.alrora.robot.splash;

import android.content.Context;

import app.alrora.robot.utils.INetWorkCallBack;

public interface ISplashBiz {
    void getToken(Context context, INetWorkCallBack netWorkCallBack);
}
