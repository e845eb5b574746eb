package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanPlayerRecommendList extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<DataList> list;

        public List<DataList> getList() {
            return list;
        }

        /**
         * DataList is also the data of JBeanPlayerRecommendInfo, so field changes here affect that
         * response too.
         */
        public static class DataList implements Serializable {
            private String content;
            /**
             * create_time, id and status are primitives that read 0 when never set.
             */
            private long create_time;
            private BeanGame game;
            private int id;
            private String reason;
            private int status;
            private BeanUser user;

            public String getContent() {
                return content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public BeanGame getGame() {
                return game;
            }

            public int getId() {
                return id;
            }

            public String getReason() {
                return reason;
            }

            public int getStatus() {
                return status;
            }

            public BeanUser getUser() {
                return user;
            }
        }
    }
}
