package com.a3733.gamebox.bean;

import java.io.Serializable;

public class DefaultSearchBean implements Serializable {
    private String img;
    private String keyword;

    /**
     * Built from a keyword alone: img stays null, which getImg returns as an empty string.
     */
    public DefaultSearchBean(String keyword) {
        this.keyword = keyword;
    }

    /** The keyword's picture, "" for a keyword without one. */
    public String getImg() {
        return img == null ? "" : img;
    }

    public String getKeyword() {
        return keyword;
    }
}
