package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanConfigRankingTab implements Serializable {
    private String click_id;
    private String order;
    private String title;

    /**
     * The no-arg form leaves all three fields null.
     */
    public BeanConfigRankingTab() {
    }

    /**
     * This takes title before order and leaves click_id null, which has no setter in this class.
     */
    public BeanConfigRankingTab(String title, String order) {
        this.title = title;
        this.order = order;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
