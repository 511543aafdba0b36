package app.alrora.robot.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.alrora.robot.R;
import app.alrora.robot.login.login.LoginActivity;

import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yalantis.ucrop.UCrop;

public class MyUtils {

    /**
     * A rounded shape: corner radius and stroke width in px, fill and stroke as colour values.
     */
    public static GradientDrawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }

    /**
     * Screen width in px.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Logged in means a user is stored in MyGloble.
     */
    public static boolean isLogin(Context context) {
        return MyGloble.getUser(context) != null;
    }

    /**
     * Sends a user who is not logged in to the login screen.
     */
    public static void noLoginAndJumpLogin(Context context) {
        if (!isLogin(context)) {
            context.startActivity(new Intent(context, LoginActivity.class));
        }
    }

    /**
     * Gives the adapter a "暂无数据" view, shown while its list is empty.
     */
    public static void setEmptyView(Context context, BaseQuickAdapter adapter) {
        TextView emptyView = new TextView(context);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("暂无数据");
        emptyView.setTextColor(context.getResources().getColor(R.color.subtitle));
        adapter.setEmptyView(emptyView);
    }

    /**
     * A not yet shown, not cancelable progress dialog for a running submit.
     */
    public static MaterialDialog getSubmitDialog(Context context) {
        return new MaterialDialog.Builder(context)
                .content("正在提交...")
                .progress(true, 0)
                .cancelable(false)
                .build();
    }

    /**
     * Installed versionName, "" if it cannot be read.
     */
    public static String getCurrentVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Installed versionCode, 0 if it cannot be read.
     */
    public static int getCurrentVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * Opens this app's page in an app market; marketPkg picks one market, "" lets the system choose.
     */
    public static void jumpAppStore(Context context, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Colours the crop screen in the app's colours.
     */
    public static void setUCropColor(Context context, UCrop uCrop) {
        int baseColor = context.getResources().getColor(R.color.Base_color);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(baseColor);
        options.setStatusBarColor(baseColor);
        options.setActiveWidgetColor(baseColor);
        options.setToolbarWidgetColor(context.getResources().getColor(R.color.white));
        uCrop.withOptions(options);
    }
}
