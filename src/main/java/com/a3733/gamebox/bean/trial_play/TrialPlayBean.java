package com.a3733.gamebox.bean.trial_play;

import com.a3733.gamebox.bean.BeanGame;

import java.io.Serializable;

public class TrialPlayBean implements Serializable {
    private BeanGame game;
    private String ruleDesc;
    private int taskNum;
    /**
     * Of the same type as its holder, so one object can carry the game and rules above plus,
     * nested, a trial's own fields below. Nothing here limits how deep that nesting goes.
     */
    private TrialPlayBean trialInfo;

    public BeanGame getGame() {
        return game;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public TrialPlayBean getTrialInfo() {
        return trialInfo;
    }

    private String desc;
    private String id;
    /**
     * Text, not a number; parse it before counting.
     */
    private String takeTrialNum;
    private String taskContent;
    private String taskReward;
    private String taskTime;
    private int trialStatus;

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getTakeTrialNum() {
        return takeTrialNum;
    }

    public String getTaskContent() {
        return taskContent;
    }

    public String getTaskReward() {
        return taskReward;
    }

    public String getTaskTime() {
        return taskTime;
    }

    public int getTrialStatus() {
        return trialStatus;
    }
}
