package model;

import java.io.Serializable;

/**
 * There are setters only, so the values leave this object only by serializing it.
 */
public class ShareInfo implements Serializable {
    private String image_file;
    private String share_type;
    private String toBitmap;

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setToBitmap(String toBitmap) {
        this.toBitmap = toBitmap;
    }
}
