package com.a3733.gamebox.bean.question;

import com.a3733.gamebox.bean.BeanGame;

import java.io.Serializable;

/**
 * id is an int and reads 0 when unset, while gameId is text. Only content and self can be changed
 * after filling.
 */
public class BeanQuestion implements Serializable {
    private String content;
    private BeanGame game;
    private String gameId;
    private int id;
    private boolean self;

    public String getContent() {
        return content;
    }

    /** The game asked about, where a list of several games' questions carries it. */
    public BeanGame getGame() {
        return game;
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
