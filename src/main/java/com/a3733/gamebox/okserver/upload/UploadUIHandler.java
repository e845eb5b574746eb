/*
 * Receives the UploadResult messages that UploadTask posts and calls listeners on this handler's
 * thread. The global listener is notified first, then the task's own listener. notifyListener
 * chooses callbacks by the task's state at delivery time: every state from 0 to 4 gets onProgress,
 * state 3 also gets onFinish with the data, and state 4 also gets onError.
 */
package com.a3733.gamebox.okserver.upload;

import android.os.Handler;
import android.os.Message;

import listener.UploadListener;

import uploader.UploadInfo;

public class UploadUIHandler extends Handler {

    public static class UploadResult<T> {
        public UploadInfo task;
        public Exception error;
        public String message;
        public T data;
    }

    public UploadListener globalListener;

    @Override
    public void handleMessage(Message msg) {
        // A message whose obj is null is ignored.
        UploadResult result = (UploadResult) msg.obj;
        if (result != null) {
            UploadInfo task = result.task;
            String message = result.message;
            Exception error = result.error;
            Object data = result.data;
            if (globalListener != null) notifyListener(globalListener, task, data, message, error);
            // The task's listener is read at delivery time, so a listener replaced after posting
            // receives the result.
            UploadListener listener = task.getListener();
            if (listener != null) notifyListener(listener, task, data, message, error);
        }
    }

    public final void notifyListener(UploadListener listener, UploadInfo task, Object data, String message, Exception error) {
        // 3: finished, 4: error; states 0-2 only report progress
        switch (task.getState()) {
            // A state outside 0 to 4 matches no case and calls nothing.
            case 0:
            case 1:
            case 2:
                listener.onProgress(task);
                break;
            case 3:
                listener.onProgress(task);
                listener.onFinish(data);
                break;
            case 4:
                listener.onProgress(task);
                listener.onError(task, message, error);
                break;
        }
    }

    /**
     * 设置全局上传监听
     */
    public void setGlobalDownloadListener(UploadListener globalListener) {
        // Replaces the single global listener; passing null stops global notifications.
        this.globalListener = globalListener;
    }

}
