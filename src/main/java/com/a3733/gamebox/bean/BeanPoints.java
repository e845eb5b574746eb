package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * num is a primitive int, so a missing value reads as 0.
 */
public class BeanPoints implements Serializable {
    private int num;

    public int getNum() {
        return num;
    }
}
