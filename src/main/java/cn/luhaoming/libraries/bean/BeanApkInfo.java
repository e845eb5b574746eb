package cn.luhaoming.libraries.bean;

import java.io.Serializable;

/**
 * An installed package as sent to the server: package name, version code and version name.
 */
public class BeanApkInfo implements Serializable {
    /**
     * There are no getters, so only reflection-based serialization reads these fields.
     */
    private String packageName;
    private int versionCode;
    private String version;

    public BeanApkInfo(String packageName, int versionCode, String version) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.version = version;
    }
}
