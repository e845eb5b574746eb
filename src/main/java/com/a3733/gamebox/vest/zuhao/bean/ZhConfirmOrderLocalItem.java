package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;

public class ZhConfirmOrderLocalItem implements Serializable {
    private double price;
    private String resId;
    private String title;

    public double getPrice() {
        return price;
    }

    public String getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
