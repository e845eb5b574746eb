package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanCoupon implements Serializable {
    /**
     * expireTime is a long and reads 0 when absent.
     */
    private long expireTime;
    private String gameId;
    /**
     * This is a boolean field named getStatus, so its accessor is isGetStatus.
     */
    private boolean getStatus;
    private String id;
    private String money;
    private String periodTitle;
    private String reachMoney;
    /**
     * This is an int that reads 0 when absent. The money amounts beside it are kept as text.
     */
    private int remainPercent;
    private String title;
    private int type;

    public long getExpireTime() {
        return expireTime;
    }

    public String getGameId() {
        return gameId;
    }

    public boolean isGetStatus() {
        return getStatus;
    }

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getPeriodTitle() {
        return periodTitle;
    }

    public String getReachMoney() {
        return reachMoney;
    }

    public int getRemainPercent() {
        return remainPercent;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
