/*
 * Collects fixed build settings as static final constants: the version number and name, package
 * names for this app and for related packages, two domain names, and boolean feature flags. Each
 * one is a compile-time constant, so code that reads it gets the value inlined when that code is
 * compiled. A change here therefore takes effect only after dependent code is recompiled.
 */
package com.a3733.gamebox;

public final class BuildInfo {

    /**
     * Because this constant is false, any if-block guarded by it is dead code that the compiler
     * may drop.
     */
    public static final boolean DEBUG = false;
    public static final int VERSION_CODE = 4317;
    public static final String VERSION_NAME = "6.5.9";
    public static final String BUILD_TIME = "2025-11-11 10:44:04";
    public static final String PACKAGE_NAME = "com.vendor.yzb";
    public static final String HOST_PACKAGE = "com.vendor.yzb";
    public static final String APP_NAME = "yzb";
    public static final String CHANNEL_NAME = "yzb";
    public static final String PLUGIN_PACKAGE = "com.a3733.plugin.cloud";
    public static final String EXT_PACKAGE = "com.vendor.yzb.ext";

    public static final boolean IS_CLOUD_ENABLED = true;
    public static final boolean IS_OFFLINE_MODE = false;
    public static final String APP_KEY = "wy3hl";
    public static final String DIGEST = "0C7EF1C64A8197E04A8FEC3586069256";
    public static final String PUBLISHER = "vendor";

    public static final String DOMAIN_PRIMARY = "primary-site.example";
    public static final String DOMAIN_SECONDARY = "secondary-site.example";

    // 壳包名
    public static final String SHELL_PACKAGE = "com.shellvendor.cwb";
    // IOS包名
    public static final String IOS_PACKAGE = "com.iosvendor.ios.app";
    // 本地测试包名
    public static final String TEST_PACKAGE = "com.example.demo.test3";

    public static final String UNUSED_NAME = null;
    public static final String UNUSED_TOKEN = null;
    public static final String UNUSED_VALUE = null;


}
