package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * data is a bare boolean and reads false when nothing assigns it.
 */
public class JBeanBaseBoolean extends JBeanBase implements Serializable {
    private boolean data;

    public boolean isData() {
        return data;
    }
}
