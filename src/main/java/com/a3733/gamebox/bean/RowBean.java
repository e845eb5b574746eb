package com.a3733.gamebox.bean;

import java.io.Serializable;

public class RowBean implements Serializable {
    private boolean tag;

    public boolean getTag() {
        return tag;
    }

    /**
     * RankBean.tag is a public int with no accessor, unlike RowBean's private boolean tag.
     */
    public static class RankBean implements Serializable {
        private String icon;
        public int tag;
        private String title;

        public String getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
