package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * id is an int here, while BeanServerDao uses a Long key.
 */
public class BeanServer implements Serializable {
    private int countdownSecond;
    private long createdAt;
    private int id;
    private long initTimeMillis;
    private long newstime;
    private long remindTime;
    private String state;
    private int status;
    private boolean today;

    public int getCountdownSecond() {
        return countdownSecond;
    }

    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    public int getId() {
        return id;
    }

    public void setInitTimeMillis(long initTimeMillis) {
        this.initTimeMillis = initTimeMillis;
    }

    public long getNewstime() {
        return newstime;
    }

    /** Seconds still to opening: the server's countdown less the time since the list arrived (initTimeMillis). */
    public long getRealCountdownSecond() {
        // When initTimeMillis is 0, no start time was recorded, so the raw countdown is returned.
        // Example: countdown 120 and start 30,500 ms ago gives 120 - 30 = 90, because integer
        // division drops the 500 ms. After 120 s the result stays at 0.
        return initTimeMillis == 0 ? countdownSecond
                : Math.max(0, countdownSecond - (System.currentTimeMillis() - initTimeMillis) / 1000);
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public String getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isToday() {
        return today;
    }
}
