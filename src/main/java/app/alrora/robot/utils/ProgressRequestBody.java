/*
 * Streams a file as an OkHttp request body in 512-byte reads and reports whole-number upload
 * percentages to an UploadProgress callback as the bytes are written.
 */
package app.alrora.robot.utils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressRequestBody extends RequestBody {
    private File mFile;
    private MediaType mMediaType;
    /**
     * Highest percentage already reported, starting at -1 so that the first chunk always notifies.
     * It is kept across writeTo calls, so writing the body again only reports percentages above
     * the earlier ones.
     */
    private int currentProgress = -1;
    private UploadProgress mUploadProgress;

    public ProgressRequestBody(File file, MediaType mediaType, UploadProgress uploadProgress) {
        mFile = file;
        mMediaType = mediaType;
        mUploadProgress = uploadProgress;
    }

    @Override
    public long contentLength() throws IOException {
        // 文件总长度
        return mFile.length();
    }

    @Override
    public MediaType contentType() {
        return mMediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        long requestLength = contentLength(); // 文件总长度
        long readLength = 0; // 读取长度
        try (Source source = Okio.source(mFile)) { // 用okio对原文件输入流, closed however the upload ends
            Buffer buffer = new Buffer();
            long readCount;
            while ((readCount = source.read(buffer, 512)) != -1) { // 每次读取512字节数据,如果读完赋值-1
                sink.write(buffer, readCount); // 每次读取后写入sink
                // The percentage uses the length read before this chunk and adds one when
                // reporting: for a 1000-byte file the first chunk reports 1 and the second reports
                // 52. An empty file never enters the loop, so nothing is reported and the division
                // never sees zero.
                int progress = (int) (readLength * 100 / requestLength); // 当前进度
                if (progress > currentProgress) {
                    // 大于当前进度，通知
                    currentProgress = progress;
                    mUploadProgress.progress(progress+1);
                }
                readLength = readLength + readCount; // 更新当前读取的总长度
            }
        }
    }

    public interface UploadProgress {
        void progress(int progress);
    }
}
