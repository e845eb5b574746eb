package com.a3733.gamebox.bean;

import java.io.Serializable;

public class SearchSugTopActBean implements Serializable {
    /**
     * Start and end times are plain Strings. Nothing here parses or compares them, so any
     * time-window check must parse both.
     */
    private String active_ed_time;
    private String active_st_time;
    private String icon;
    private String tag;
    private String title;
    private String web_url;

    public String getActive_ed_time() {
        return active_ed_time;
    }

    public String getActive_st_time() {
        return active_st_time;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public String getWeb_url() {
        return web_url;
    }
}
