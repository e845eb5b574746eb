package com.sqbox.lib.fake.frameworks;

import android.content.pm.PackageInfo;

/**
 * Stand-in for SqBox's package manager of sandboxed apps. No sandbox is available here, so it
 * knows no package.
 */
public class BPackageManager {
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return null;
    }
}
