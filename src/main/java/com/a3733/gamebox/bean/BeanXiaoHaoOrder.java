package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Read-only bean with no setters, so each field holds only what deserialization put there. An
 * absent value stays null, or 0 for goldNum and xhId.
 */
public class BeanXiaoHaoOrder implements Serializable {
    private BeanGame game;
    private int goldNum;
    private String memId;
    private String orderId;
    private List<BeanPlatform> platforms;
    private String ssId;
    private BeanTradeSnapShot tradeSnapshot;
    private String videoUrl;
    private int xhId;

    public BeanGame getGame() {
        return game;
    }

    public int getGoldNum() {
        return goldNum;
    }

    public String getMemId() {
        return memId;
    }

    public String getOrderId() {
        return orderId;
    }

    public List<BeanPlatform> getPlatforms() {
        return platforms;
    }

    public String getSsId() {
        return ssId;
    }

    public BeanTradeSnapShot getTradeSnapshot() {
        return tradeSnapshot;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getXhId() {
        return xhId;
    }
}
