package com.sqbox.lib.fake.frameworks;

import android.content.pm.PackageInfo;

import com.sqbox.lib.SqBoxCore;

/**
 * Stand-in for SqBox's package manager of sandboxed apps: the packages installed in the
 * {@link SqBoxCore} stand-in.
 */
public class BPackageManager {
    public PackageInfo getPackageInfo(String packageName, int flags, int userId) {
        return SqBoxCore.get().getPackageInfo(packageName, userId);
    }
}
