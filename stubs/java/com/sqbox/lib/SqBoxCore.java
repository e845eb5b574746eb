package com.sqbox.lib;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sqbox.lib.app.configuration.AppLifecycleCallback;
import com.sqbox.lib.app.configuration.ClientConfiguration;
import com.sqbox.lib.delegate.TaskDescriptionDelegate;
import com.sqbox.lib.entity.BUserInfo;
import com.sqbox.lib.entity.pm.InstallResult;
import com.sqbox.lib.fake.frameworks.BPackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the SqBox virtual-app sandbox. It keeps the apps installed into it (one user, 0):
 * an app of the device or an APK file is recorded with a data folder of its own, listed and
 * uninstalled. No sandbox runtime is available here to run them: a launch starts nothing and
 * shows that the sandbox is not available, or that the app is not installed in it.
 */
public class SqBoxCore {
    public static final String NOT_AVAILABLE = "沙盒运行环境不可用";
    public static final String NOT_INSTALLED = "应用未安装到沙盒中";

    private static final SqBoxCore INSTANCE = new SqBoxCore();
    private static final BPackageManager PACKAGE_MANAGER = new BPackageManager();

    private Context context;
    /** The packages installed in the sandbox, by user, then by package name. */
    private final Map<Integer, Map<String, PackageInfo>> installed = new LinkedHashMap<>();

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
        List<BUserInfo> users = new ArrayList<>();
        BUserInfo user = new BUserInfo();
        user.id = 0;
        user.name = "0";
        users.add(user);
        return users;
    }

    public synchronized List<PackageInfo> getInstalledPackages(int flags, int userId) {
        return new ArrayList<>(packages(userId).values());
    }

    public int getPackageUsableUserId(String packageName) {
        return 0;
    }

    public synchronized boolean isInstalled(String packageName, int userId) {
        return packages(userId).containsKey(packageName);
    }

    /** Installs an app of the device into the sandbox. */
    public InstallResult installPackageAsUser(String packageName, int userId) {
        try {
            return install(context.getPackageManager().getPackageInfo(packageName, 0), userId);
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return new InstallResult().installError(packageName + " 未安装");
        }
    }

    /** Installs an APK file into the sandbox. */
    public InstallResult installPackageAsUser(File apk, int userId) {
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageArchiveInfo(apk.getPath(), 0);
        } catch (RuntimeException e) {
            // not an APK the package manager can read
        }
        if (info == null || info.applicationInfo == null) {
            return new InstallResult().installError("安装包解析失败");
        }
        info.applicationInfo.sourceDir = apk.getPath();
        info.applicationInfo.publicSourceDir = apk.getPath();
        return install(info, userId);
    }

    private synchronized InstallResult install(PackageInfo info, int userId) {
        packages(userId).put(info.packageName, info);
        dataDir(info.packageName, userId).mkdirs();
        InstallResult result = new InstallResult();
        result.packageName = info.packageName;
        return result;
    }

    public synchronized void uninstallPackageAsUser(String packageName, int userId) {
        packages(userId).remove(packageName);
        dataDir(packageName, userId).delete();
    }

    public synchronized PackageInfo getPackageInfo(String packageName, int userId) {
        return packages(userId).get(packageName);
    }

    private Map<String, PackageInfo> packages(int userId) {
        return installed.computeIfAbsent(userId, id -> new LinkedHashMap<>());
    }

    /** The folder the sandbox keeps an installed app's data in, under the host's data folder. */
    private File dataDir(String packageName, int userId) {
        return new File(context.getApplicationInfo().dataDir, "sandbox/data/user/" + userId + "/" + packageName);
    }

    /** Nothing can run in the sandbox here: says so, or that the app is not in it. */
    public boolean launchApk(String packageName, int userId) {
        String message = isInstalled(packageName, userId) ? NOT_AVAILABLE : NOT_INSTALLED;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        return false;
    }

    public boolean launchApkWithExtra(String packageName, int userId, String key, Bundle extra, boolean newTask) {
        return launchApk(packageName, userId);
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
