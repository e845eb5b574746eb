package com.a3733.gamebox.okserver.download;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.download.DownloadInstallHelper;
import com.a3733.gamebox.okserver.listener.DownloadListener;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import b5.DownloadDao;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;
import util.PackageUtils;

/**
 * The app's download tasks, keyed by game id and kept in {@link DownloadDao}. Each task fetches
 * its request's url over HTTP into its target path (save path + file name), continuing a partial
 * file with a Range request. States: 0 none, 1 waiting, 2 preparing, 3 downloading, 4 paused,
 * 5 finished, 6 error. The task's listener hears of every change on the main thread.
 */
public class DownloadManager {

    public static final int NONE = 0;
    public static final int WAITING = 1;
    public static final int PREPARING = 2;
    public static final int DOWNLOADING = 3;
    public static final int PAUSE = 4;
    public static final int FINISH = 5;
    public static final int ERROR = 6;

    private static final int MAX_RUNNING = 3;
    private static final long PROGRESS_INTERVAL = 200;

    private static DownloadManager instance;

    private final Map<String, DownloadInfo> tasks = new LinkedHashMap<>();
    private final Map<String, Call> calls = new HashMap<>();
    private final ExecutorService executor = Executors.newFixedThreadPool(MAX_RUNNING);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        for (DownloadInfo info : DownloadDao.INSTANCE.getAll()) {
            // A transfer cut off by the end of the last run waits to be continued.
            if (isActive(info)) {
                info.setState(PAUSE);
            }
            tasks.put(info.getId(), info);
        }
    }

    private static boolean isActive(DownloadInfo info) {
        int state = info.getState();
        return state == WAITING || state == PREPARING || state == DOWNLOADING;
    }

    public synchronized List<DownloadInfo> getAllTasks() {
        return new ArrayList<>(tasks.values());
    }

    public synchronized List<DownloadInfo> getTasks(boolean newestFirst) {
        List<DownloadInfo> list = new ArrayList<>(tasks.values());
        if (newestFirst) {
            Collections.reverse(list);
        }
        return list;
    }

    public synchronized DownloadInfo getTask(String id) {
        return id == null ? null : tasks.get(id);
    }

    /** The game of the task with this id or package name. */
    public BeanGame getBeanGame(String key) {
        for (DownloadInfo info : getAllTasks()) {
            if (info.getId().equals(key) || TextUtils.equals(info.getPackageName(), key)) {
                return DownloadInstallHelper.toBeanGame(info);
            }
        }
        return null;
    }

    /**
     * Starts or continues the task. A new task of an id already kept replaces the old one and
     * starts from an empty file; a task already under way only takes the new listener.
     */
    public void startTask(DownloadInfo info, BaseRequest request, DownloadListener listener) {
        if (info == null || TextUtils.isEmpty(info.getId())) {
            return;
        }
        info.setListener(listener);
        boolean added;
        synchronized (this) {
            DownloadInfo old = tasks.get(info.getId());
            if (old == info && isActive(info)) {
                return;
            }
            if (old != null && old != info) {
                cancel(old);
                deleteFile(old);
            }
            added = old == null;
            if (!TextUtils.isEmpty(info.getDownFilename())) {
                info.setTargetPath(new File(info.getSavePath(), info.getDownFilename()).getPath());
            }
            info.setUrl(request.getUrl());
            info.setNetworkSpeed(0);
            info.setState(WAITING);
            tasks.put(info.getId(), info);
        }
        DownloadDao.INSTANCE.update(info);
        if (added) {
            post(info, l -> l.onAdd(info));
        }
        post(info, l -> l.onProgress(info));
        executor.execute(() -> download(info, request));
    }

    /** Continues a paused or failed task from its url. */
    public void resume(String taskKey) {
        DownloadInfo info = getTask(taskKey);
        if (info != null && !TextUtils.isEmpty(info.getDownloadFrom())) {
            startTask(info, OkGo.get(info.getDownloadFrom()), info.getNotifier());
        }
    }

    public void pauseTask(String id) {
        DownloadInfo info;
        synchronized (this) {
            info = tasks.get(id);
            if (info == null || !isActive(info)) {
                return;
            }
            info.setState(PAUSE);
            info.setNetworkSpeed(0);
            cancel(info);
        }
        DownloadDao.INSTANCE.update(info);
        post(info, l -> l.onProgress(info));
    }

    public void pauseAll() {
        for (DownloadInfo info : getAllTasks()) {
            pauseTask(info.getId());
        }
    }

    public void stopAll() {
        pauseAll();
    }

    /** Removes the task with its file. */
    public void deleteTask(String id) {
        DownloadInfo info = getTask(id);
        if (info != null) {
            remove(info, true);
        }
    }

    public void deleteAll(boolean deleteFile) {
        for (DownloadInfo info : getAllTasks()) {
            remove(info, deleteFile);
        }
    }

    /** Removes the tasks not yet finished. */
    public void deleteAllDownloading(boolean deleteFile) {
        for (DownloadInfo info : getAllTasks()) {
            if (info.getState() != FINISH) {
                remove(info, deleteFile);
            }
        }
    }

    /** Removes the finished tasks whose package has (or has not) an update waiting in its file. */
    public void deleteAllDownloaded(boolean deleteFile, boolean hasUpdate) {
        for (DownloadInfo info : getAllTasks()) {
            if (info.getState() == FINISH
                    && PackageUtils.hasUpdate(Utils.getApp(), info.getPackageName()) == hasUpdate) {
                remove(info, deleteFile);
            }
        }
    }

    private void remove(DownloadInfo info, boolean deleteFile) {
        synchronized (this) {
            cancel(info);
            tasks.remove(info.getId());
        }
        if (deleteFile) {
            deleteFile(info);
        }
        DownloadDao.INSTANCE.delete(info.getId());
        post(info, l -> l.onRemove(info));
    }

    private static void deleteFile(DownloadInfo info) {
        if (!TextUtils.isEmpty(info.getTargetPath())) {
            new File(info.getTargetPath()).delete();
        }
    }

    /** Stops the transfer of the task, if one runs; the caller holds the lock. */
    private void cancel(DownloadInfo info) {
        Call call = calls.remove(info.getId());
        if (call != null) {
            call.cancel();
        }
    }

    /** The task still wants this run: it is the one kept and nobody paused or removed it. */
    private synchronized boolean isCurrent(DownloadInfo info) {
        return tasks.get(info.getId()) == info && isActive(info);
    }

    private void download(DownloadInfo info, BaseRequest request) {
        Call call;
        File file;
        long start;
        synchronized (this) {
            if (!isCurrent(info)) {
                return;
            }
            if (TextUtils.isEmpty(info.getTargetPath())) {
                fail(info, "下载路径错误", null);
                return;
            }
            file = new File(info.getTargetPath());
            start = file.exists() ? file.length() : 0;
            if (start > 0) {
                request.headers("Range", "bytes=" + start + "-");
            }
            call = request.getCall();
            calls.put(info.getId(), call);
            info.setState(PREPARING);
        }
        post(info, l -> l.onProgress(info));
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("服务器异常(" + response.code() + ")");
            }
            // A server that ignores the range sends the whole file again.
            boolean append = start > 0 && response.code() == 206;
            long done = append ? start : 0;
            long length = body.contentLength();
            info.setTotalLength(length < 0 ? -1 : done + length);
            info.setDownloadLength(done);
            info.setState(DOWNLOADING);
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            long since = SystemClock.elapsedRealtime();
            long sinceBytes = done;
            try (InputStream in = body.byteStream(); FileOutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    long now = SystemClock.elapsedRealtime();
                    if (now - since >= PROGRESS_INTERVAL) {
                        info.setNetworkSpeed((done - sinceBytes) * 1000 / (now - since));
                        since = now;
                        sinceBytes = done;
                        progress(info, done);
                        post(info, l -> l.onProgress(info));
                    }
                }
            }
            synchronized (this) {
                calls.remove(info.getId());
                if (!isCurrent(info)) {
                    return;
                }
                if (info.getTotalLength() < 0) {
                    info.setTotalLength(done);
                }
                progress(info, done);
                info.setNetworkSpeed(0);
                info.setState(FINISH);
            }
            DownloadDao.INSTANCE.update(info);
            post(info, l -> l.onProgress(info));
            post(info, l -> l.onFinish(info));
        } catch (IOException e) {
            synchronized (this) {
                boolean own = calls.get(info.getId()) == call;
                if (own) {
                    calls.remove(info.getId());
                }
                if (!own || !isCurrent(info)) {
                    // Paused, removed or started again: the cancelled call ends here.
                    return;
                }
                fail(info, e.getMessage(), e);
            }
        }
    }

    private static void progress(DownloadInfo info, long done) {
        info.setDownloadLength(done);
        long total = info.getTotalLength();
        info.setProgress(total > 0 ? done * 1f / total : 0f);
    }

    private void fail(DownloadInfo info, String msg, Exception e) {
        info.setNetworkSpeed(0);
        info.setState(ERROR);
        DownloadDao.INSTANCE.update(info);
        post(info, l -> l.onError(info, msg, e));
    }

    private interface Event {
        void send(DownloadListener listener);
    }

    private void post(DownloadInfo info, Event event) {
        mainHandler.post(() -> {
            DownloadListener listener = info.getNotifier();
            if (listener != null) {
                event.send(listener);
            }
        });
    }
}
