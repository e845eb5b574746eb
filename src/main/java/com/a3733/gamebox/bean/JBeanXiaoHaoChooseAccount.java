package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Response for choosing an account. Every nested type is Serializable, and every field type it
 * references must be too, or serializing this bean throws NotSerializableException.
 */
public class JBeanXiaoHaoChooseAccount extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * Held apart from list. Nothing here requires it to match any entry of list.
         */
        private JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean lastLogin;
        private List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> list;
        private String text;

        public JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean getLastLogin() {
            return lastLogin;
        }

        public List<JBeanXiaoHaoChooseAccount.DataBean.XiaoHaoAccountBean> getList() {
            return list;
        }

        public String getText() {
            return text;
        }

        public static class XiaoHaoAccountBean implements Serializable {
            private String id;
            private String nickname;
            /**
             * May be null. Check it before reading the role name, area or level.
             */
            private RoleInfo roleInfo;
            /**
             * A second identifier next to id. Nothing here derives one from the other.
             */
            private String xhId;

            public String getId() {
                return id;
            }

            public String getNickname() {
                return nickname;
            }

            public RoleInfo getRoleInfo() {
                return roleInfo;
            }

            public String getXhId() {
                return xhId;
            }

            public static class RoleInfo implements Serializable {
                private String roleAreaName;
                private String roleName;
                private String roleLevel;

                public String getRoleAreaName() {
                    return roleAreaName;
                }

                public String getRoleName() {
                    return roleName;
                }

                public String getRoleLevel() {
                    return roleLevel;
                }
            }
        }
    }
}
