package com.tencent.qqmini.sdk.launcher.model;

/**
 * Stand-in for the QQ mini-game SDK's window description handed to a navigation bar.
 */
public class WindowInfo {
}
