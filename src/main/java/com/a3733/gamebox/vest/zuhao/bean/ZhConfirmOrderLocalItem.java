package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;

public class ZhConfirmOrderLocalItem implements Serializable {
    private double price;
    private int resId;
    private String title;

    public ZhConfirmOrderLocalItem(String title, int resId) {
        this.title = title;
        this.resId = resId;
    }

    public ZhConfirmOrderLocalItem(String title, double price) {
        this.title = title;
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public int getResId() {
        return resId;
    }

    public String getTitle() {
        return title;
    }
}
