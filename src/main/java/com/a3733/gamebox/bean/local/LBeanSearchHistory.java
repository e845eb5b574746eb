package com.a3733.gamebox.bean.local;

import java.io.Serializable;

public class LBeanSearchHistory implements Serializable {
    private String searchKeyText;

    public String getSearchKeyText() {
        return searchKeyText;
    }
}
