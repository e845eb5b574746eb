package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanReadPointStatus extends JBeanBase implements Serializable {
    /**
     * This shares JBeanUserRegression.DataBean, so its boolean flags default to false when absent.
     */
    private JBeanUserRegression.DataBean data;

    public JBeanUserRegression.DataBean getData() {
        return data;
    }
}
