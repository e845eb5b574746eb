package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanStrategy implements Serializable {
    private String icon;
    private String id;
    private boolean selected;
    private String title;

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
}
