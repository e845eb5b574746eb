package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanGame;
import com.a3733.gamebox.bean.JBeanGameDetail;

import java.io.Serializable;
import java.util.List;

/**
 * Field names mix snake_case (click_id, game_list) with camelCase, and the getters follow them
 * exactly. Renaming a field therefore changes its accessor name too.
 */
public class BeanHomeCollect implements Serializable {
    private String banner;
    private String click_id;
    private String clicks;
    private boolean collect;
    private int collects;
    private String commentCountStr;
    private String desc;
    private String gameCountStr;
    private List<BeanGame> game_list;
    private String id;
    private List<String> imgList;
    private String listBanner;
    private String subtitle;
    private List<String> themeList;
    private String title;
    private String upId;
    /**
     * upInfo reuses the nested bean from JBeanGameDetail, so changes to that class affect this
     * payload.
     */
    private JBeanGameDetail.UpBean upInfo;

    public String getBanner() {
        return banner;
    }

    public String getClick_id() {
        return click_id;
    }

    public String getClicks() {
        return clicks;
    }

    /**
     * Boolean getter is named getCollect, not isCollect. Bean introspection still exposes it as
     * the property "collect".
     */
    public boolean getCollect() {
        return collect;
    }

    /**
     * collect and collects have separate setters. Updating one does not adjust the other, so
     * callers must keep both in step.
     */
    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public String getCommentCountStr() {
        return commentCountStr;
    }

    public String getDesc() {
        return desc;
    }

    public String getGameCountStr() {
        return gameCountStr;
    }

    public List<BeanGame> getGame_list() {
        return game_list;
    }

    public String getId() {
        return id;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public String getListBanner() {
        return listBanner;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public List<String> getThemeList() {
        return themeList;
    }

    public String getTitle() {
        return title;
    }

    public String getUpId() {
        return upId;
    }

    public JBeanGameDetail.UpBean getUpInfo() {
        return upInfo;
    }
}
