/*
 * Hooks the open-SDK info proxy so that, when a mini game's login token is reported invalid, an
 * RxBus QQMiniGameLoginEvent asks the host to log in again. The SDK callback is kept in the static
 * OpenSdkLoginReceiver.asyncResult. Anti-addiction token checks are switched off.
 */
package com.tencent.qqminisdk.proxy;

import bus.RxBus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.Nullable;

import com.tencent.qqmini.minigame.opensdk.proxy.MimiGameOpenSdkInfoProxyImpl;
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqminisdk.event.QQMiniGameLoginEvent;
import com.tencent.qqminisdk.receiver.OpenSdkLoginReceiver;

/**
 * 小游戏登录态失效时，通过事件通知宿主重新登录
 */
public class MiniGameProxyImpl extends MimiGameOpenSdkInfoProxyImpl {

    public final String tag = MiniGameProxyImpl.class.getSimpleName();

    //是否校验防沉迷 token
    @Override
    public boolean needCheckAntiAddictionToken() {
        return false;
    }

    //登录态失效时通知重新登录
    @Override
    public boolean handleTokenInvalid(Context context, @Nullable MiniAppInfo appInfo, int requestEvent, @Nullable AsyncResult callback) {
        // Only request events 1 and 2 with a non-null app info are handled and return true; every
        // other case returns false without posting anything.
        if (appInfo != null && (requestEvent == 1 || requestEvent == 2)) {
            // The event is posted to the main looper, so it is sent after this method has already
            // returned true.
            new Handler(Looper.getMainLooper()).post(() -> {
                postLoginEvent(requestEvent, appInfo, callback);
            });

            return true;
        }
        return false;
    }

    public static void postLoginEvent(int requestEvent, MiniAppInfo appInfo, AsyncResult callback) {
        RxBus.getDefault().post(new QQMiniGameLoginEvent(requestEvent, appInfo.appId, ""));
        // Each call replaces any callback stored by an earlier call.
        OpenSdkLoginReceiver.asyncResult = callback;
    }
}
