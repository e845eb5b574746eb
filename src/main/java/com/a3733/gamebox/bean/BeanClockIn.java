package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanClockIn implements Serializable {
    private String goldText;
    private String icon;
    private String id;
    private String needShare;
    private String reward;
    private int state;
    private String svip;
    private String title;
    private String type;

    /**
     * The argument order differs from the field order: title comes before state and needShare, and
     * goldText comes last.
     */
    public BeanClockIn(String id, String reward, String title, int state, String needShare, String icon, String svip,
                       String type, String goldText) {
        this.id = id;
        this.reward = reward;
        this.title = title;
        this.state = state;
        this.needShare = needShare;
        this.icon = icon;
        this.svip = svip;
        this.type = type;
        this.goldText = goldText;
    }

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

    /**
     * state is the only value that can change after construction.
     */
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
