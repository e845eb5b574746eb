package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanGameSpecialZone implements Serializable {
    /**
     * Only id and section_name have setters; classId and name can change only by writing the
     * fields directly.
     */
    private String classId;
    private String id;
    private String name;
    private String section_name;

    public String getClassId() {
        return classId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }
}
