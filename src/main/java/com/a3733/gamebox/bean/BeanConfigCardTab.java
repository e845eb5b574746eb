package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanConfigCardTab implements Serializable {
    private String id;
    private String title;

    /**
     * The no-arg form is kept alongside the two-argument one. Note that the two-argument form
     * takes title before id.
     */
    public BeanConfigCardTab() {
    }

    public BeanConfigCardTab(String title, String id) {
        this.title = title;
        this.id = id;
    }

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
}
