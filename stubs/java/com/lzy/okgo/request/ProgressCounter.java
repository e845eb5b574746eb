package com.lzy.okgo.request;

import android.os.SystemClock;

/**
 * Counts bytes and reports progress and speed (bytes a second) to a listener.
 */
class ProgressCounter {
    private final long total;
    private final ProgressListener listener;
    private final long start = SystemClock.elapsedRealtime();
    private long current;

    ProgressCounter(long total, ProgressListener listener) {
        this.total = total;
        this.listener = listener;
    }

    void add(long bytes) {
        if (bytes <= 0) return;
        current += bytes;
        long elapsed = Math.max(1, SystemClock.elapsedRealtime() - start);
        float progress = total > 0 ? current * 1f / total : 0f;
        listener.onProgress(current, total, progress, current * 1000 / elapsed);
    }
}
