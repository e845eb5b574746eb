package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.homepage.BeanHomeCollect;
import com.a3733.gamebox.bean.homepage.BeanHomeFoot;
import com.a3733.gamebox.bean.homepage.BeanHomeGameCate;
import com.a3733.gamebox.bean.homepage.BeanHomeRebate;

import java.io.Serializable;
import java.util.List;

/**
 * One row whose viewType selects which optional field is in use. Unset fields stay null, while
 * scale reads 0.0 and viewType reads 0.
 */
public class BeanCommon implements Serializable {
    /**
     * This has the same value, 6, as BeanGame.VIEW_TYPE_HOT_ACTIVITY. A bare viewType int does not
     * tell the two apart.
     */
    public static final int VIEW_TYPE_REBATE_TIP = 6;

    private List<JBeanIndexIndex.BannerBean> activityList;
    private List<JBeanIndexIndex.BannerBean> adBannerList;
    private List<JBeanIndexIndex.BannerBean> bannerList;
    /**
     * collect has no plain setter here; setCollectAndViewType is the only way to assign it.
     */
    private BeanHomeCollect collect;
    private List<BeanHomeCollect> collectList;
    private List<BeanHomeFoot> footList;
    private BeanGame game;
    private BeanHomeGameCate gameCate;
    private List<BeanGame> gameList;
    private String headerColor;
    private String headerTitle;
    /**
     * rebate is likewise assigned only through setRebateAndViewType.
     */
    private List<BeanHomeRebate> rebate;
    private double scale;
    private String subTitle;
    private List<BeanAction> tabAction;
    private String thumb;
    private List<JBeanPlayerRecommendList.DataBean.DataList> upPlayerSpreadList;
    private String url;
    private int viewType;

    public List<JBeanIndexIndex.BannerBean> getActivityList() {
        return activityList;
    }

    public List<JBeanIndexIndex.BannerBean> getAdBannerList() {
        return adBannerList;
    }

    public List<JBeanIndexIndex.BannerBean> getBannerList() {
        return bannerList;
    }

    public BeanHomeCollect getCollect() {
        return collect;
    }

    public List<BeanHomeCollect> getCollectList() {
        return collectList;
    }

    public List<BeanHomeFoot> getFootList() {
        return footList;
    }

    public void setFootList(List<BeanHomeFoot> footList) {
        this.footList = footList;
    }

    public BeanGame getGame() {
        return game;
    }

    public BeanHomeGameCate getGameCate() {
        return gameCate;
    }

    public void setGameCate(BeanHomeGameCate gameCate) {
        this.gameCate = gameCate;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public String getHeaderColor() {
        return headerColor;
    }

    public String getHeaderTitle() {
        return headerTitle;
    }

    public List<BeanHomeRebate> getRebate() {
        return rebate;
    }

    public double getScale() {
        return scale;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public List<BeanAction> getTabAction() {
        return tabAction;
    }

    public void setTabAction(List<BeanAction> tabAction) {
        this.tabAction = tabAction;
    }

    public String getThumb() {
        return thumb;
    }

    public List<JBeanPlayerRecommendList.DataBean.DataList> getUpPlayerSpreadList() {
        return upPlayerSpreadList;
    }

    public String getUrl() {
        return url;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * This sets the collect item and its viewType in one step. The caller picks the viewType, and
     * any earlier value is overwritten.
     */
    public void setCollectAndViewType(BeanHomeCollect collect, int viewType) {
        this.collect = collect;
        this.viewType = viewType;
    }

    /**
     * This always forces viewType to VIEW_TYPE_REBATE_TIP, even for a null or empty list, and
     * overwrites any earlier viewType.
     */
    public void setRebateAndViewType(List<BeanHomeRebate> rebate) {
        this.rebate = rebate;
        this.viewType = VIEW_TYPE_REBATE_TIP;
    }
}
