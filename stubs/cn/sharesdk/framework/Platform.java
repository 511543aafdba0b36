// Stand-in for ShareSDK's Platform (sign-in service): the account comes from system property sharesdk.account.<NAME>.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

public class Platform {
    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void SSOSetting(boolean disable) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void removeAccount(boolean removeCookie) {
        db.setUserId(null);
    }

    /**
     * Signs in and fetches the user's info. The answer comes later on the main thread: the account
     * set in system property "sharesdk.account.<NAME>" (a JSON object of the user's fields, its
     * "userid" becoming getDb().getUserId()), onError when that property is "error" or no JSON
     * object, onCancel when it is not set. The action number passed is 0: the app reads none.
     */
    public void showUser(String account) {
        final String setting = System.getProperty("sharesdk.account." + name);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answer(setting);
            }
        });
    }

    private void answer(String setting) {
        if (listener == null) {
            return;
        }
        if (setting == null) {
            listener.onCancel(this, 0);
            return;
        }
        try {
            JSONObject json = new JSONObject(setting);
            HashMap<String, Object> res = new HashMap<>();
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                res.put(key, json.get(key));
            }
            db.setUserId(json.optString("userid", null));
            listener.onComplete(this, 0, res);
        } catch (JSONException e) {
            listener.onError(this, 0, e);
        }
    }
}
