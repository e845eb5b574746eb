package com.a3733.gamebox.bean;

import com.a3733.gamebox.bean.cy.BeanComment;

import java.io.Serializable;
import java.util.List;

/**
 * data is the comment list itself, not wrapped in a DataBean.
 */
public class BeanUpDynamic extends JBeanBase implements Serializable {
    private List<BeanComment> data;

    public List<BeanComment> getData() {
        return data;
    }
}
