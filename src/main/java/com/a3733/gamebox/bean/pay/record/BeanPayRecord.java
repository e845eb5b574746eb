package com.a3733.gamebox.bean.pay.record;

import java.io.Serializable;

/**
 * payAmount is kept as text, so any arithmetic needs parsing first. closed is the only field with
 * a setter, so it alone can change after the record is filled.
 */
public class BeanPayRecord implements Serializable {
    private int closed;
    private long createTime;
    private String gameName;
    private String orderId;
    private String payAmount;
    private String pw;
    private int status;

    public int getClosed() {
        return closed;
    }

    public void setClosed(int closed) {
        this.closed = closed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getGameName() {
        return gameName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPayAmount() {
        return payAmount;
    }

    public String getPw() {
        return pw;
    }

    public int getStatus() {
        return status;
    }
}
