/*
 * Data holder for one app's details (name, package, icon, paths, size, version strings and data
 * directory), plus an optional linked BeanGame and a selection flag that SelectManager.Selectable
 * reads and writes. Fields are public and also reachable through getters and setters; only
 * getDataDir and getPackageName substitute an empty string for null. The icon and PackageInfo are
 * transient, so serializers that honour the modifier skip them and they come back null after a
 * round trip.
 */
package appinfo;

import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import selection.SelectManager;

import com.a3733.gamebox.bean.BeanGame;

public class AppInfo implements SelectManager.Selectable{
    //应用程序的名称
    public String appName;
    //包名
    public String packageName;
    //应用程序的图标
    public transient Drawable appIcon;
    // 应用程序图标路径
    public String apkIconPath;
    //应用程序所在的路径
    public String apkPath;
    //应用程序的大小
    public String size;
    //应用程序的版本号
    public String version;

    //应用程序数据目录
    public String dataDir;
    //应用程序的版本号
    public int versionCode;

    public transient PackageInfo packageInfo;

    /**
     * Optional linked game record; null until setBeanGame is called.
     */
    public BeanGame beanGame;
    //是否选中
    public boolean isSelected;
    /**
     * -1 is the value kept until setUserId is called.
     */
    public int userId = -1;

    public String getApkIconPath() {
        return apkIconPath;
    }

    public String getApkPath() {
        return apkPath;
    }

    public Drawable getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public BeanGame getBeanGame() {
        return beanGame;
    }

    public String getDataDir() { return dataDir != null ? dataDir : ""; }

    public PackageInfo getPackageInfo() {
        return packageInfo;
    }

    public String getPackageName() {
        return packageName != null ? packageName : "";
    }

    public String getSize() {
        return size;
    }

    /**
     * Required by SelectManager.Selectable; it reads the public isSelected field, so direct field
     * writes and setSelected stay in step.
     */
    @Override
    public boolean isSelected() {
        return isSelected;
    }

    public int getUserId() {
        return userId;
    }

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setApkIconPath(String apkIconPath) {
        this.apkIconPath = apkIconPath;
    }

    public void setApkPath(String apkPath) { this.apkPath = apkPath; }

    public void setAppIcon(Drawable appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBeanGame(BeanGame beanGame) { this.beanGame = beanGame; }

    public void setDataDir(String dataDir) { this.dataDir = dataDir; }

    public void setPackageInfo(PackageInfo packageInfo) {
        this.packageInfo = packageInfo;
    }

    @Override
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * Null fields print as "null"; the icon and PackageInfo print through their own toString.
     */
    @Override
    public String toString() {
        return "AppInfo{" +
                "appName='" + appName + '\'' +
                ", packageName='" + packageName + '\'' +
                ", appIcon=" + appIcon +
                ", apkIconPath='" + apkIconPath + '\'' +
                ", apkPath='" + apkPath + '\'' +
                ", size='" + size + '\'' +
                ", version='" + version + '\'' +
                ", dataDir='" + dataDir + '\'' +
                ", versionCode=" + versionCode +
                ", packageInfo=" + packageInfo +
                ", beanGame=" + beanGame +
                ", isSelected=" + isSelected +
                ", userId=" + userId +
                '}';
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
