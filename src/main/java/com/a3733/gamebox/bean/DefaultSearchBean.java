package com.a3733.gamebox.bean;

import java.io.Serializable;

public class DefaultSearchBean implements Serializable {
    private String img;
    private String keyword;

    public DefaultSearchBean(String keyword) {
        this.keyword = keyword;
    }

    public String getImg() {
        return img;
    }

    public String getKeyword() {
        return keyword;
    }
}
