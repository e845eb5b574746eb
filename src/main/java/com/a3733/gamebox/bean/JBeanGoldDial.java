package com.a3733.gamebox.bean;

import prize.PrizeItem;

import java.io.Serializable;
import java.util.List;

public class JBeanGoldDial extends JBeanBase implements Serializable {
    /**
     * The list of PrizeItem sits directly in data, without a wrapper.
     */
    private List<PrizeItem> data;

    public List<PrizeItem> getData() {
        return data;
    }
}
