package com.a3733.gamebox.bean.question;

import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

public class JBeanGameQuestionDetail extends JBeanBase implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
    }
}
