package com.a3733.gamebox.bean.homepage;

import java.io.Serializable;

/**
 * Wraps a single content string, which is null when the payload omits it.
 */
public class BeanHomeRebate implements Serializable {
    private String content;

    public String getContent() {
        return content;
    }
}
