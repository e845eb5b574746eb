package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * This class is read-only. qq and qqUrl stay null when absent.
 */
public class BeanConfigKefu implements Serializable {
    private String qq;
    private String qqUrl;

    public String getQq() {
        return qq;
    }

    public String getQqUrl() {
        return qqUrl;
    }
}
