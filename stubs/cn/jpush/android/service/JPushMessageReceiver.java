// Stand-in for JPush's JPushMessageReceiver: hands alias results from JPushInterface to onAliasOperatorResult.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Only alias results are dispatched here; JPush's receiver also reports tags, messages and
 * notifications.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(JPushInterface.EXTRA_JPUSH_MESSAGE);
        if (JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()) && message instanceof JPushMessage) {
            onAliasOperatorResult(context, (JPushMessage) message);
        }
    }

    /** Result of JPushInterface.setAlias / deleteAlias. */
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
