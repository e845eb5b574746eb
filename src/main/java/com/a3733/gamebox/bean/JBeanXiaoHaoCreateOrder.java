package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanXiaoHaoCreateOrder extends JBeanBase implements Serializable {
    /**
     * Null until assigned. Check it before reading orderId or payUrl.
     */
    private JBeanXiaoHaoCreateOrder.OrderBean data;

    public JBeanXiaoHaoCreateOrder.OrderBean getData() {
        return data;
    }

    public static class OrderBean implements Serializable {
        private String memId;
        private String orderId;
        private String payUrl;
        private String ssId;
        /**
         * This field's type must also be Serializable, or serializing the order throws
         * NotSerializableException.
         */
        private BeanTradeSnapShot tradeSnapshot;

        public String getMemId() {
            return memId;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getPayUrl() {
            return payUrl;
        }

        public String getSsId() {
            return ssId;
        }

        public BeanTradeSnapShot getTradeSnapshot() {
            return tradeSnapshot;
        }
    }
}
