package com.tencent.qqmini.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.widget.Toast;

import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.model.OpenSdkLoginInfo;

/**
 * Stand-in for the QQ mini-game SDK. No game runtime is available here: starting a mini game
 * shows the SDK's message that the runtime is not available, in place of the game's own screen,
 * and answers the launch's ResultReceiver with RESULT_NO_RUNTIME and the message under "errMsg".
 */
public class MiniSDK {
    public static final int RESULT_NO_RUNTIME = -1;
    public static final String NO_RUNTIME_MSG = "QQ小游戏运行环境不可用";

    public static void init(Context context) {
    }

    public static void setLoginInfo(Activity activity, AccountInfo accountInfo, OpenSdkLoginInfo loginInfo) {
    }

    public static void startMiniAppById(Activity activity, String appId, ExtParams extParams) {
        reportNoRuntime(activity, extParams);
    }

    public static void startMiniAppByLink(Activity activity, String link, ExtParams extParams) {
        reportNoRuntime(activity, extParams);
    }

    public static void stopMiniApp(Activity activity, MiniAppInfo appInfo, boolean killProcess) {
    }

    private static void reportNoRuntime(Activity activity, ExtParams extParams) {
        Toast.makeText(activity.getApplicationContext(), NO_RUNTIME_MSG, Toast.LENGTH_SHORT).show();
        ResultReceiver receiver = extParams == null ? null : extParams.getResultReceiver();
        if (receiver != null) {
            Bundle data = new Bundle();
            data.putString("errMsg", NO_RUNTIME_MSG);
            receiver.send(RESULT_NO_RUNTIME, data);
        }
    }
}
