package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Read-only: with no setters, is_ok stays false and title null until the fields are written
 * directly.
 */
public class BeanGameLabel implements Serializable {
    private boolean is_ok;
    private String title;

    public boolean getIs_ok() {
        return is_ok;
    }

    public String getTitle() {
        return title;
    }
}
