package app.alrora.robot.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Runs blocking work (network requests, file deletion) on worker threads and hands results back
 * to the main thread.
 */
public class TaskExecutor {

    private static final AtomicInteger count = new AtomicInteger();

    private static final ExecutorService netExecutor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "TaskExecutor-net-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void executeNetTask(Runnable task) {
        netExecutor.execute(task);
    }

    /**
     * Posts the task to the main looper, also when called from the main thread.
     */
    public static void runTaskOnUiThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
