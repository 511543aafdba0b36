package app.alrora.robot.app;

import android.app.Application;
import android.content.Context;

/**
 * The app's Application; it keeps the application context for code without an Activity.
 */
public class MyApplication extends Application {

    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
