package com.tencent.qqmini.sdk.launcher.model;

/**
 * Stand-in for the QQ mini-game SDK's host account (id, name, login key).
 */
public class AccountInfo {
    public final String account;
    public final String nickName;
    public final byte[] loginKey;

    public AccountInfo(String account, String nickName, byte[] loginKey) {
        this.account = account;
        this.nickName = nickName;
        this.loginKey = loginKey;
    }
}
