package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * The envelope every server answer shares: a result code and a message; subclasses add their data.
 */
public class JBeanBase implements Serializable {

    /**
     * Every subclass and nested type implements Serializable as well. Java serialization writes
     * each non-null field, so a field type that is not serializable fails with
     * NotSerializableException.
     */
    private int code;
    private String msg;

    /**
     * code is an int and reads 0 when nothing assigns it.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The setters let callers fill or overwrite code and msg themselves.
     */
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
