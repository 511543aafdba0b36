package app.alrora.robot.manager;

import android.content.Context;

import app.alrora.robot.jpush.IJPushTagListener;

import cn.jpush.android.api.JPushMessage;

/**
 * JPush的标签和别名管理
 */

public class JPushTagManager {
    private static final JPushTagManager ourInstance = new JPushTagManager();
    /**
     * Only one listener is kept; each setListener call replaces the previous one.
     */
    private IJPushTagListener listener;

    public static JPushTagManager getInstance() {
        return ourInstance;
    }

    private JPushTagManager() {
    }

    public void setListener(IJPushTagListener listener) {
        this.listener = listener;
    }

    /**
     * Error code 0 means the tag operation succeeded and any other code counts as a failure. With
     * no listener set (the alias deleted when a session expires) the result is dropped.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        if (listener == null) return;
        if (jPushMessage.getErrorCode() == 0) {
            listener.addTagSuccess();
        } else {
            listener.addTagFailed();
        }
    }

}
