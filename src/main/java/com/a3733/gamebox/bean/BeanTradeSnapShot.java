package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Trade snapshot. price and paySum are Strings, showTime is a long and tradeId is an int. images
 * may be null, so check it before iterating.
 */
public class BeanTradeSnapShot implements Serializable {
    private String desc;
    private String gameArea;
    private List<String> images;
    private String paySum;
    private String price;
    private String secret;
    private long showTime;
    private String title;
    private int tradeId;

    public String getDesc() {
        return desc;
    }

    public String getGameArea() {
        return gameArea;
    }

    public List<String> getImages() {
        return images;
    }

    public String getPaySum() {
        return paySum;
    }

    public String getPrice() {
        return price;
    }

    public String getSecret() {
        return secret;
    }

    public long getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public int getTradeId() {
        return tradeId;
    }
}
