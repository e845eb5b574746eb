package com.a3733.gamebox.bean;

import java.io.Serializable;
import java.util.List;

public class JBeanGitfCenter extends JBeanBase implements Serializable {
    private List<BeanGame> data;

    public List<BeanGame> getData() {
        return data;
    }
}
