package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer for the action list. Everything beyond code and msg sits in data, which stays null
 * when nothing assigns it.
 */
public class JBeanActionList extends JBeanBase implements Serializable {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data implements Serializable {
        private List<BeanMySelfFunction> list;
        /**
         * Grouped form of the entries. Each inner list is one group, and it is kept separate from
         * the flat list.
         */
        private List<List<BeanMySelfFunction>> listV2;
        private int modularVersion;
        private JBeanActionList.Data.UserAdBean userAd;

        public List<BeanMySelfFunction> getList() {
            return list;
        }

        public List<List<BeanMySelfFunction>> getListV2() {
            return listV2;
        }

        public int getModularVersion() {
            return modularVersion;
        }

        public JBeanActionList.Data.UserAdBean getUserAd() {
            return userAd;
        }

        /**
         * Entry with an action code, a banner image url and a web url.
         */
        public static class UserAdBean implements Serializable {
            private int action_code;
            private String banner_url;
            private String web_url;

            public int getAction_code() {
                return action_code;
            }

            public String getBanner_url() {
                return banner_url;
            }

            public String getWeb_url() {
                return web_url;
            }
        }
    }
}
