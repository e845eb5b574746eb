package com.a3733.gamebox.bean;

import cn.luhaoming.libraries.photoviewer.PhotoInfo;

public class NewImageBean extends PhotoInfo {
    private boolean thumb;

    public NewImageBean(String imgUrl) {
        super(imgUrl);
    }

    public NewImageBean(BeanGame game) {
        super(game.getTitlepic());
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }

    public boolean isThumb() {
        return thumb;
    }
}
