package com.sqbox.lib.entity.pm;

import android.content.pm.PackageInfo;

/**
 * Stand-in for SqBox's installed package and the sandbox user it belongs to.
 */
public class SqPackageInfo {
    private PackageInfo packageInfo;
    private int userId;

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
