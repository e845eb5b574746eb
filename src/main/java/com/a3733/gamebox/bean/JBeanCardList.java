package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanCardList extends JBeanBase implements Serializable {
    private List<BeanCard> data;

    public List<BeanCard> getData() {
        return data;
    }
}
