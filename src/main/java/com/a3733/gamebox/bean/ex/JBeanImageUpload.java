package com.a3733.gamebox.bean.ex;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class JBeanImageUpload extends JBeanBase implements Serializable {
    private String data;

    public String getData() {
        return data;
    }
}
