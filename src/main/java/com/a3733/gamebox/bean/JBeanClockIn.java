package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer for clock-in. time sits beside data at the top level, not inside it.
 */
public class JBeanClockIn extends JBeanBase implements Serializable {
    private DataBean data;
    /**
     * A long that reads 0 when nothing assigns it.
     */
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean implements Serializable {
        private String btnCornerText;
        /**
         * Dates are held as Strings, and no parsing happens in this class.
         */
        private List<String> clockInDate;
        private int continuousDay;
        /**
         * gold is an int here while goldNum is a String. They are separate fields and neither is
         * derived from the other.
         */
        private int gold;
        private List<GoldBoxBean> goldBoxList;
        private String goldNum;
        private boolean is_open_new_role;
        /**
         * A list of lines, not one String.
         */
        private List<String> noSvipText;
        private List<String> repairDate;
        private RewardInfo rewardInfo;
        /**
         * Reads 0 when nothing assigns it.
         */
        private int surplusRepairNum;
        private boolean svip;
        private String text1;
        private String title;
        private String update_msg;

        public String getBtnCornerText() {
            return btnCornerText;
        }

        public List<String> getClockInDate() {
            return clockInDate;
        }

        public int getContinuousDay() {
            return continuousDay;
        }

        public int getGold() {
            return gold;
        }

        public List<GoldBoxBean> getGoldBoxList() {
            return goldBoxList;
        }

        public String getGoldNum() {
            return goldNum;
        }

        public boolean isIs_open_new_role() {
            return is_open_new_role;
        }

        public List<String> getNoSvipText() {
            return noSvipText;
        }

        public List<String> getRepairDate() {
            return repairDate;
        }

        public RewardInfo getRewardInfo() {
            return rewardInfo;
        }

        public int getSurplusRepairNum() {
            return surplusRepairNum;
        }

        public boolean isSvip() {
            return svip;
        }

        public String getText1() {
            return text1;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdate_msg() {
            return update_msg;
        }

        /**
         * One gold box. need_share and svip are Strings here, while state is an int. The same
         * names in JBeanClockInHelpOrGold are booleans.
         */
        public static class GoldBoxBean implements Serializable {
            private int boxNum;
            private int gold;
            private String goldText;
            private String icon;
            private String need_share;
            private int state;
            private String svip;
            private String title;
            private String type;

            public int getBoxNum() {
                return boxNum;
            }

            public int getGold() {
                return gold;
            }

            public String getGoldText() {
                return goldText;
            }

            public String getIcon() {
                return icon;
            }

            public String getNeed_share() {
                return need_share;
            }

            public int getState() {
                return state;
            }

            public String getSvip() {
                return svip;
            }

            public String getTitle() {
                return title;
            }

            public String getType() {
                return type;
            }
        }
    }

    /**
     * Reward amounts, all as Strings. It is declared on the outer class, but DataBean is what
     * refers to it.
     */
    public static class RewardInfo implements Serializable {
        private String exp;
        private String gold;
        private String svipGold;

        public String getExp() {
            return exp;
        }

        public String getGold() {
            return gold;
        }

        public String getSvipGold() {
            return svipGold;
        }
    }
}
