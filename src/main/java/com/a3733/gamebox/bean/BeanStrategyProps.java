package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Display fields only: all Strings, with no setters, and null until filled.
 */
public class BeanStrategyProps implements Serializable {
    private String coin_title;
    private String p_icon;
    private String title;

    public String getCoin_title() {
        return coin_title;
    }

    public String getP_icon() {
        return p_icon;
    }

    public String getTitle() {
        return title;
    }
}
