package share;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the fields changes the serialized form;
 * renaming a field also breaks reading older data.
 */
public class ShareInfo implements Serializable {
    private String icon;
    private String image_file;
    private String mId;
    private String mType;
    private String share_text;
    private int share_type;
    private String text;
    private String title;
    private boolean toBitmap;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setImage_file(String image_file) {
        this.image_file = image_file;
    }

    /**
     * mId, mType and share_text have no setters, so they stay null on objects built with the
     * setters.
     */
    public String getMId() {
        return mId;
    }

    public String getMType() {
        return mType;
    }

    public String getShare_text() {
        return share_text;
    }

    public void setShare_type(int share_type) {
        this.share_type = share_type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setToBitmap(boolean toBitmap) {
        this.toBitmap = toBitmap;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
