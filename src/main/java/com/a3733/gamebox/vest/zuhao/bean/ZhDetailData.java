package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class ZhDetailData extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        private ZhItemBean game;

        public ZhItemBean getGame() {
            return game;
        }
    }
}
