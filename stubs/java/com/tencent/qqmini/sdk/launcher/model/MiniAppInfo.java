package com.tencent.qqmini.sdk.launcher.model;

/**
 * Stand-in for the QQ mini-game SDK's description of a mini app.
 */
public class MiniAppInfo {
    public String appId;
}
