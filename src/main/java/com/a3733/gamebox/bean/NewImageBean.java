package com.a3733.gamebox.bean;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

import java.io.Serializable;

public class NewImageBean extends PhotoInfo implements Serializable {
    private boolean thumb;

    public NewImageBean(String imgUrl) {
        super(imgUrl);
    }

    /**
     * game must not be null. Its title picture becomes the image URL.
     */
    public NewImageBean(BeanGame game) {
        super(game.getTitlepic());
    }

    /**
     * False unless setThumb is called.
     */
    public boolean isThumb() {
        return thumb;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

}
