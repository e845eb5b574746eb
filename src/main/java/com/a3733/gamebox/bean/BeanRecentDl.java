package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * gold is kept as a String, so nothing here parses it as a number.
 */
public class BeanRecentDl implements Serializable {
    private String nickname;
    private String title;
    private String gold;

    public String getNickname() {
        return nickname;
    }

    public String getTitle() {
        return title;
    }

    public String getGold() {
        return gold;
    }
}
