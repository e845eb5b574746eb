package app.account;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.api.HttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file (a plugin APK) to a path on a worker thread; the listener hears the start,
 * the progress in percent, and the file or the failure, on the main thread.
 */
public class DownloadTask {

    public interface DownloadListener {
        void onStart();

        void onProgress(int rate);

        void onSuccess(File file);

        void onFailed(int code, String msg);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private String path;
    private String url;
    private DownloadListener listener;

    public DownloadTask setContext(Context context) {
        this.context = context;
        return this;
    }

    public DownloadTask setPath(String path) {
        this.path = path;
        return this;
    }

    public DownloadTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public DownloadTask setListener(DownloadListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        // All four setters must be called first. onStart is posted before the thread starts, so it
        // reaches the listener before any progress.
        main.post(listener::onStart);
        new Thread(this::download, "DownloadTask").start();
    }

    private void download() {
        File file = new File(path);
        // The response closes on every path, failures included.
        try (Response response = HttpClient.newClient(60).newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                fail(response.code(), response.message());
                return;
            }
            // The path needs a parent folder; any missing ones are created here.
            file.getParentFile().mkdirs();
            // The length is -1 when the server sends none, and then every progress report is 0
            // until success.
            long total = body.contentLength();
            long done = 0;
            int lastRate = -1;
            byte[] buffer = new byte[8192];
            // FileOutputStream replaces any file already at the path.
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                    done += n;
                    // e.g. 4096 of 8192 bytes gives 50. Only changes are posted, so there are at
                    // most 101 reports.
                    int rate = total > 0 ? (int) (done * 100 / total) : 0;
                    if (rate != lastRate) {
                        lastRate = rate;
                        main.post(() -> listener.onProgress(rate));
                    }
                }
            }
            main.post(() -> listener.onSuccess(file));
        } catch (IOException | IllegalArgumentException e) {
            fail(-1, e.getMessage());
        }
    }

    private void fail(int code, String msg) {
        main.post(() -> listener.onFailed(code, msg));
    }
}
