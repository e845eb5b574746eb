package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The outer class declares no fields; it only adds the two nested types to JBeanBase.
 */
public class JBeanAccountSaleChooseXiaohaoList extends JBeanBase implements Serializable {
    /**
     * color and str both arrive as text, and this class applies no format check to color.
     */
    public static class StatusInfo implements Serializable {
        private String color;
        private String str;

        public String getColor() {
            return color;
        }

        public String getStr() {
            return str;
        }
    }

    /**
     * id and xhId are Strings here but xhId is an int in BeanXiaoHaoTrade and BeanXiaoHaoOrder, so
     * matching them needs a conversion.
     */
    public static class XiaohaoBean implements Serializable {
        private String id;
        private String nickname;
        /**
         * paySum is kept as the text received.
         */
        private String paySum;
        private List<BeanPlatform> platforms;
        private StatusInfo statusInfo;
        private int xhDays;
        private String xhId;

        public String getId() {
            return id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPaySum() {
            return paySum;
        }

        public List<BeanPlatform> getPlatforms() {
            return platforms;
        }

        public StatusInfo getStatusInfo() {
            return statusInfo;
        }

        public int getXhDays() {
            return xhDays;
        }

        public String getXhId() {
            return xhId;
        }
    }
}
