package uploader;

import com.a3733.gamebox.okserver.upload.UploadUIHandler;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs upload tasks, a few at a time, and reports them through one main-thread handler.
 */
public class UploadManager {

    private static UploadManager instance;

    private final UploadUIHandler handler = new UploadUIHandler();
    private final ThreadPool threadPool = new ThreadPool();

    /**
     * Synchronized so threads asking at the same time get one instance.
     */
    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    public UploadUIHandler getHandler() {
        return handler;
    }

    public ThreadPool getThreadPool() {
        return threadPool;
    }

    public static class ThreadPool {
        /**
         * At most three uploads run at once; the rest wait in the queue. The pool is never shut
         * down.
         */
        private final ExecutorService executor = Executors.newFixedThreadPool(3);

        public Executor getExecutor() {
            return executor;
        }
    }
}
