package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

import selection.SelectManager;

/** One day of the new-game calendar; the date bar selects one day at a time. */
public class NewGameCalendar implements Serializable, SelectManager.Selectable {
    private String date;
    private String day;
    /**
     * day_flag and week_flag are independent booleans. Both are false when unset.
     */
    private boolean day_flag;
    private List<BeanGame> list;
    /**
     * The only field with a setter, so it is the one state that changes after parsing. It starts
     * false.
     */
    private boolean selected;
    /**
     * Kept apart from list. Nothing here merges the two.
     */
    private List<BeanGame> tamperGame;
    private String week;
    private boolean week_flag;

    public String getDate() {
        return date;
    }

    public String getDay() {
        return day;
    }

    public boolean isDay_flag() {
        return day_flag;
    }

    public List<BeanGame> getList() {
        return list;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<BeanGame> getTamperGame() {
        return tamperGame;
    }

    public String getWeek() {
        return week;
    }

    public boolean isWeek_flag() {
        return week_flag;
    }
}
