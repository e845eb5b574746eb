package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Server answer. points sits at the top level beside data.
 */
public class JBeanClockInHelpOrGold extends JBeanBase implements Serializable {
    private DataBean data;
    private List<BeanPoints> points;

    public DataBean getData() {
        return data;
    }

    public List<BeanPoints> getPoints() {
        return points;
    }

    public static class DataBean implements Serializable {
        private boolean get_box;
        private String gold;
        /**
         * need_share is a boolean here, read through getNeed_share rather than an is-prefixed
         * getter.
         */
        private boolean need_share;
        private PopBean popBean;
        private Share_infoBean share_info;
        private boolean svip;

        public boolean isGet_box() {
            return get_box;
        }

        public String getGold() {
            return gold;
        }

        public boolean getNeed_share() {
            return need_share;
        }

        public PopBean getPopBean() {
            return popBean;
        }

        public Share_infoBean getShare_info() {
            return share_info;
        }

        public boolean isSvip() {
            return svip;
        }

        /**
         * Pop-up text. diffDay is an int and reads 0 when nothing assigns it.
         */
        public static class PopBean implements Serializable {
            private int diffDay;
            private String nextBoxText;
            private String svip_text;

            public int getDiffDay() {
                return diffDay;
            }

            public String getNextBoxText() {
                return nextBoxText;
            }

            public String getSvip_text() {
                return svip_text;
            }
        }

        /**
         * Share content: image, text, title and url, all Strings.
         */
        public static class Share_infoBean implements Serializable {
            private String image;
            private String text;
            private String title;
            private String url;

            public String getImage() {
                return image;
            }

            public String getText() {
                return text;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
