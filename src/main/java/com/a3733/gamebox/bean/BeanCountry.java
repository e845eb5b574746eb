package com.a3733.gamebox.bean;

import java.io.Serializable;

public class BeanCountry implements Serializable {
    private int countryCode;

    public int getCountryCode() {
        return countryCode;
    }
}
