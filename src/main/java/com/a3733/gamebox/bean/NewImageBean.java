package com.a3733.gamebox.bean;

import android.graphics.Rect;

import java.io.Serializable;

public class NewImageBean implements Serializable {
    private Rect bounds;
    private boolean thumb;

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public void setThumb(boolean thumb) {
        this.thumb = thumb;
    }
}
