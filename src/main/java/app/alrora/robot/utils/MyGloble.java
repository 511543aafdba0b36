/*
 * Holds app-wide login data: the token string, the user and the token info, all stored through
 * PreferencesUtil under SpEnum names. User and token info are cached in static fields after the
 * first read. Their setters write both the cache and storage so the two stay in step.
 */
package app.alrora.robot.utils;

import android.content.Context;

import app.alrora.robot.constant.UserInfo;
import app.alrora.robot.splash.TokenBean;

public class MyGloble {

    /**
     * The constant names are the storage keys, so renaming one means earlier saved values are no
     * longer found.
     */
    public enum SpEnum {
        TOKEN, LANGLUNG,BASEURL,USERINFO,TOKENINFO
    }
    public static void setToken(Context context, String token){
        PreferencesUtil.saveString(context, SpEnum.TOKEN.name(), token);
    }


    public static String getToken(Context context) {
       return PreferencesUtil.readString(context, SpEnum.TOKEN.name(), "");
    }

    private static UserInfo user;
    /**
     * While the cache is still null, each call reads storage again.
     */
    public static UserInfo getUser(Context context) {
        if (user == null){
            user = (UserInfo) PreferencesUtil.readObject(context,SpEnum.USERINFO.name());
        }
        return user;
    }
    public static void setUser(Context context, UserInfo userInfo){
        user = userInfo;
        PreferencesUtil.saveObject(context, SpEnum.USERINFO.name(), userInfo);
    }

    private static TokenBean.DataBean tokeninfo;
    public static TokenBean.DataBean getTokenInfo(Context context) {
        if (tokeninfo == null){
            tokeninfo = (TokenBean.DataBean) PreferencesUtil.readObject(context,SpEnum.TOKENINFO.name());
        }
        return tokeninfo;
    }

    public static void setTokenInfo(Context context, TokenBean.DataBean tokenInfo){
        tokeninfo = tokenInfo;
        PreferencesUtil.saveObject(context, SpEnum.TOKENINFO.name(), tokenInfo);
    }


}
