package com.a3733.gamebox.bean.question;

import com.a3733.gamebox.bean.BeanUser;

import java.io.Serializable;

/**
 * content and self can be changed after filling; user cannot. self reads false when unset.
 */
public class BeanAnswerDetail implements Serializable {
    private String content;
    private boolean self;
    private BeanUser user;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isSelf() {
        return self;
    }

    public void setSelf(boolean self) {
        this.self = self;
    }

    public BeanUser getUser() {
        return user;
    }
}
