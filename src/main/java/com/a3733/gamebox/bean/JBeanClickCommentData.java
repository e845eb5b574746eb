package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.JBeanCommentList;

import java.io.Serializable;

public class JBeanClickCommentData extends JBeanBase implements Serializable {
    private JBeanCommentList.DataBean data;

    public JBeanCommentList.DataBean getData() {
        return data;
    }
}
