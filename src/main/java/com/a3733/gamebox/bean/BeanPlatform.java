package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Holds only a name, which stays null until filled.
 */
public class BeanPlatform implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
