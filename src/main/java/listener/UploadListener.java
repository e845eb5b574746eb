package listener;

import uploader.UploadInfo;

import okhttp3.Response;

/**
 * Callbacks of one upload task, called on the main thread; parseNetworkResponse turns the
 * server's answer into the result handed to onFinish.
 */
public abstract class UploadListener<T> {

    /**
     * The value this returns is what onFinish receives.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    /**
     * This is optional to override. By default it does nothing.
     */
    public void onAdd(UploadInfo uploadInfo) {
    }

    public abstract void onProgress(UploadInfo uploadInfo);

    public abstract void onFinish(T t);

    public abstract void onError(UploadInfo uploadInfo, String errorMsg, Exception e);
}
