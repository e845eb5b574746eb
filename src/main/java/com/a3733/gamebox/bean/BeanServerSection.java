package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanServerSection implements Serializable {
    private List<BeanServer> list;
    private String title;

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list show up
     * here.
     */
    public BeanServerSection(String title, List<BeanServer> list) {
        this.title = title;
        this.list = list;
    }

    public List<BeanServer> getList() {
        return list;
    }

    public String getTitle() {
        return title;
    }
}
