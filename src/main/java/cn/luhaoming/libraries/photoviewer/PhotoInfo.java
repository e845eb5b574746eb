package cn.luhaoming.libraries.photoviewer;

import android.graphics.Rect;

import java.io.Serializable;

/**
 * An image to show in the photo viewer: its url, an optional thumbnail url, and the bounds on
 * screen of the view it is opened from.
 */
public class PhotoInfo implements Serializable {
    private String imgUrl;
    private String thumbUrl;
    /**
     * Stored as four ints because Rect is Parcelable, not Serializable.
     */
    private int left;
    private int top;
    private int right;
    private int bottom;

    public PhotoInfo() {
    }

    public PhotoInfo(String imgUrl) {
        this.imgUrl = imgUrl;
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

    public Rect getBounds() {
        // A new Rect each call, so callers can change it freely.
        return new Rect(left, top, right, bottom);
    }

    public void setBounds(Rect bounds) {
        if (bounds == null) {
            // A null bounds becomes the empty rect 0,0,0,0, so getBounds never returns null.
            left = top = right = bottom = 0;
        } else {
            left = bounds.left;
            top = bounds.top;
            right = bounds.right;
            bottom = bounds.bottom;
        }
    }
}
