package com.a3733.gamebox.okserver.listener;

import com.a3733.gamebox.okserver.download.DownloadInfo;

/**
 * Callbacks of one download task, called on the main thread by the DownloadManager.
 */
public abstract class DownloadListener {

    /** The task was added to the manager. */
    public abstract void onAdd(DownloadInfo downloadInfo);

    /** The state or the downloaded bytes changed. */
    public abstract void onProgress(DownloadInfo downloadInfo);

    /** The file is complete at the task's target path. */
    public abstract void onFinish(DownloadInfo downloadInfo);

    /** The download failed; {@code msg} says why. */
    public abstract void onError(DownloadInfo downloadInfo, String msg, Exception e);

    /** The task was deleted. */
    public abstract void onRemove(DownloadInfo downloadInfo);
}
