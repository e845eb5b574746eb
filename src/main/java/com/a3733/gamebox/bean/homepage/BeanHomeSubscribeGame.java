package com.a3733.gamebox.bean.homepage;

import java.io.Serializable;

/**
 * Wraps a single notice string, which is null when the payload omits it.
 */
public class BeanHomeSubscribeGame implements Serializable {
    private String noticeWord;

    public String getNoticeWord() {
        return noticeWord;
    }
}
