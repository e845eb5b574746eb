package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.cwbgamebox.bean.CreateBuyGameOrder;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class ZhBuyGameOrderData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private CreateBuyGameOrder.Data data;

        public CreateBuyGameOrder.Data getData() {
            return data;
        }
    }
}
