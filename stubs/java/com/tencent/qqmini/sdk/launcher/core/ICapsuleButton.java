package com.tencent.qqmini.sdk.launcher.core;

/**
 * Stand-in for the QQ mini-game SDK's capsule (more / close) button.
 */
public interface ICapsuleButton {
}
