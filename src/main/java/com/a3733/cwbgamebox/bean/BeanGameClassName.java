package com.a3733.cwbgamebox.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * The preloaded id-to-name tables of game categories and classes.
 */
public class BeanGameClassName extends JBeanBase implements Serializable {

    /**
     * Nothing here has a default: data, both lists and every field stay null when missing from the
     * response.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * The two tables use different key names: id and title for cate_ids, classid and classname for
     * class_ids.
     */
    public static class DataBean implements Serializable {
        private List<CateIdBean> cate_ids;
        private List<ClassIdBean> class_ids;

        public List<CateIdBean> getCate_ids() {
            return cate_ids;
        }

        public List<ClassIdBean> getClass_ids() {
            return class_ids;
        }
    }

    public static class CateIdBean implements Serializable {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }
    }

    public static class ClassIdBean implements Serializable {
        private String classid;
        private String classname;

        public String getClassid() {
            return classid;
        }

        public String getClassname() {
            return classname;
        }
    }
}
