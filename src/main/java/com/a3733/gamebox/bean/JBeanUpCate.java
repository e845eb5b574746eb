package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanUpCate extends JBeanBase implements Serializable {
    private JBeanUpCate.BeanUpCate data;

    public JBeanUpCate.BeanUpCate getData() {
        return data;
    }

    /**
     * getList returns the stored list, or null when never set.
     */
    public static class BeanUpCate implements Serializable {
        private List<JBeanUpCate.BeanUpCateItem> list;

        public List<JBeanUpCate.BeanUpCateItem> getList() {
            return list;
        }
    }

    /**
     * This is declared beside BeanUpCate, not inside it, so it is referenced as
     * JBeanUpCate.BeanUpCateItem.
     */
    public static class BeanUpCateItem implements Serializable {
        private String id;
        private String img;
        private String title;

        public String getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public String getTitle() {
            return title;
        }
    }
}
