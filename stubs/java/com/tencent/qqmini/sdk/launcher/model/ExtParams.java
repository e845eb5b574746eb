package com.tencent.qqmini.sdk.launcher.model;

import android.os.ResultReceiver;

/**
 * Stand-in for the QQ mini-game SDK's launch extras: custom info and the receiver of the launch
 * result.
 */
public class ExtParams {
    private String customInfo;
    private ResultReceiver resultReceiver;

    public String getCustomInfo() {
        return customInfo;
    }

    public void setCustomInfo(String customInfo) {
        this.customInfo = customInfo;
    }

    public ResultReceiver getResultReceiver() {
        return resultReceiver;
    }

    public void setResultReceiver(ResultReceiver resultReceiver) {
        this.resultReceiver = resultReceiver;
    }
}
