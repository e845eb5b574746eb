package com.a3733.gamebox.bean;

import prize.PrizeItem;

import java.io.Serializable;

public class JBeanGoldRaffle extends JBeanBase implements Serializable {
    /**
     * Holds a single PrizeItem, unlike JBeanGoldDial, which carries a list of them.
     */
    private PrizeItem data;

    public PrizeItem getData() {
        return data;
    }
}
