package com.a3733.gamebox.bean;

import java.io.Serializable;

import selection.SelectManager;

/**
 * selected backs SelectManager.Selectable and starts false on every new instance; only setSelected
 * changes it.
 */
public class BeanStrategy implements Serializable, SelectManager.Selectable {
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

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }
}
