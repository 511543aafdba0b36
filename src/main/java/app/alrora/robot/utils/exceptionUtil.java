/*
 * Turns a network or parsing exception into an error code and message and hands them, with the
 * caller's class, to an ICallBack's onError through TaskExecutor.runTaskOnUiThread, also printing
 * the stack trace.
 */
package app.alrora.robot.utils;

import android.content.Context;

import com.google.gson.JsonSyntaxException;
import com.orhanobut.logger.Logger;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

public class exceptionUtil {
    public static void netWork(final Context context, final Class cla, final ICallBack netCallBack, final Exception e){
        // The Runnable reads the final parameters whenever TaskExecutor runs it, while the stack
        // trace below is printed on the calling thread.
        TaskExecutor.runTaskOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These four exception types get their own codes; any other, such as a refused
                // connection, reaches netCallBack as 1002.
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
                    // JsonSyntaxException is the only branch that logs nothing through Logger.
                    netCallBack.onError(1004,"数据格式异常",cla);
                }else{
                    netCallBack.onError(1002,"错误4",cla);
                }
            }
        });
        e.printStackTrace();
    }

}
