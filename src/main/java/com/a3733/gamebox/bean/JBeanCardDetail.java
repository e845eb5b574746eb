package com.a3733.gamebox.bean;

import java.io.Serializable;

public class JBeanCardDetail extends JBeanBase implements Serializable {
    private JBeanXiaoHaoChooseAccount.DataBean data;

    public JBeanXiaoHaoChooseAccount.DataBean getData() {
        return data;
    }
}
