package com.tencent.qqmini.sdk.launcher.core;

import android.app.Activity;
import android.content.Context;

import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;

/**
 * Stand-in for the QQ mini-game SDK's running-game context.
 */
public interface IMiniAppContext {
    Activity getAttachedActivity();

    Context getContext();

    MiniAppInfo getMiniAppInfo();
}
