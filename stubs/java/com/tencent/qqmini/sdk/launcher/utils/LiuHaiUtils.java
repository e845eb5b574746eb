package com.tencent.qqmini.sdk.launcher.utils;

/**
 * Stand-in for the QQ mini-game SDK's notch (刘海) check; no game window, so no notch to avoid.
 */
public class LiuHaiUtils {
    public static boolean isLiuHaiUseValid() {
        return false;
    }
}
