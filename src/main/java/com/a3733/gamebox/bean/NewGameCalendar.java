package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class NewGameCalendar implements Serializable {
    private String date;
    private String day;
    private boolean day_flag;
    private List<BeanGame> list;
    private boolean selected;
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
