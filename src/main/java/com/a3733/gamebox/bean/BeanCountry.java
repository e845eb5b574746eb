package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanCountry implements Serializable {
    /**
     * Held as an int, so leading zeros are lost and an unset code reads as 0.
     */
    private int countryCode;
    private String name;

    public int getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(int countryCode) {
        this.countryCode = countryCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
