package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * This class is read-only. Note that cateID and classId are separate fields with different
 * capitalisation.
 */
public class BeanClassifyIndex implements Serializable {
    private String cateID;
    private String classId;
    private String title;

    public String getCateID() {
        return cateID;
    }

    public String getClassId() {
        return classId;
    }

    public String getTitle() {
        return title;
    }
}
