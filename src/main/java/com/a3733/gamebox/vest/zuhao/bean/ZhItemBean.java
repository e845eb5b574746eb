package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;
import java.util.List;

public class ZhItemBean implements Serializable {
    private boolean collected;
    private long create_time;
    private long endTime;
    private String hot;
    private String id;
    private String newstext;
    private int num;
    private List<String> photos;
    private String price;
    private String rentStatus;
    private String server;
    private String title;
    private String titleimg;
    private String titlepic;
    private String type;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getHot() {
        return hot;
    }

    public String getId() {
        return id;
    }

    public String getNewstext() {
        return newstext;
    }

    public int getNum() {
        return num;
    }

    public List<String> getPhotos() {
        return photos;
    }

    public String getPrice() {
        return price;
    }

    public String getRentStatus() {
        return rentStatus;
    }

    public void setRentStatus(String rentStatus) {
        this.rentStatus = rentStatus;
    }

    public String getServer() {
        return server;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleimg() {
        return titleimg;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getType() {
        return type;
    }
}
