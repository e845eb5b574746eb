package com.sqbox.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.sqbox.lib.app.configuration.AppLifecycleCallback;
import com.sqbox.lib.app.configuration.ClientConfiguration;
import com.sqbox.lib.delegate.TaskDescriptionDelegate;
import com.sqbox.lib.entity.BUserInfo;
import com.sqbox.lib.entity.pm.InstallResult;
import com.sqbox.lib.fake.frameworks.BPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the SqBox virtual-app sandbox. No sandbox runtime is available here: it has no
 * users and no packages, installs answer an error saying so, and launches start nothing.
 */
public class SqBoxCore {
    public static final String NOT_AVAILABLE = "sandbox is not available";

    private static final SqBoxCore INSTANCE = new SqBoxCore();
    private static final BPackageManager PACKAGE_MANAGER = new BPackageManager();

    private Context context;

    public static SqBoxCore get() {
        return INSTANCE;
    }

    public static BPackageManager getBPackageManager() {
        return PACKAGE_MANAGER;
    }

    public void doAttachBaseContext(Context context, ClientConfiguration configuration) {
        this.context = context;
    }

    public void doCreateNew(TaskDescriptionDelegate delegate) {
    }

    public void addAppLifecycleCallback(AppLifecycleCallback callback) {
    }

    public void addPackageObserver() {
    }

    public boolean isPluginProcess() {
        return false;
    }

    public boolean isServerProcess() {
        return false;
    }

    public List<BUserInfo> getUsers() {
        return new ArrayList<>();
    }

    public List<PackageInfo> getInstalledPackages(int flags, int userId) {
        return new ArrayList<>();
    }

    public int getPackageUsableUserId(String packageName) {
        return 0;
    }

    public boolean isInstalled(String packageName, int userId) {
        return false;
    }

    public InstallResult installPackageAsUser(String packageName, int userId) {
        return new InstallResult().installError(NOT_AVAILABLE);
    }

    public InstallResult installPackageAsUser(File apk, int userId) {
        return new InstallResult().installError(NOT_AVAILABLE);
    }

    public void uninstallPackageAsUser(String packageName, int userId) {
    }

    public boolean launchApk(String packageName, int userId) {
        return false;
    }

    public boolean launchApkWithExtra(String packageName, int userId, String key, Bundle extra, boolean newTask) {
        return false;
    }

    public void stopPackage(String packageName, int userId) {
    }

    public void clearPackage(String packageName, int userId) {
    }

    /** Where a sandboxed app's external files would live. */
    public File getExternalFileDir(String packageName, int userId) {
        File base = context == null ? new File("sqbox") : context.getExternalFilesDir(null);
        return new File(base, "sqbox/" + userId + "/" + packageName);
    }

    public String getAdPluginPkgName() {
        return null;
    }

    public Intent getAdPluginIntent() {
        return null;
    }

    public long getTimerDuration() {
        return 0;
    }

    public boolean isGameShowInterstitial(String packageName) {
        return false;
    }
}
