package app.alrora.robot.utils;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class exceptionUtil {
    /**
     * Runs the callback on the UI thread and maps the exception to an error code and message.
     */
    public static void netWork(final Context context, final Class cla, final ICallBack netCallBack, final Exception e){
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only these four exception types reach netCallBack. Any other type prints its
                // stack trace and nothing more.
                if(e instanceof SocketTimeoutException){
                    Logger.e("SocketTimeoutException");
                    netCallBack.onError(1005,"错误1",cla);
                } else if(e instanceof UnknownHostException){
                    Logger.e("UnknownHostException");
                    netCallBack.onError(1001,"错误2",cla);
                } else if(e instanceof JSONException) {
                    Logger.e("JSONException");
                    netCallBack.onError(1003,"错误3",cla);
                }else if(e instanceof JsonSyntaxException){
                    netCallBack.onError(1004,"数据格式异常",cla);
                }
            }
        });
        e.printStackTrace();
    }

}
