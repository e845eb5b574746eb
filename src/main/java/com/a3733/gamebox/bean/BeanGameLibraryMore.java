package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class BeanGameLibraryMore extends JBeanBase implements Serializable {
    /**
     * There is no setter, so data stays null until written directly; getData() callers must handle
     * null.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /** A section of the game library with all its games. */
    public static class DataBean implements Serializable {
        private String title;
        private List<BeanGame> list;

        public String getTitle() {
            return title;
        }

        public List<BeanGame> getList() {
            return list;
        }
    }
}
