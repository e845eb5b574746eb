package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanConfigRankingTab implements Serializable {
    private String click_id;
    private String order;
    private String title;

    public String getClick_id() {
        return click_id;
    }

    public String getOrder() {
        return order;
    }

    public String getTitle() {
        return title;
    }
}
