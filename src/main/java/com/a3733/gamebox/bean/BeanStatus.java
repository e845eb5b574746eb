package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * codeX is an int code; color and image are Strings left unparsed here.
 */
public class BeanStatus implements Serializable {
    private int codeX;
    private String color;
    private String image;
    private String str;

    public int getCodeX() {
        return codeX;
    }

    public String getColor() {
        return color;
    }

    public String getImage() {
        return image;
    }

    public String getStr() {
        return str;
    }
}
