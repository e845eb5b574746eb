package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class MyZhListData extends JBeanBase implements Serializable {
    private List<MyZhItemBean> data;

    public List<MyZhItemBean> getData() {
        return data;
    }
}
