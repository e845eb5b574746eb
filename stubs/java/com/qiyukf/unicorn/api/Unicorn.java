package com.qiyukf.unicorn.api;

/**
 * Stand-in for the Qiyu (NetEase) customer-service SDK. There is no service to connect to here,
 * so initialising sets nothing up.
 */
public class Unicorn {
    public static void initSdk() {
    }
}
