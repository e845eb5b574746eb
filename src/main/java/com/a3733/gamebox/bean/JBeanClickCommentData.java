package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

/**
 * data is a list of id and title pairs.
 */
public class JBeanClickCommentData extends JBeanBase implements Serializable {
    private List<BeanIdTitle> data;

    public List<BeanIdTitle> getData() {
        return data;
    }
}
