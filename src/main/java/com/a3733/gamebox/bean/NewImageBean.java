package com.a3733.gamebox.bean;

import android.graphics.Rect;

import java.io.Serializable;

public class NewImageBean implements Serializable {
    private Rect bounds;
    private String imgUrl;
    private boolean thumb;

    public NewImageBean(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public NewImageBean(BeanGame game) {
        this.imgUrl = game.getTitlepic();
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

    public boolean isThumb() {
        return thumb;
    }
}
