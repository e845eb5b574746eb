package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanUpMyResource extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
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
