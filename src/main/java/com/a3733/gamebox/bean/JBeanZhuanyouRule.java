package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanZhuanyouRule extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        public static class ListBean implements Serializable {
            private String content;
            private String rmbStr;
            private int viewType;
            private int zyd;
            private String zydStr;

            public String getContent() {
                return content;
            }

            public String getRmbStr() {
                return rmbStr;
            }

            public int getViewType() {
                return viewType;
            }

            public void setViewType(int viewType) {
                this.viewType = viewType;
            }

            public int getZyd() {
                return zyd;
            }

            public String getZydStr() {
                return zydStr;
            }
        }
    }
}
