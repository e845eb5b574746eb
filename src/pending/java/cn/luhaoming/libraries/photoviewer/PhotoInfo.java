package cn.luhaoming.libraries.photoviewer;

import android.graphics.Rect;

import java.io.Serializable;

public class PhotoInfo implements Serializable {
    private Rect bounds;
    private String imgUrl;
    private String thumbUrl;

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
