package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanClockIn extends JBeanBase implements Serializable {
    private DataBean data;
    private long time;

    public DataBean getData() {
        return data;
    }

    public long getTime() {
        return time;
    }

    public static class DataBean implements Serializable {
        private String btnCornerText;
        private String noSvipText;
        private String text1;

        public String getBtnCornerText() {
            return btnCornerText;
        }

        public String getNoSvipText() {
            return noSvipText;
        }

        public String getText1() {
            return text1;
        }

        public static class GoldBoxBean implements Serializable {
            private int boxNum;
            private int gold;
            private String goldText;
            private String icon;
            private String need_share;
            private int state;
            private String svip;
            private String title;
            private int type;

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

            public int getType() {
                return type;
            }
        }
    }

    public static class RewardInfo implements Serializable {
        private String exp;
        private int gold;
        private String svipGold;

        public String getExp() {
            return exp;
        }

        public int getGold() {
            return gold;
        }

        public String getSvipGold() {
            return svipGold;
        }
    }
}
