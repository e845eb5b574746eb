package com.a3733.gamebox.vest.zuhao.bean;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;
import java.util.List;

public class ZhListData extends JBeanBase implements Serializable {
    private List<ZhItemBean> data;

    public List<ZhItemBean> getData() {
        return data;
    }
}
