package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanXiaoHaoPaySum extends JBeanBase implements Serializable {
    private JBeanXiaoHaoPaySum.PaySumBean data;

    public JBeanXiaoHaoPaySum.PaySumBean getData() {
        return data;
    }

    public static class PaySumBean implements Serializable {
        /**
         * A float, so large amounts lose cents: 123456.78 becomes 123456.78125.
         */
        private float paySum;
        private int recycleGold;
        /**
         * recycleGold and recyclePtb are separate int totals. Each reads 0 when unset.
         */
        private int recyclePtb;

        public float getPaySum() {
            return paySum;
        }

        public int getRecycleGold() {
            return recycleGold;
        }

        public int getRecyclePtb() {
            return recyclePtb;
        }
    }
}
