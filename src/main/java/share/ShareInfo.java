package share;

import java.io.Serializable;

public class ShareInfo implements Serializable {
    private String icon;
    private String mId;
    private String mType;
    private String share_text;
    private String text;
    private String title;
    private String url;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getMId() {
        return mId;
    }

    public String getMType() {
        return mType;
    }

    public String getShare_text() {
        return share_text;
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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
