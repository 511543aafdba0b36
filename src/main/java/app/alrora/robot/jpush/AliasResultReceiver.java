package app.alrora.robot.jpush;

import android.content.Context;

import app.alrora.robot.manager.JPushTagManager;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

/**
 * Receives the result of JPushInterface.setAlias/deleteAlias and hands it to JPushTagManager,
 * where login, phone binding and logout wait for it.
 */
public class AliasResultReceiver extends JPushMessageReceiver {

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        JPushTagManager.getInstance().onTagOperatorResult(context, jPushMessage);
    }
}
