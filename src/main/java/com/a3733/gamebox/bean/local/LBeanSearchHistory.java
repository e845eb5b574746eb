package com.a3733.gamebox.bean.local;

import java.io.Serializable;

/**
 * bigId and mId have only getters, so nothing in this class sets them. They stay null unless
 * filled from outside.
 */
public class LBeanSearchHistory implements Serializable {
    private String bigId;
    private String extra1;
    private String extra2;
    private Long id;
    private String keyword;
    private String mId;
    private String searchKeyText;
    /**
     * Reads 0 after the no-argument constructor until setType is called.
     */
    private int type;
    private long updatedAt;

    public LBeanSearchHistory() {
    }

    /**
     * Leaves bigId and mId null. id may be null for a row not yet stored.
     */
    public LBeanSearchHistory(Long id, String searchKeyText, String keyword, long updatedAt, int type, String extra1,
                              String extra2) {
        this.id = id;
        this.searchKeyText = searchKeyText;
        this.keyword = keyword;
        this.updatedAt = updatedAt;
        this.type = type;
        this.extra1 = extra1;
        this.extra2 = extra2;
    }

    public String getBigId() {
        return bigId;
    }

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }

    public String getExtra2() {
        return extra2;
    }

    public void setExtra2(String extra2) {
        this.extra2 = extra2;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getMId() {
        return mId;
    }

    public String getSearchKeyText() {
        return searchKeyText;
    }

    public void setSearchKeyText(String searchKeyText) {
        this.searchKeyText = searchKeyText;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }
}
