package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Unlike id and title, icon has no setter here, so it stays null unless the field is written
 * directly.
 */
public class BeanGameCate implements Serializable {
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String icon;

    public String getIcon() {
        return icon;
    }
}
