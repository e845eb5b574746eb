package com.a3733.gamebox.bean.local;

import java.io.Serializable;

public class BeanUserLogin implements Serializable {
    private String ivAvatar;
    private long loginMillis;
    private String password;
    private String username;

    public void setIvAvatar(String ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public void setLoginMillis(long loginMillis) {
        this.loginMillis = loginMillis;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
