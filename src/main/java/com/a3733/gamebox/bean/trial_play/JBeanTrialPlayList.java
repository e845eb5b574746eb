package com.a3733.gamebox.bean.trial_play;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class JBeanTrialPlayList extends JBeanBase implements Serializable {
    /**
     * A list of the nested TrialPlayBean below, not the top-level one.
     */
    private List<TrialPlayBean> data;

    public List<TrialPlayBean> getData() {
        return data;
    }

    /**
     * Shares its simple name with the top-level trial_play.TrialPlayBean. Inside this file the
     * name means this nested class, so code using both must qualify one of them.
     */
    public static class TrialPlayBean implements Serializable {
        private String gameTitle;
        private String id;
        private String taskReward;
        private String taskTime;
        private String titlepic;
        private int trialStatus;

        public String getGameTitle() {
            return gameTitle;
        }

        public String getId() {
            return id;
        }

        public String getTaskReward() {
            return taskReward;
        }

        public String getTaskTime() {
            return taskTime;
        }

        public String getTitlepic() {
            return titlepic;
        }

        public int getTrialStatus() {
            return trialStatus;
        }
    }
}
