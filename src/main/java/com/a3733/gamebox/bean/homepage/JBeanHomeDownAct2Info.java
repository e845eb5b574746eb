package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * The outer class declares no fields, so it carries nothing beyond JBeanBase. Only its nested
 * types hold data.
 */
public class JBeanHomeDownAct2Info extends JBeanBase implements Serializable {
    public static class DataBean implements Serializable {
        public static class ListBean implements Serializable {
            public static class LoginTaskBean implements Serializable {
                public static class InfoBean implements Serializable {
                    /**
                     * money and reachMoney are Strings. Compared as text, "10" sorts before "9",
                     * so parse them before comparing amounts.
                     */
                    public static class CouponBean implements Serializable {
                        private String money;
                        private String reachMoney;

                        public String getMoney() {
                            return money;
                        }

                        public String getReachMoney() {
                            return reachMoney;
                        }
                    }
                }
            }

            /**
             * Separate from the TotalBean in JBeanHomeDownActInfo. This one has level, but no id,
             * cardType or gold.
             */
            public static class TotalBean implements Serializable {
                private String control;
                private String img;
                private boolean isReceive;
                private String level;
                private String title;

                public String getControl() {
                    return control;
                }

                public String getImg() {
                    return img;
                }

                /**
                 * Getter for isReceive is getIsReceive, so bean introspection names the property
                 * "isReceive".
                 */
                public boolean getIsReceive() {
                    return isReceive;
                }

                public String getLevel() {
                    return level;
                }

                public String getTitle() {
                    return title;
                }
            }
        }
    }
}
