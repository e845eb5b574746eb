package com.tencent.qqminisdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收开放平台登录结果（QQMiniGameManager.sendLoginResult 的 "content"），回传给小游戏的登录请求
 */
public class OpenSdkLoginReceiver extends BroadcastReceiver {

    /**
     * The pending login request; one broadcast answers it.
     */
    public static AsyncResult asyncResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or a missing "content" extra counts as a failed answer.
        setResult(intent == null ? null : intent.getStringExtra("content"));
    }

    /** A null or unreadable content answers the pending request as failed; the request is then cleared. */
    public void setResult(String content) {
        // Taken and cleared before answering, so a second broadcast cannot answer the same request
        // twice.
        AsyncResult callback = asyncResult;
        asyncResult = null;
        if (callback == null) {
            return;
        }
        JSONObject result = null;
        if (!TextUtils.isEmpty(content)) {
            try {
                result = new JSONObject(content);
            } catch (JSONException ignored) {
            }
        }
        // Success is only claimed when the content parsed as a JSON object.
        callback.onReceiveResult(result != null, result);
    }
}
