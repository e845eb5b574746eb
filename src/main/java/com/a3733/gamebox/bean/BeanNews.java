package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanNews implements Serializable {
    private ApplyType applyType;
    /**
     * beanNewsList holds more BeanNews, so items can nest; code walking the tree must stop at null
     * lists.
     */
    private List<BeanNews> beanNewsList;
    /**
     * startTime, endTime and newstime read 0 when unset, so check for 0 before treating them as
     * times.
     */
    private long endTime;
    private String gameId;
    private String id;
    private long newstime;
    /**
     * onclick is a String here, whereas BeanIntroduceList.NewList keeps it as a long.
     */
    private String onclick;
    private String prizesInfo;
    private int rechargeType;
    private long startTime;
    private int timeType;
    private String title;
    private String titlepic;
    private String titleurl;
    private int viewType;

    public ApplyType getApplyType() {
        return applyType;
    }

    public List<BeanNews> getBeanNewsList() {
        return beanNewsList;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getGameId() {
        return gameId;
    }

    public String getId() {
        return id;
    }

    public long getNewstime() {
        return newstime;
    }

    public String getOnclick() {
        return onclick;
    }

    public String getPrizesInfo() {
        return prizesInfo;
    }

    public int getRechargeType() {
        return rechargeType;
    }

    public long getStartTime() {
        return startTime;
    }

    public int getTimeType() {
        return timeType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }

    public String getTitleurl() {
        return titleurl;
    }

    public int getViewType() {
        return viewType;
    }

    public static class ApplyType implements Serializable {
        private int type;
        private String typeStr;

        public int getType() {
            return type;
        }

        public String getTypeStr() {
            return typeStr;
        }
    }
}
