package com.a3733.gamebox.bean.uc;

import com.a3733.gamebox.bean.BeanUser;
import com.a3733.gamebox.bean.JBeanBase;

import java.io.Serializable;

/**
 * data is a BeanUser rather than a type of its own. It is null when never filled.
 */
public class JBeantTotalDayGold extends JBeanBase implements Serializable {
    private BeanUser data;

    public BeanUser getData() {
        return data;
    }
}
