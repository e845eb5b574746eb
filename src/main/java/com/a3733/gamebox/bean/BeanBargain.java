package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * One bargain record. Only status has a setter; every other field is read-only after loading.
 */
public class BeanBargain implements Serializable {
    private String id;
    private String nickname;
    private long createTime;
    private String amount;
    private int status;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
