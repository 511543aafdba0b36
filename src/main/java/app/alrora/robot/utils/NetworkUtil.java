package app.alrora.robot.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity check read by OkHttpUtil: -1 without a connected network, else the kind of the
 * active one (0 mobile, 1 wifi, 2 any other).
 */
public class NetworkUtil {

    public static int isNetworkEnabled(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return 0;
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            default:
                return 2;
        }
    }
}
