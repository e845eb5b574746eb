package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * This class is read-only. version_code is an int, so an absent value reads as 0.
 */
public class BeanCloudApkInfo implements Serializable {
    private String package_name;
    private String signature;
    private int version_code;

    public String getPackage_name() {
        return package_name;
    }

    public String getSignature() {
        return signature;
    }

    public int getVersion_code() {
        return version_code;
    }
}
