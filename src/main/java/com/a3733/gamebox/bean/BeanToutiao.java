package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Headline item. period and scale are ints that default to 0; extra, type and url are Strings that
 * are not interpreted here, so their meaning lies with the code reading them.
 */
public class BeanToutiao implements Serializable {
    private String banner;
    private String bgImg;
    private String extra;
    private String icon;
    private String id;
    private int period;
    private int scale;
    private String subtitle;
    private String title;
    private String type;
    private String url;

    public String getBanner() {
        return banner;
    }

    public String getBgImg() {
        return bgImg;
    }

    public String getExtra() {
        return extra;
    }

    public String getIcon() {
        return icon;
    }

    public String getId() {
        return id;
    }

    public int getPeriod() {
        return period;
    }

    public int getScale() {
        return scale;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
