package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Constructor argument order is state then progress, which differs from the field order.
 */
public class WebDownInfo implements Serializable {
    private String gameId;
    private float progress;
    private int state;

    public WebDownInfo(String gameId, int state, float progress) {
        this.gameId = gameId;
        this.state = state;
        this.progress = progress;
    }
}
