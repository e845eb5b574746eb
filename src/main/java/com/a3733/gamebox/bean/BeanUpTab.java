package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanUpTab extends JBeanBase implements Serializable {
    private List<BeanUpConfigTab> data;

    public List<BeanUpConfigTab> getData() {
        return data;
    }

    /**
     * extra is a String that is not interpreted here.
     */
    public static class BeanUpConfigTab implements Serializable {
        private String extra;
        private int select;
        private String tabId;
        private String title;

        public String getExtra() {
            return extra;
        }

        /**
         * Returns the int field, not a boolean, so callers must compare it against a value rather
         * than test it directly.
         */
        public int isSelect() {
            return select;
        }

        public String getTabId() {
            return tabId;
        }

        public String getTitle() {
            return title;
        }
    }
}
