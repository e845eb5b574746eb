package com.tencent.qqmini.sdk.launcher.core.proxy;

import org.json.JSONObject;

/**
 * Stand-in for the QQ mini-game SDK's asynchronous answer to a host request.
 */
public interface AsyncResult {
    void onReceiveResult(boolean success, JSONObject result);
}
