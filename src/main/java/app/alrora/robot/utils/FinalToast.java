/*
 * Shows a short toast with the application context from MyApplication, so no Activity is needed.
 */
package app.alrora.robot.utils;

import android.widget.Toast;

import app.alrora.robot.app.MyApplication;

public class FinalToast {
    public static void show(String string) {
        Toast.makeText(MyApplication.getContext(), string, Toast.LENGTH_SHORT).show();
    }
}
