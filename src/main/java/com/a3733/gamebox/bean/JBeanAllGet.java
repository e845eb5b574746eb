package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Server answer with four counters. Each int reads 0 when nothing assigns it, so 0 cannot be told
 * apart from an absent value.
 */
public class JBeanAllGet extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private int conditionCount;
        private int getCount;
        private int number;
        private int successCount;

        public int getConditionCount() {
            return conditionCount;
        }

        public int getGetCount() {
            return getCount;
        }

        public int getNumber() {
            return number;
        }

        public int getSuccessCount() {
            return successCount;
        }
    }
}
