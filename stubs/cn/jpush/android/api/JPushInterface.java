// Stand-in for JPush's JPushInterface (push service): alias results come back as a broadcast to the app's receiver.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class JPushInterface {
    /** Action of the broadcast carrying an alias result to the app's JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    /** Intent extra holding the JPushMessage. */
    public static final String EXTRA_JPUSH_MESSAGE = "alias result";

    /** An empty alias fails (error code 1); the sequence goes unread. */
    public static void setAlias(Context context, int sequence, String alias) {
        answer(context, new JPushMessage(alias, TextUtils.isEmpty(alias) ? 1 : 0));
    }

    public static void deleteAlias(Context context, int sequence) {
        answer(context, new JPushMessage(null, 0));
    }

    public static void clearNotificationById(Context context, int notificationId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(notificationId);
    }

    /** The service answers later: the broadcast reaches the app's receiver on the main thread. */
    private static void answer(Context context, JPushMessage message) {
        String packageName = context.getPackageName();
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(packageName);
        intent.addCategory(packageName);
        intent.putExtra(EXTRA_JPUSH_MESSAGE, message);
        context.sendBroadcast(intent);
    }
}
