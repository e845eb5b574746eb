package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class BeanUnReadCount extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * sum is a primitive int, so an absent count reads as 0.
     */
    public static class DataBean implements Serializable {
        private int sum;

        public int getSum() {
            return sum;
        }
    }
}
