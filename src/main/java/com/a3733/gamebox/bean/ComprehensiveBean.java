package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;

import java.io.Serializable;
import java.util.List;

/**
 * Only emptyMsg, game and viewType have setters, so code can adjust those after reading; the other
 * fields change only through deserialization.
 */
public class ComprehensiveBean implements Serializable {
    private List<BeanHomeCollect> collectList;
    private String emptyMsg;
    private BeanGame game;
    private List<BeanGame> gameList;
    private List<BeanGame> gameTopList;
    private String title;
    /**
     * type and viewType are separate ints, both 0 when absent.
     */
    private int type;
    private List<BeanGame> typeGameList;
    /**
     * typeList and typeTopList share one element type, DetailTypeBean.
     */
    private List<DetailTypeBean> typeList;
    private List<DetailTypeBean> typeTopList;
    private int viewType;

    public List<BeanHomeCollect> getCollectList() {
        return collectList;
    }

    public String getEmptyMsg() {
        return emptyMsg;
    }

    public void setEmptyMsg(String emptyMsg) {
        this.emptyMsg = emptyMsg;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public List<BeanGame> getGameTopList() {
        return gameTopList;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public List<BeanGame> getTypeGameList() {
        return typeGameList;
    }

    public List<DetailTypeBean> getTypeList() {
        return typeList;
    }

    public List<DetailTypeBean> getTypeTopList() {
        return typeTopList;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * This overwrites the value that was read; nothing else in this class depends on it.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
