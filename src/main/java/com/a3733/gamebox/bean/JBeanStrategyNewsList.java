package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanStrategyNewsList extends JBeanBase implements Serializable {
    /**
     * The items use the nested NewList type of BeanIntroduceList, not BeanIntroduceList itself.
     */
    private List<BeanIntroduceList.NewList> data;

    public List<BeanIntroduceList.NewList> getData() {
        return data;
    }
}
