package cn.sharesdk.framework;

/**
 * Stand-in for ShareSDK's asynchronous answer callback.
 */
public interface ShareSDKCallback<T> {
    void onCallback(T result);
}
