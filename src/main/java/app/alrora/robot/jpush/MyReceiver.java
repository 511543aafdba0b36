/*
 * Handles broadcasts from the JPush SDK, choosing a branch by the intent's action string. Before
 * it branches, an integer notification id in the extras is posted to EventBus as a JpushEvent, and
 * all extras are logged through printBundle. Custom messages go to processCustomMessage, which
 * rebroadcasts them locally only while MainActivity.isForeground is true. Opened notifications
 * read the JSON extra and start a web, private-chat or support activity.
 */
package app.alrora.robot.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import app.alrora.robot.event.JpushEvent;
import app.alrora.robot.kefu.KefuActivity;
import app.alrora.robot.main.MainActivity;
import app.alrora.robot.me.privateletter.privatechat.PrivateLetterChatActivity;
import app.alrora.robot.webview.AgentWebActivity;

import com.orhanobut.logger.Logger;

import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag for the android.util.Log calls in this class; the Logger calls carry no tag.
     */
    private static final String TAG = "JIGUANG-Example";

    /**
     * All steps sit in one try, so a null extras bundle, a missing JSON key or bad JSON stops
     * handling at the first failure and falls through to the catch.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.e("收到推送-");
        try {
            Bundle bundle = intent.getExtras();

            // 只有通知类推送才带通知 ID
            Object notificationId = bundle.get("cn.jpush.android.NOTIFICATION_ID");
            // An absent key yields null, which fails instanceof, so no JpushEvent is posted.
            if (notificationId instanceof Integer) {
                EventBus.getDefault().post(new JpushEvent((Integer) notificationId));
            }

            // printBundle runs before the action check, so extras are logged whatever the action
            // is.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));


            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
                Logger.e("收到推送-ACTION_REGISTRATION_ID");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                // Forwarding happens only while MainActivity is in front; otherwise the message is
                // only logged.
                processCustomMessage(context, bundle);
                Logger.e("收到推送-ACTION_MESSAGE_RECEIVED");

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the key is absent, so an id of 0 can mean that no id was
                // sent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                Logger.e("收到推送-ACTION_NOTIFICATION_RECEIVED");

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                Logger.e("收到推送-ACTION_NOTIFICATION_OPENED");
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    Log.i("Bundle Content", "Key=" + key + ", content=" + bundle.get(key));

                    if (key.equals("cn.jpush.android.EXTRA")) {
                        // A value that is not JSON throws a JSONException, which is caught in
                        // onReceive.
                        JSONObject jsonObject = new JSONObject(bundle.get(key).toString());
                        // getString throws when action is missing, so such payloads open no
                        // screen.
                        String action = jsonObject.getString("action");
                        // Opens AgentWebActivity with a URL built from the payload, e.g. sort 3
                        // and id 7 give ...?action=notification&sort=3&id=7.
                        if (action.equals("notification")) {
                            String sort = jsonObject.getString("sort");
                            String id = jsonObject.getString("id");
                            Intent webIntent = new Intent(context, AgentWebActivity.class);
                            webIntent.putExtra("action", action);
                            webIntent.putExtra("", "智能方");
                            webIntent.putExtra("shareid", id);
                            webIntent.putExtra("sharesortid", sort);
                            String webUrl = "http://app-server.example/api/download.php?action=" + action + "&sort=" + sort + "&id=" + id;
                            Logger.e("notification webUrl:" + webUrl);
                            webIntent.putExtra("url", webUrl);
                            // NEW_TASK is needed because a receiver's context has no activity
                            // task; CLEAR_TOP drops activities above an existing instance.
                            webIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(webIntent);
                        } else {
                            // Both keys must be present for every other action, even the support
                            // branch that ignores them; a missing key throws and no screen opens.
                            String jpushtag = jsonObject.getString("jpushtag");
                            String jpushUser = jsonObject.getString("jpushuser");
                            // friend_push opens the private chat with the tag and user name; any
                            // other action opens KefuActivity.
                            if (action.equals("friend_push")) {
                                Intent i = new Intent(context, PrivateLetterChatActivity.class);
                                i.putExtra("jpushtag", jpushtag);
                                i.putExtra("friensname", jpushUser);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            } else {
                                Intent i = new Intent(context, KefuActivity.class);
                                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(i);
                            }

                        }
                        // Stops at the first matching key, so at most one activity starts per
                        // broadcast.
                        break;
                    }
                }


            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
                Logger.e("收到推送-ACTION_RICHPUSH_CALLBACK");

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
                Logger.e("收到推送-ACTION_CONNECTION_CHANGE");
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
                Logger.e("收到推送-NONONO");
            }
        } catch (Exception e) {
            Log.d(TAG, "出现异常");
            Logger.e("收到推送-出现异常");
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key, read with the getter of its expected type; the JSON extra
        // expands to one line per field, e.g. {"a":1} gives key:cn.jpush.android.EXTRA, value: [a
        // - 1].
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                Logger.e("printBundle-EXTRA_NOTIFICATION_ID");
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                Logger.e("printBundle-EXTRA_CONNECTION_CHANGE");
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent extra string adds nothing to the output.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    Logger.e("printBundle-JPushInterface.EXTRA_EXTRA");
                    continue;
                }

                // Bad JSON is logged and skipped here, so no JSONException reaches onReceive from
                // printing.
                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
                Logger.e("printBundle-遍历");

            } else {
                // Other keys are read as strings, so a key holding a non-String value prints as
                // null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                Logger.e("printBundle-遍历哈哈哈哈");
            }
        }
        return sb.toString();
    }

    // 主界面在前台时，以本地广播转发自定义消息
    private void processCustomMessage(Context context, Bundle bundle) {

        // When MainActivity is not in front, nothing is broadcast.
        if (MainActivity.isForeground) {
            String message = bundle.getString("cn.jpush.android.MESSAGE");
            String extras = bundle.getString("cn.jpush.android.EXTRA");
            Intent msgIntent = new Intent("com.example.jpushdemo.MESSAGE_RECEIVED_ACTION");
            msgIntent.putExtra("message", message);
            // extras is attached only if it passes ExampleUtil.isEmpty, parses as JSON and has at
            // least one field; "{}" or invalid JSON is left off, and the message is still sent.
            if (!ExampleUtil.isEmpty(extras)) {
                try {
                    JSONObject extraJson = new JSONObject(extras);
                    if (extraJson.length() > 0) {
                        msgIntent.putExtra("extras", extras);
                    }
                } catch (JSONException e) {

                }

            }
            // LocalBroadcastManager delivers only inside this app's process, to receivers
            // registered for this action string.
            LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
        }
    }

}
