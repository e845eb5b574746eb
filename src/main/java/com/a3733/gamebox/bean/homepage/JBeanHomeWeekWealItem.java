package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Server response whose payload is data. The info list has no initializer, so it reads null rather
 * than empty when it was never filled.
 */
public class JBeanHomeWeekWealItem extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private List<JBeanHomeWeekWealItem.DataBean.WeekWealItemBean> info;

        public List<JBeanHomeWeekWealItem.DataBean.WeekWealItemBean> getInfo() {
            return info;
        }

        /**
         * One entry of info. actionCode, status and type are plain ints that are not interpreted
         * here. When they are not filled they read 0, so 0 can't be told apart from an absent
         * value.
         */
        public static class WeekWealItemBean implements Serializable {
            private int actionCode;
            private String privilege;
            private String smallTitle;
            private int status;
            private String submitTitle;
            private String timeDesc;
            private String title;
            private int type;
            private String userDesc;

            public int getActionCode() {
                return actionCode;
            }

            public String getPrivilege() {
                return privilege;
            }

            public String getSmallTitle() {
                return smallTitle;
            }

            public int getStatus() {
                return status;
            }

            public String getSubmitTitle() {
                return submitTitle;
            }

            public String getTimeDesc() {
                return timeDesc;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }

            public String getUserDesc() {
                return userDesc;
            }
        }
    }
}
