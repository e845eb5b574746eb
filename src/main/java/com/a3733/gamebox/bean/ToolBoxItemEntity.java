/*
 * Holds one tool box entry, rebuilt from a Parcel by its only constructor and described field by
 * field by toString for logging.
 */
package com.a3733.gamebox.bean;

import android.os.Parcel;

public class ToolBoxItemEntity {

    public int id;                // 编号
    public int action_code;       // 操作类型
    public String title;          // 功能标题
    public String ftitle;         // 副标题说明
    public String icon;           // 功能图标
    public boolean isNeedLogin;   // 功能页面是否需要登陆
    public String bg_img;         // 功能入口的背景图
    public boolean is_new;

    /**
     * Reads in a fixed sequence: two ints, three strings, a byte, a string, a byte. The Parcel
     * must have been written in exactly that order. Each boolean arrives as a byte, where any
     * nonzero value means true.
     */
    public ToolBoxItemEntity(Parcel in) {
        id = in.readInt();
        action_code = in.readInt();
        title = in.readString();
        ftitle = in.readString();
        icon = in.readString();
        isNeedLogin = in.readByte() != 0;
        bg_img = in.readString();
        is_new = in.readByte() != 0;
    }

    @Override
    public String toString() {
        return "ToolBoxItemEntity{" +
                "id=" + id +
                ", action_code=" + action_code +
                ", title='" + title + '\'' +
                ", ftitle='" + ftitle + '\'' +
                ", icon='" + icon + '\'' +
                ", isNeedLogin=" + isNeedLogin +
                ", bg_img='" + bg_img + '\'' +
                ", is_new=" + is_new +
                '}';
    }
}
