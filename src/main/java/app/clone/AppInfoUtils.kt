/*
 * Turns lists of package records into AppInfo objects, copying icon, label, package name, version,
 * APK path, data directory, the PackageInfo itself and a user id. One method takes sandbox entries
 * that carry their own user id. The other takes plain PackageInfo entries and stores -1 as the
 * user id. Both return a new list in input order, which is empty when isAdd is false or the input
 * is null.
 */
package app.clone

import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import appinfo.AppInfo
import com.sqbox.lib.entity.pm.SqPackageInfo

object AppInfoUtils {

    /**
     * Each SqPackageInfo wraps a PackageInfo, so every field is read through
     * packageInfo.packageInfo. Icon and label come from the given PackageManager, using that
     * PackageInfo's applicationInfo.
     */
    fun buildAppInfoList(packageManager: PackageManager, packageInfos: List<SqPackageInfo>?, isAdd: Boolean = true): List<AppInfo> {
        val list = mutableListOf<AppInfo>()
        // isAdd false returns an empty list even when packages are passed in.
        if (isAdd && packageInfos != null) {
            for (packageInfo in packageInfos) {
                val appInfo = AppInfo().apply {
                    setAppIcon(packageManager.getApplicationIcon(packageInfo.packageInfo.applicationInfo))
                    setAppName(packageManager.getApplicationLabel(packageInfo.packageInfo.applicationInfo).toString())
                    setPackageName(packageInfo.packageInfo.packageName)
                    setVersion(packageInfo.packageInfo.versionName)
                    setVersionCode(packageInfo.packageInfo.versionCode)
                    setApkPath(packageInfo.packageInfo.applicationInfo.sourceDir)
                    setDataDir(packageInfo.packageInfo.applicationInfo.dataDir)
                    setPackageInfo(packageInfo.packageInfo)
                    setUserId(packageInfo.userId)
                }
                list.add(appInfo)
            }
        }
        return list
    }

    fun buildPackageInfoList(packageManager: PackageManager, packageInfos: List<PackageInfo>?, isAdd: Boolean = true): List<AppInfo> {
        val list = mutableListOf<AppInfo>()
        if (isAdd && packageInfos != null) {
            for (packageInfo in packageInfos) {
                val appInfo = AppInfo().apply {
                    setAppIcon(packageManager.getApplicationIcon(packageInfo.applicationInfo))
                    setAppName(packageManager.getApplicationLabel(packageInfo.applicationInfo).toString())
                    setPackageName(packageInfo.packageName)
                    setVersion(packageInfo.versionName)
                    setVersionCode(packageInfo.versionCode)
                    setApkPath(packageInfo.applicationInfo.sourceDir)
                    setDataDir(packageInfo.applicationInfo.dataDir)
                    setPackageInfo(packageInfo)
                    // Every entry built here gets user id -1, unlike buildAppInfoList, which
                    // copies SqPackageInfo.userId.
                    setUserId(-1)
                }
                list.add(appInfo)
            }
        }
        return list
    }
}
