package com.lzy.okgo.request;

/**
 * Progress of bytes moved through a request or response body.
 */
interface ProgressListener {
    void onProgress(long currentSize, long totalSize, float progress, long networkSpeed);
}
