package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanVideoRecommend extends JBeanBase implements Serializable {
    /**
     * This reuses JBeanGameList.DataBean, the same data type as JBeanOnline.
     */
    private JBeanGameList.DataBean data;

    public JBeanGameList.DataBean getData() {
        return data;
    }
}
