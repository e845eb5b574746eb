package com.a3733.gamebox.bean;

import java.io.Serializable;

/**
 * Has setters but no getters. These private fields can be read only by reflection.
 */
public class JSBeanAuthInfo extends JBeanBase implements Serializable {
    private String androidVersion;
    private String androidid;
    private String anonymousId;
    private String appName;
    /**
     * beta and test are primitives, so both read false unless set.
     */
    private boolean beta;
    private String channel;
    private String company;
    private String deviceid;
    private String imei;
    private String oaid;
    private String sdkInt;
    private String sim_operator_name;
    private boolean test;
    private String token;
    private String useEwm;
    private String uuid;
    /**
     * versionCode is an int while sdkInt is a String, so setSdkInt takes an already converted
     * value.
     */
    private int versionCode;
    private String versionName;

    public void setAndroidVersion(String androidVersion) {
        this.androidVersion = androidVersion;
    }

    public void setAndroidid(String androidid) {
        this.androidid = androidid;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBeta(boolean beta) {
        this.beta = beta;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public void setSdkInt(String sdkInt) {
        this.sdkInt = sdkInt;
    }

    public void setSim_operator_name(String sim_operator_name) {
        this.sim_operator_name = sim_operator_name;
    }

    public void setTest(boolean test) {
        this.test = test;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUseEwm(String useEwm) {
        this.useEwm = useEwm;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
