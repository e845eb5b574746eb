package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * color is an int, not a String; tab is null until filled.
 */
public class BeanStyleData implements Serializable {
    private int color;
    private List<BeanTabData> tab;

    public int getColor() {
        return color;
    }

    public List<BeanTabData> getTab() {
        return tab;
    }
}
