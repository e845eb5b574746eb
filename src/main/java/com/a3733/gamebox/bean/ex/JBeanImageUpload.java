package com.a3733.gamebox.bean.ex;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class JBeanImageUpload extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * object and url are plain Strings with no setters. Either reads as null when the response
     * omits it.
     */
    public static class DataBean implements Serializable {
        private String object;
        private String url;

        public String getObject() {
            return object;
        }

        public String getUrl() {
            return url;
        }
    }
}
