/*
 * Runs HTTP requests with OkHttp on TaskExecutor workers and hands results to an INetWorkCallBack
 * on the UI thread. GET, JSON POST and multipart upload each build a fresh client with the shared
 * timeout, execute synchronously and parse the body with Gson into the caller's class. GET and
 * POST pick the success callback by GetUrlMode, while upload always uses onSuccess. POST and
 * upload first check the body for a nonzero resCode and report it as an error. Transport and parse
 * failures go to exceptionUtil.netWork.
 */
package app.alrora.robot.utils;

import android.content.Context;

import app.alrora.robot.constant.NetErrorBean;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUtil {
    /**
     * Read, write and connect timeout, in seconds. It is read each time a client is built, so
     * setTimeOut changes every client built afterwards, for all callers.
     */
    private static int timeOut = 60;
    public enum GetUrlMode {
        /**
         * Chooses which success callback receives a parsed reply: PULL_UP goes to onPullUpSuccess,
         * PULL_DOWN to onPullDownSuccess and NORMAL to onSuccess.
         */
        PULL_UP(0), PULL_DOWN(1), NORMAL(2);
        private int mIntValue;

        GetUrlMode(int modeInt) { // enum 的构造函数默认都是私有的(private)
            mIntValue = modeInt;
        }

        /**
         * Package-private fallback mode, which sends replies to onSuccess.
         */
        static GetUrlMode getDefault() {
            return NORMAL;
        }
    }

    public static void setTimeOut(int timeOut) {
        OkHttpUtil.timeOut = timeOut;
    }
    
    /**
     * Public GET entry. It only schedules getUrlData on a network worker, because that method
     * checks network state and blocks on execute.
     */
    public static void getClass(final Context context, final String url,
                                final Class cla, final GetUrlMode gum,final HashMap<String, String> mHashmap,
                                final INetWorkCallBack callBack) {
        TaskExecutor.executeNetTask(new Runnable() { // 1.耗时任务,新开子线程, 2.拿返回数据,表现到主线程
            @Override
            public void run() {
                getUrlData(context, url, cla, gum, mHashmap, callBack);
            }
        });
    }
    /**
     * Runs on a TaskExecutor worker and returns nothing. Every outcome, including no network, is
     * delivered through the callback on the UI thread.
     */
    private static <T> void getUrlData(final Context context, String url,
                                          final Class<T> clas, final OkHttpUtil.GetUrlMode gum,final HashMap<String, String> mHashmap,
                                          final INetWorkCallBack callBack) {


        // NetworkUtil returns -1 for no network, and 0, 1 and 2 go on to the request. Any other
        // value is also reported as noNetWork.
        switch (NetworkUtil.isNetworkEnabled(context)) {
            case -1://无网络
                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                    @Override
                    public void run() {
                        callBack.noNetWork();
                    }
                });
            
                break;
            case 0:
            case 1:
            case 2:

                try {


                    OkHttpClient client = new OkHttpClient.Builder()
                            .readTimeout(timeOut, TimeUnit.SECONDS)
                            .writeTimeout(timeOut, TimeUnit.SECONDS)
                            .connectTimeout(timeOut, TimeUnit.SECONDS)
                            .build();
                    // An unparsable url makes the builder throw IllegalArgumentException, which
                    // the outer catch reports.
                    final Request request = new Request.Builder()
                            .get()
                            .url(url)
                            .build();
                    final Call newCall = client.newCall(request);
                    // Blocks this worker until the reply headers arrive or a timeout throws; a
                    // throw goes to the outer catch.
                    final Response response = newCall.execute();// 同步请求
                    Logger.e(url);
                    if (response.isSuccessful()) {
                        // string() reads the whole body into memory and closes the response, so
                        // the success path needs no explicit close.
                        String json = response.body().string();
                        Gson gson = new Gson();
                        Logger.e(json);
                        try {

                            // The reply is parsed on the worker so the UI thread only dispatches.
                            // An empty body makes Gson return null, which reaches the callback as
                            // t.
                            final T t = gson.fromJson(json, clas);

                            TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                                @Override
                                public void run() {
                                
                                    // Each callback is wrapped, so an exception it throws is only
                                    // printed and does not escape the UI-thread runnable.
                                    switch (gum) {
                                        case PULL_UP:
                                            try {
                                                callBack.onPullUpSuccess(t, clas);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case PULL_DOWN:
                                            try {
                                                callBack.onPullDownSuccess(t, clas);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        case NORMAL:
                                            try {
                                                callBack.onSuccess(t, clas);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                        default:
                                            try {
                                                callBack.onSuccess(t, clas);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            break;
                                    }
                                }
                            });
                        } catch (JsonParseException e) {
                            // A reply whose JSON does not fit clas goes to exceptionUtil.netWork
                            // with the requested class and never reaches a success callback.
                            Logger.e("解析出错啦");
                            exceptionUtil.netWork(context, clas, callBack, e);
                            return;
                        }

                    } else { // 请求失败
                        // Every non-2xx status reaches onError as code 404 with the requested
                        // class, and the unread reply is closed.
                        response.close();
                        TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                            @Override
                            public void run() {
                                Logger.e("请求失败" + clas.getCanonicalName());
                                callBack.onError(404, "请求失败", clas);
                            }
                        });
                        
                    }


                } catch (Exception e) { // 请求服务器异常
                    // Network failures, timeouts and body read errors land here with the requested
                    // class.
                    exceptionUtil.netWork(context, clas, callBack, e);

                }
                
                break;
                default:
                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                    @Override
                    public void run() {
                        callBack.noNetWork();
                    }
                });
              
                break;
        }
        
    }
    /**
     * 带参数的post请求
     *
     *
     * @param context  上下文
     * @param url      请求地址
     * @param mHashMap 存放KEY_VALUE的集合
     */
    public static <T> void post(final Context context,
                                final String url, final Class<T> clas,
                                final OkHttpUtil.GetUrlMode gum,
                                final HashMap<Object, Object> mHashMap,
                                final INetWorkCallBack callBack) {
        final MediaType JSON = MediaType.parse("application/json;charset=utf-8");

        // Network state is checked on the caller's thread before scheduling, unlike getClass,
        // which checks on the worker; with no network, no request is started.
        switch (NetworkUtil.isNetworkEnabled(context)) {
            case -1://无网络
                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                    @Override
                    public void run() {
                        callBack.noNetWork();
                    }
                });


                break;
            case 0:
            case 1:
            case 2:
                TaskExecutor.executeNetTask(new Runnable() { // 1.耗时任务,新开子线程, 2.拿返回数据,表现到主线程
                    @Override
                    public void run() {
                        try {
                            // The whole map becomes one JSON object sent as the body, for example
                            // {"action":"x","data":{...}}. Nested beans in the values become
                            // nested objects.
                            Gson gson = new Gson();
                            //将参数转换成JSON字符串
                            String strJson = gson.toJson(mHashMap);
                            //构造RequestBody对象
                            RequestBody requestBody = RequestBody.create(JSON, strJson );


                            OkHttpClient client = new OkHttpClient.Builder()
                                    .readTimeout(timeOut, TimeUnit.SECONDS)
                                    .writeTimeout(timeOut, TimeUnit.SECONDS)
                                    .connectTimeout(timeOut, TimeUnit.SECONDS)
                                    .build();
                            Request request = new Request.Builder()
                                    .url(url)
                                    .post(requestBody)
                                    .build();
                            // Synchronous call on the worker thread; failures and timeouts throw
                            // to the catch below.
                            Response response = client.newCall(request).execute();

                            Logger.e(url);

                            if (response.isSuccessful()) {
                                String json = response.body().string();

                                Logger.e(url);
                                // A 2xx reply can still carry a server error. isError parses it as
                                // NetErrorBean, and for a nonzero resCode it has already posted
                                // onError, so nothing else is sent.
                                final boolean isError = isError(context, json, gson, callBack);
                                if (isError){
                                    return;
                                } else {
                                    Logger.e(json);
                                }
                                // The same JSON is parsed a second time, now into the requested
                                // class, and only after resCode was 0.
                                final T t = gson.fromJson(json, clas);

                                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                                    @Override
                                    public void run() {
                                        // Dispatch mirrors the GET path, so a given GetUrlMode
                                        // selects the same callback for either method.
                                        switch (gum) {
                                            case PULL_UP:
                                                try {
                                                    callBack.onPullUpSuccess(t, clas);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case PULL_DOWN:
                                                try {
                                                    callBack.onPullDownSuccess(t, clas);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            case NORMAL:
                                                try {
                                                    callBack.onSuccess(t, clas);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                            default:
                                                try {
                                                    callBack.onSuccess(t, clas);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                break;
                                        }
                                    }
                                });
                            } else {
                                // A non-2xx reply is closed and reaches onError as code 404, as
                                // on the GET path.
                                response.close();
                                Logger.e("post请求失败");
                                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                                    @Override
                                    public void run() {
                                        callBack.onError(404, "请求失败", clas);
                                    }
                                });
                                }
                        } catch (Exception e) {
                            // JSON, I/O and timeout failures end here, and so does the
                            // NullPointerException from an empty body in isError. All are passed
                            // to exceptionUtil.netWork with the requested class.
                            Logger.e(e.getClass().getName());
                            Logger.e(e.getMessage());
                            exceptionUtil.netWork(context, clas, callBack, e);
                            e.printStackTrace();
                        }
                    }
                });
                



                break;
            default:
                TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                    @Override
                    public void run() {
                        callBack.noNetWork();
                    }
                });

                break;
        }

    }
    /**
     * post请求将文件上传至服务器
     * @param url      请求地址
     */
    public static <T> void postFile2Server(final Context context,final  String url,final String mFilePath, final Class<T> clas,final INetWorkCallBack callBack){
        // The part's file name comes from a substring test on the path: "a/b.jpeg" gives
        // upload.jpg and "a/b.png" gives upload.png. Anything else, including "b.PNG", stays
        // upload.mp3, and the server never sees the real name.
        String tmpFileName = "upload.mp3";
        if (mFilePath.contains(".png")) {
            tmpFileName = "upload.png";

        } else if (mFilePath.contains(".jpg") || mFilePath.contains(".jpeg")) {
            tmpFileName = "upload.jpg";
        }

        final File file = new File(mFilePath);
        final String finalTmpFileName = tmpFileName;
        TaskExecutor.executeNetTask(new Runnable() { // 1.耗时任务,新开子线程, 2.拿返回数据,表现到主线程
            @Override
            public void run() {
                try {
                    Gson gson = new Gson();

                    // ProgressRequestBody reports progress while the body is written. Each report
                    // is reposted to the UI thread and guarded, so a failing onProgress is only
                    // printed.
                    RequestBody fileBody = new ProgressRequestBody(file, MediaType.parse("application/octet-stream"), new ProgressRequestBody.UploadProgress() {
                        @Override
                        public void progress(final int progress) {

                            TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                                @Override
                                public void run() {
                                    try{
                                        callBack.onProgress(progress);
                                    }catch (Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            });
                        }
                    });
                    // A single form part named "file" carries the bytes with content type
                    // application/octet-stream, whatever the file holds.
                    RequestBody requestBody = new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            //上传的文件
                            .addFormDataPart("file", finalTmpFileName, fileBody)
                            .build();
                    OkHttpClient client = new OkHttpClient.Builder()
                            .readTimeout(timeOut, TimeUnit.SECONDS)
                            .writeTimeout(timeOut, TimeUnit.SECONDS)
                            .connectTimeout(timeOut, TimeUnit.SECONDS)
                            .build();
                    Request request = new Request.Builder()
                            .url(url)
                            .post(requestBody)
                            .build();
                    Response response = client.newCall(request).execute();

                    // There is no network check or GetUrlMode here, so a successful reply always
                    // goes to onSuccess.
                    if (response.isSuccessful()) {
                        Logger.e("接口是：" + url);

                        String json = response.body().string();
                        // Same resCode check as post, so an error reply never reaches onSuccess.
                        final boolean isError = isError(context, json, gson, callBack);
                        if (isError){
                            return;
                        } else {
                            Logger.e(json);
                        }
                        final T t = gson.fromJson(json, clas);
                        TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                            @Override
                            public void run() {
                                // Unlike in post, this call has no try/catch, so an exception from
                                // onSuccess is raised on the UI thread.
                                callBack.onSuccess(t, clas);
                            }
                        });

                    } else {
                        // A non-2xx reply is closed and reaches onError as code 404.
                        response.close();
                        Logger.e("直接失败");
                        TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                            @Override
                            public void run() {
                                callBack.onError(404, "请求失败", clas);
                            }
                        });
                    }

                } catch (Exception e) {
                    // Build, I/O, timeout and parse failures all arrive here.
                    exceptionUtil.netWork(context, clas, callBack, e);
                    e.printStackTrace();
                }


            }
        });
    }
    /**
     * Parses the reply as NetErrorBean and treats resCode 0 as success. Any other code is posted
     * to onError with the server's code, its message and NetErrorBean.class instead of the
     * requested class, and true tells the caller to stop. For example, resCode 3 with message
     * "expired" gives onError(3, "expired", NetErrorBean.class).
     */
    private static boolean isError(Context context, String result, Gson gson, final INetWorkCallBack callBack) {

        final NetErrorBean errorBean = gson.fromJson(result, NetErrorBean.class);
        if (errorBean.getResCode() != 0) {
            Logger.e(result);
            TaskExecutor.runTaskOnUiThread(new Runnable() { // 拿返回数据,表现到主线程
                @Override
                public void run() {
                    callBack.onError(errorBean.getResCode(), errorBean.getResMsg(), NetErrorBean.class);
                }
            });
            return true;
        }
        return false;
    }
}
