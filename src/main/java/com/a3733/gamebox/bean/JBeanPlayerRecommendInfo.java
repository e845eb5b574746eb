package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanPlayerRecommendInfo extends JBeanBase implements Serializable {
    /**
     * This reuses the list item type of JBeanPlayerRecommendList, so editing DataList changes both
     * responses.
     */
    private JBeanPlayerRecommendList.DataBean.DataList data;

    public JBeanPlayerRecommendList.DataBean.DataList getData() {
        return data;
    }
}
