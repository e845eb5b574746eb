package cn.luhaoming.libraries.photoviewer;

import android.graphics.Rect;

import java.io.Serializable;

public class ImageBean implements Serializable {
    private Rect bounds;

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
