/*
 * Copies an input stream into a local file in 2048-byte chunks. It reports start, percentage and
 * finish through DownProgressCallback, but only when a positive total length and a callback are
 * given. The static copy closes both the input stream and the file stream itself, so the caller
 * hands over the stream and must not reuse it.
 */
package app.alrora.robot.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件下载 提供下载回调接口
 */

public class FileDownloader {

    public boolean isCancelled() {
        return this.cancelled;
    }

    private boolean cancelled;
    private File mTargetFileDirectory;
    private String mFileName;

    public void setCancelled(boolean canceled) {
        this.cancelled = canceled;
    }


    /**
     * Callbacks come in the order onPrepare, then zero or more onProgress with rising values, then
     * onFinish. All of them run on the thread that runs the copy.
     */
    public interface DownProgressCallback {

        public void onPrepare();
        public void onProgress(int percent);
        public void onFinish(boolean success);
    }
    /**
     * InputStream 流写文件到本地
     * @param inputStream 网络下载流
     * @param targetfile 需要写入的目标文件
     * @param totalLength 待下载文件的大小 计算进度使用 小于1时不回调
     * @param downProgressCallback 下载回调
     * @return 下载成功与否
     */
    public static  boolean inStreamToFile(long totalLength, InputStream inputStream, File targetfile, DownProgressCallback downProgressCallback) {
        int percent = -1;
        boolean succeed;
        byte[] b = null;
        FileOutputStream fileOutputStream = null;
        try {
            // createNewFile leaves an existing file in place, and the FileOutputStream then
            // truncates it, so an earlier file is overwritten.
            targetfile.createNewFile();
            fileOutputStream=new FileOutputStream(targetfile);
            b = new byte[2048];
            int l = -1;
            // The count starts at -1, so the percentage trails the bytes by one. With totalLength
            // 4096, a first 2048-byte read gives readL 2047, p 49 and onProgress(50).
            long readL = -1;
            if(totalLength >= 1 && downProgressCallback!=null)downProgressCallback.onPrepare();
            while ((l=inputStream.read(b)) != -1) {

                fileOutputStream.write(b,0,l);
                readL+=l;
                if(totalLength >= 1 && downProgressCallback!=null){
                    int p = (int) (100 * readL / totalLength);
                    if(p > percent ){ // 当前百分比会跳跃 只输出有变化的百分比
                        percent=p;
                        downProgressCallback.onProgress(p+1);
                    }
                }

            }
            fileOutputStream.flush();
            succeed= true; // 下载完整
        } catch (Exception e) {
            e.printStackTrace();
            succeed= false;
        } finally {
            try {
                if (fileOutputStream != null) fileOutputStream.close();
                inputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // onFinish has the same gate as onPrepare, so when no length is known the returned boolean
        // is the only report.
        if(totalLength >= 1 && downProgressCallback!=null) downProgressCallback.onFinish(succeed);

        return succeed;
    }
}
