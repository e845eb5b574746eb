package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanClockIn implements Serializable {
    private String goldText;
    private String icon;
    private String id;
    private String reward;
    private int state;
    private String svip;
    private String title;
    private String type;

    public String getGoldText() {
        return goldText;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public String getReward() {
        return reward;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getSvip() {
        return svip;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
