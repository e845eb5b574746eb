package com.a3733.gamebox.bean.local;

import java.io.Serializable;

/**
 * id is a boxed Long, so a record not yet stored can carry null. loginMillis is a primitive and
 * reads 0 when unset.
 */
public class BeanUserLogin implements Serializable {
    private Long id;
    private String ivAvatar;
    private long loginMillis;
    private String password;
    private String username;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIvAvatar(String ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public long getLoginMillis() {
        return loginMillis;
    }

    public void setLoginMillis(long loginMillis) {
        this.loginMillis = loginMillis;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
