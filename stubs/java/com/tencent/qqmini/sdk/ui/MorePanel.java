package com.tencent.qqmini.sdk.ui;

import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.log.QMLog;

/**
 * Stand-in for the QQ mini-game SDK's "more" panel of a running game. No game runtime is available
 * here, so there is no panel to open.
 */
public class MorePanel {
    public static void show(IMiniAppContext context) {
        QMLog.i("MorePanel", "no mini game runtime available");
    }
}
