/*
 * Builds a dialog that shows the given view against the right edge of its window, using the
 * BottomDialogNoAlpha style and the RightDialog_Animation window animation. The caller must still
 * call show().
 */
package app.alrora.robot.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import app.alrora.robot.R;

public class DialogUtils {


    public static  Dialog  getRightDialog(Context context, View contentView, boolean canceledOnTouchOutside) {

        Dialog mDialog = new Dialog(context,R.style.BottomDialogNoAlpha);
        mDialog.setContentView(contentView);
        mDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        mDialog.getWindow().setGravity(Gravity.RIGHT);
        mDialog.getWindow().setWindowAnimations(R.style.RightDialog_Animation);
        return mDialog;
    }




}
