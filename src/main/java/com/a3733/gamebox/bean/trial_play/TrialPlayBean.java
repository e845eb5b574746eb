package com.a3733.gamebox.bean.trial_play;

import com.a3733.gamebox.bean.BeanGame;

import java.io.Serializable;

public class TrialPlayBean implements Serializable {
    private BeanGame game;
    private String ruleDesc;
    private int taskNum;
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
}
