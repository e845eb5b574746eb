package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class ZhBuyGameOrderData extends JBeanBase implements Serializable {
    private CreateBuyGameOrder data;

    public CreateBuyGameOrder getData() {
        return data;
    }

    public void setData(CreateBuyGameOrder data) {
        this.data = data;
    }
}
