package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * A pushed advert. Its String id is the key BeanPushAdDao stores it under; action is an int that
 * reads as 0 when unset.
 */
public class BeanPushAd implements Serializable {
    private int action;
    private String desc;
    private BeanGame game;
    private String id;
    private String image;
    private String imageLong;
    private String title;
    private String tuiCate;
    private String tuiType;
    private String tuiTypeId;
    private long updatedAt;
    private String url;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public BeanGame getGame() {
        return game;
    }

    public void setGame(BeanGame game) {
        this.game = game;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * image and imageLong are separate fields with no setters here, so this class never changes
     * them.
     */
    public String getImage() {
        return image;
    }

    public String getImageLong() {
        return imageLong;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTuiCate() {
        return tuiCate;
    }

    public void setTuiCate(String tuiCate) {
        this.tuiCate = tuiCate;
    }

    public String getTuiType() {
        return tuiType;
    }

    public void setTuiType(String tuiType) {
        this.tuiType = tuiType;
    }

    public String getTuiTypeId() {
        return tuiTypeId;
    }

    public void setTuiTypeId(String tuiTypeId) {
        this.tuiTypeId = tuiTypeId;
    }

    /**
     * updatedAt can be written here, but this class has no getter for it.
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
