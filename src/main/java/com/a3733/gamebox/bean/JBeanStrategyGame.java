package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanStrategyGame extends JBeanBase implements Serializable {
    /**
     * The stored list is returned directly and is null when never set.
     */
    private List<BeanIntroduceList> data;

    public List<BeanIntroduceList> getData() {
        return data;
    }
}
