package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Extra profile data. authStatus also exists on BeanUser, and nothing here keeps the two equal.
 * sex and open_index are int codes that default to 0; birthday is a String.
 */
public class BeanUserEx implements Serializable {
    private int authStatus;
    private String birthday;
    private String idCard;
    private int open_index;
    private String qq;
    private String realName;
    private int sex;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIdCard() {
        return idCard;
    }

    public int getOpen_index() {
        return open_index;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getRealName() {
        return realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
