package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

/**
 * Server response whose payload is data. data has no setter, so it stays null unless filled from
 * outside this class.
 */
public class JBeanHomeWeekWealIndex extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The field and its getter are both spelled weeekList; rename them together or not at all.
         */
        private List<JBeanHomeWeekWealIndex.DataBean.WeekItemBean> weeekList;

        public List<JBeanHomeWeekWealIndex.DataBean.WeekItemBean> getWeeekList() {
            return weeekList;
        }

        public static class WeekItemBean implements Serializable {
            private String content;
            /**
             * These entries are the outer DataBean, not WeekItemBean, so each one carries its own
             * weeekList.
             */
            private List<DataBean> defaultCheck;
            private String desc;
            private String icon;
            private String title;
            private int type;

            public String getContent() {
                return content;
            }

            public List<DataBean> getDefaultCheck() {
                return defaultCheck;
            }

            public String getDesc() {
                return desc;
            }

            public String getIcon() {
                return icon;
            }

            public String getTitle() {
                return title;
            }

            public int getType() {
                return type;
            }
        }
    }
}
