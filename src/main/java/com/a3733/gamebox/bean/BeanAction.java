package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The fields around an actionCode. It is Serializable, so it can be put in an Intent or Bundle.
 * Non-transient fields such as game and gameList must then hold serializable objects, or writing
 * it fails. No serialVersionUID is declared, so the default one is derived from the class and
 * changes when fields are added or renamed.
 */
public class BeanAction implements Serializable {
    private int actionCode;
    private boolean addedExposure;
    private String appPackageName;
    private String basisId;
    private String bgColor;
    private String bgImgUrl;
    private String cateId;
    private String classId;
    /**
     * Names such as click_id are kept as they stand. If this class is read with Gson's default
     * naming, a field's name is its JSON key.
     */
    private String click_id;
    private int count;
    private String describe;
    private int detailid;
    private String extraId;
    private BeanGame game;
    private List<BeanGame> gameList;
    private String hejiId;
    private String iconLottieZip;
    private String iconUrl;
    private String id;
    private int isFilter;
    private String name;
    private String nextPageTitle;
    private int popType;
    private float radius;
    private double scale;
    private String section_name;
    private String sourceId;
    private int style;
    private String tabId;
    private String text1;
    private String text2;
    private String title;
    private int type;
    private String typeId;
    private long updateTime;
    private String webUrl;

    /**
     * Declared because the other constructors suppress Java's implicit no-argument constructor.
     */
    public BeanAction() {
    }

    /**
     * Every other field keeps its default: 0, false or null.
     */
    public BeanAction(int actionCode) {
        this.actionCode = actionCode;
    }

    /**
     * Sets only the code, the web url and the two texts. The rest stay at their defaults.
     */
    public BeanAction(int actionCode, String webUrl, String text1, String text2) {
        this.actionCode = actionCode;
        this.webUrl = webUrl;
        this.text1 = text1;
        this.text2 = text2;
    }

    public int getActionCode() {
        return actionCode;
    }

    public void setActionCode(int actionCode) {
        this.actionCode = actionCode;
    }

    public boolean isAddedExposure() {
        return addedExposure;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public String getBasisId() {
        return basisId;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getClick_id() {
        return click_id;
    }

    public int getCount() {
        return count;
    }

    public String getDescribe() {
        return describe;
    }

    public int getDetailid() {
        return detailid;
    }

    public void setDetailid(int detailid) {
        this.detailid = detailid;
    }

    public String getExtraId() {
        return extraId;
    }

    public void setExtraId(String extraId) {
        this.extraId = extraId;
    }

    public BeanGame getGame() {
        return game;
    }

    public List<BeanGame> getGameList() {
        return gameList;
    }

    public String getHejiId() {
        return hejiId;
    }

    public void setHejiId(String hejiId) {
        this.hejiId = hejiId;
    }

    public String getIconLottieZip() {
        return iconLottieZip;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getId() {
        return id;
    }

    public int getIsFilter() {
        return isFilter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNextPageTitle() {
        return nextPageTitle;
    }

    public int getPopType() {
        return popType;
    }

    public float getRadius() {
        return radius;
    }

    public double getScale() {
        return scale;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getStyle() {
        return style;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    private int is_guide;

    public int getIs_guide() {
        return is_guide;
    }
}
