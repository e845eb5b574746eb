package com.tencent.qqmini.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

/**
 * Stand-in for the QQ mini-game SDK. No game runtime is available here: starting a mini game
 * answers the launch's ResultReceiver with RESULT_NO_RUNTIME and a message under "errMsg".
 */
public class MiniSDK {
    public static final int RESULT_NO_RUNTIME = -1;
    public static final String NO_RUNTIME_MSG = "QQ mini game runtime is not available";

    public static void init(Context context) {
    }

    public static void setLoginInfo(Activity activity, AccountInfo accountInfo, OpenSdkLoginInfo loginInfo) {
    }

    public static void startMiniAppById(Activity activity, String appId, ExtParams extParams) {
        reportNoRuntime(extParams);
    }

    public static void startMiniAppByLink(Activity activity, String link, ExtParams extParams) {
        reportNoRuntime(extParams);
    }

    public static void stopMiniApp(Activity activity, MiniAppInfo appInfo, boolean killProcess) {
    }

    private static void reportNoRuntime(ExtParams extParams) {
        ResultReceiver receiver = extParams == null ? null : extParams.getResultReceiver();
        if (receiver != null) {
            Bundle data = new Bundle();
            data.putString("errMsg", NO_RUNTIME_MSG);
            receiver.send(RESULT_NO_RUNTIME, data);
        }
    }
}
