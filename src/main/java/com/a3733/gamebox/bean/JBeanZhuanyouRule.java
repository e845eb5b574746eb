package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanZhuanyouRule extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * bal here and in JBeanZhuanyouMyBalance are separate fields. Nothing syncs them.
         */
        private int bal;
        private String describe;
        private BeanGame game;
        private List<ListBean> list;

        public int getBal() {
            return bal;
        }

        public String getDescribe() {
            return describe;
        }

        public BeanGame getGame() {
            return game;
        }

        public List<ListBean> getList() {
            return list;
        }

        /**
         * viewType is the only field with a setter, so it is the one value a caller may change
         * after parsing.
         */
        public static class ListBean implements Serializable {
            private String content;
            private String id;
            private String rmbStr;
            private int viewType;
            /**
             * zyd is an int while zydStr and rmbStr are separate Strings. Nothing here derives one
             * from another.
             */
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

            public String getId() {
                return id;
            }
        }
    }
}
