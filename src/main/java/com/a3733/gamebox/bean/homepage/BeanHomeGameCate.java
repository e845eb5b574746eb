package com.a3733.gamebox.bean.homepage;

import com.a3733.gamebox.bean.BeanGameCate;
import java.util.List;
import java.io.Serializable;

/**
 * Titled group of categories. list is null, not empty, when absent.
 */
public class BeanHomeGameCate implements Serializable {
    private String title;
    private List<BeanGameCate> list;

    public String getTitle() {
        return title;
    }

    public List<BeanGameCate> getList() {
        return list;
    }
}
