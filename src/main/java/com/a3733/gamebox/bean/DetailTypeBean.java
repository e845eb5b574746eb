package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class DetailTypeBean implements Serializable {
    private String big_id;
    private String desc;
    private List<BeanGame> gameList;
    private String id;
    /**
     * is_filter is an int that is 0 when absent.
     */
    private int is_filter;
    private String title;

    public String getBig_id() {
        return big_id;
    }

    public String getDesc() {
        return desc;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    /**
     * This replaces the list reference; the list passed in is stored as given.
     */
    public void setGameList(List<BeanGame> gameList) {
        this.gameList = gameList;
    }

    public String getId() {
        return id;
    }

    public int getIs_filter() {
        return is_filter;
    }

    public String getTitle() {
        return title;
    }

    /**
     * This overwrites the title that was read.
     */
    public void setTitle(String title) {
        this.title = title;
    }
}
