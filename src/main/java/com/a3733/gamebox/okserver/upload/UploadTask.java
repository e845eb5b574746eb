/*
 * Runs one upload on UploadManager's thread pool and reports every state change of its shared
 * UploadInfo to the UI handler. The constructor attaches the listener and starts execution at
 * once. onPreExecute posts state 1, and doInBackground posts state 2 before sending the request
 * synchronously. While the body is sent, ProgressCallback posts throttled progress. The run ends
 * in state 3 with the listener's parsed data, or in state 4 with a message and, when there is one,
 * the exception. Every report goes through postResult, which wraps the UploadInfo for
 * UploadUIHandler.
 */
package com.a3733.gamebox.okserver.upload;

import android.os.Message;

import listener.UploadListener;

import task.BackgroundTask;

import com.a3733.gamebox.R;
import com.blankj.utilcode.util.Utils;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import uploader.UploadInfo;
import uploader.UploadManager;

public class UploadTask<T> extends BackgroundTask<Void, UploadInfo, UploadInfo> {

    public UploadInfo task;
    public UploadUIHandler uiHandler;

    /**
     * Execution starts inside the constructor, so the listener must be attached and uiHandler
     * assigned before executeOnExecutor runs; otherwise early posts would have no handler.
     */
    public UploadTask(UploadInfo task, UploadListener<T> listener) {
        this.task = task;
        task.setListener(listener);
        uiHandler = UploadManager.getInstance().getHandler();
        this.executeOnExecutor(UploadManager.getInstance().getThreadPool().getExecutor());
    }

    @Override
    public UploadInfo doInBackground(Void... params) {
        // A task cancelled at this point returns without posting, so listeners never see state 2.
        if (isCancelled()) return task; //加入线程池之前被取消

        task.setNetworkSpeed(0);
        task.setState(2);
        postResult(null, null, null);

        Response response;
        try {
            // execute blocks this worker thread, and the response is handled here rather than in
            // ProgressCallback.onSuccess, which does nothing.
            response = task.getRequest().setCallback(new ProgressCallback()).execute();
        } catch (IOException e) {
            e.printStackTrace();
            task.setNetworkSpeed(0);
            task.setState(4);
            postResult(null, Utils.getApp().getString(R.string.network_exception), e);
            return task;
        }

        // A non-successful HTTP status ends in state 4 with only a message and a null exception.
        if (!response.isSuccessful()) {
            task.setNetworkSpeed(0);
            task.setState(4);
            postResult(null, Utils.getApp().getString(R.string.data_return_failed), null);
            return task;
        }

        Exception error = null;
        T data = null;
        String message = null;
        try {
            // Parsing is delegated to the task's listener; any exception it throws turns the
            // result into state 4 with a null data value.
            data = (T) task.getListener().parseNetworkResponse(response);
            task.setNetworkSpeed(0);
            task.setState(3);
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
            task.setNetworkSpeed(0);
            task.setState(4);
            message = Utils.getApp().getString(R.string.error_parsing_data_object);
        }
        // One post covers both outcomes, so listeners receive data only in state 3 and message and
        // error only in state 4.
        postResult(data, message, error);
        return task;
    }

    /**
     * Can be called from any thread; the handler delivers the result on its own looper, so
     * listeners run there rather than on the worker thread.
     */
    public final void postResult(T data, String message, Exception error) {
        UploadUIHandler.UploadResult<T> result = new UploadUIHandler.UploadResult<>();
        result.task = task;
        result.message = message;
        result.error = error;
        result.data = data;
        Message msg = uiHandler.obtainMessage();
        msg.obj = result;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onPreExecute() {
        UploadListener listener = task.getListener();
        // onAdd is called before state 1 is posted, so a listener learns of the task before its
        // first progress report.
        if (listener != null) listener.onAdd(task);
        task.setNetworkSpeed(0);
        task.setState(1);
        postResult(null, null, null);
    }

    public class ProgressCallback extends AbsCallback<T> {

        /**
         * Time of the last progress post, used to throttle updates.
         */
        public long startTime;

        public ProgressCallback() {
            startTime = System.currentTimeMillis();
        }

        @Override
        public T convertSuccess(Response response) throws Exception {
            return null;
        }

        @Override
        public void onSuccess(T data, Call call, Response response) {
        }

        @Override
        public void upProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
            long curTime = System.currentTimeMillis();
            // Posts at most about once per 200 ms, but always when progress reaches 1 so the final
            // value is not dropped; for example, calls at 50, 150 and 260 ms after startTime post
            // only the 260 ms one, which then resets startTime.
            if (curTime - startTime >= 200 || progress == 1) {
                getTask(UploadTask.this).setState(2);
                getTask(UploadTask.this).setUploadLength(currentSize);
                getTask(UploadTask.this).setTotalLength(totalSize);
                getTask(UploadTask.this).setProgress(progress);
                getTask(UploadTask.this).setNetworkSpeed(networkSpeed);
                notifyResult(UploadTask.this, null, null, null);
                startTime = System.currentTimeMillis();
            }
        }
    }

    public static <T> void notifyResult(UploadTask<T> task, T data, String message, Exception error) {
        task.postResult(data, message, error);
    }

    public static <T> UploadInfo getTask(UploadTask<T> task) {
        return task.task;
    }

}
