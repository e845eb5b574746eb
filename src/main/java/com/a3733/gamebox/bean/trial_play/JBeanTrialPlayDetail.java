package com.a3733.gamebox.bean.trial_play;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * data is the top-level TrialPlayBean, not JBeanTrialPlayList's nested class of the same name.
 */
public class JBeanTrialPlayDetail extends JBeanBase implements Serializable {
    private TrialPlayBean data;

    public TrialPlayBean getData() {
        return data;
    }
}
