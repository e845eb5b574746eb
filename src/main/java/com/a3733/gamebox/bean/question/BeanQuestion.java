package com.a3733.gamebox.bean.question;

import java.io.Serializable;

public class BeanQuestion implements Serializable {
    private String content;
    private String gameId;
    private int id;
    private boolean self;

    public String getContent() {
        return content;
    }

    public String getGameId() {
        return gameId;
    }

    public int getId() {
        return id;
    }

    public boolean isSelf() {
        return self;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }
}
