package com.tencent.qqmini.sdk.launcher.core;

import android.app.Activity;

/**
 * Stand-in for the QQ mini-game SDK's game runtime.
 */
public interface BaseRuntime {
    Activity getAttachedActivity();
}
