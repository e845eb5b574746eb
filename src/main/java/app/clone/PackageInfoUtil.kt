package app.clone

import android.content.Context
import android.content.pm.PackageManager

object PackageInfoUtil {
    /**
     * Check if a package is installed
     *
     * @param context the context of the `Activity` of the `Fragment`.
     * @param packageName the target package's name.
     */
    fun isPackageInstalled(context: Context?, packageName: String?): Boolean {
        var installed = false
        // A null or empty package name, or a null context, counts as not installed.
        if (context != null && packageName != null && packageName.isNotEmpty()) {
            installed = try {
                // Only the thrown exception matters; the returned info is unused.
                context.packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
                true
            } catch (e: Exception) {
                false
            }
        }
        return installed
    }

    fun getFirstInstallTime(context: Context?, packageName: String?): Long {
        // 0 means unknown: bad input or a package not found, so callers can't tell these apart
        // from a real timestamp.
        if (context == null || packageName == null || packageName.isEmpty()) return 0

        val packageManager = context.packageManager
        return try {
            // Milliseconds since the epoch, as reported by PackageInfo.
            packageManager.getPackageInfo(packageName, 0).firstInstallTime
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }
}
