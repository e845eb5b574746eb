package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanUpMyResource extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<BeanResource> list;

        public List<BeanResource> getList() {
            return list;
        }

        /**
         * This is nested two levels deep and referenced as
         * JBeanUpMyResource.DataBean.BeanResource. Both fields are null when never set.
         */
        public static class BeanResource implements Serializable {
            private String apkIcon;
            private String fileName;

            public String getApkIcon() {
                return apkIcon;
            }

            public String getFileName() {
                return fileName;
            }
        }
    }
}
