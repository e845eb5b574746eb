package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanAction;
import java.io.Serializable;

/**
 * Footer entry. action is null when not set, so check it before using it.
 */
public class BeanHomeFoot implements Serializable {
    private String icon;
    private String title;
    private BeanAction action;

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public BeanAction getAction() {
        return action;
    }
}
