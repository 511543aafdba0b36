/*
 * Builds a spinner dialog in code and keeps it in one static field, so any caller can close
 * whichever dialog is showing.
 */
package app.alrora.robot.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The app's single loading dialog: a spinner with an optional text. A new showLoading replaces
 * the one showing; stopLoading without one showing does nothing.
 */
public class CustomProgressDialog {

    private static Dialog dialog;

    public static void showLoading(Context context, String text) {
        // Closing the previous dialog first keeps only one in the field; otherwise the old one
        // would stay on screen with nothing left to dismiss it.
        stopLoading();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // A 20dp padding in px, e.g. 60px at density 3.
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        if (!TextUtils.isEmpty(text)) {
            TextView textView = new TextView(context);
            textView.setText(text);
            textView.setGravity(Gravity.CENTER);
            layout.addView(textView);
        }
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Only outside taps are blocked; the back key can still cancel it, which leaves the field
        // set until stopLoading.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public static void stopLoading() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            // Cleared even when the dialog is no longer showing, so a later call does not dismiss
            // it again.
            dialog = null;
        }
    }
}
