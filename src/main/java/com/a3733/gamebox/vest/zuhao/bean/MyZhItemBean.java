package com.a3733.gamebox.vest.zuhao.bean;

import java.io.Serializable;

public class MyZhItemBean implements Serializable {
    private String account;
    private long create_time;
    private String newstext;
    private String password;
    private String price;
    private String server;
    private String time;
    private String title;
    private String titlepic;

    public String getAccount() {
        return account;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getNewstext() {
        return newstext;
    }

    public String getPassword() {
        return password;
    }

    public String getPrice() {
        return price;
    }

    public String getServer() {
        return server;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public String getTitlepic() {
        return titlepic;
    }
}
