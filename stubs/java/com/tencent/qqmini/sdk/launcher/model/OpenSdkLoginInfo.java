package com.tencent.qqmini.sdk.launcher.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the QQ mini-game SDK's open-platform login (QQ or WeChat) used to pay inside games.
 */
public class OpenSdkLoginInfo {
    private String appId;
    private int loginType;
    private long expiresTime;
    private String payOpenKey;
    private String payAccessToken;
    private String payOpenId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public void setExpiresTime(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public void setPayOpenKey(String payOpenKey) {
        this.payOpenKey = payOpenKey;
    }

    public void setPayAccessToken(String payAccessToken) {
        this.payAccessToken = payAccessToken;
    }

    public void setPayOpenId(String payOpenId) {
        this.payOpenId = payOpenId;
    }

    public String toLoginInfoJson() {
        try {
            return new JSONObject()
                    .put("appId", appId)
                    .put("loginType", loginType)
                    .put("expiresTime", expiresTime)
                    .put("payOpenKey", payOpenKey)
                    .put("payAccessToken", payAccessToken)
                    .put("payOpenId", payOpenId)
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
