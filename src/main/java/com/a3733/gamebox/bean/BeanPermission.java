package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * A read-only pair; name and desc stay null until the fields are written.
 */
public class BeanPermission implements Serializable {
    private String name;
    private String desc;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
