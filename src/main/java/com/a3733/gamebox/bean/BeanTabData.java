package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * name and style have setters but title does not, so title keeps the value it was filled with.
 */
public class BeanTabData implements Serializable {
    private String name;
    private int style;
    private String title;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public String getTitle() {
        return title;
    }
}
