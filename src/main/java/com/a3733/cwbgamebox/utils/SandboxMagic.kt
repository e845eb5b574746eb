package com.a3733.cwbgamebox.utils

import app.account.AdPluginMagic
import app.account.DownloadTask
import app.account.PreferenceStore
import android.app.Activity
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.os.Build
import android.os.Bundle
import android.os.Process
import android.text.TextUtils
import android.util.Log
import androidx.core.content.FileProvider
import app.api.ApiCallback
import app.api.GameApi
import appinfo.AppInfo
import util.LogUtils
import app.clone.CloneHelper
import app.clone.PackageInfoUtil
import app.clone.SandboxPrefs
import com.a3733.cwbgamebox.bean.BeanSandBoxSort
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.gamebox.app.App
import com.a3733.gamebox.bean.SandBoxGameConfig
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.Utils
import com.sqbox.lib.SqBoxCore
import com.sqbox.lib.entity.pm.InstallResult
import com.sqbox.lib.entity.pm.SqPackageInfo
import com.sqbox.lib.utils.AbiUtils
import com.sqbox.lib.utils.Slog
import crypto.Md5Utils
import app.event.PackageHolder
import paths.SandboxPaths
import bus.RxBus
import app.taskdesc.MyTaskDescriptionDelegate
import app.taskdesc.SandboxRepository
import app.taskdesc.SandboxRepository.ProgressCallback
import app.taskdesc.SandboxRepository.SandboxRecord
import java.io.File
import java.io.FileOutputStream

object SandboxMagic {

    private val TAG = "SandboxMagic"

    private val pendingPackages: ArrayList<String> = ArrayList()

    /** Set while a removal of the sandbox extension should be answered with its install dialog. */
    var isEnabled: Boolean = false
    var loaded: Boolean = true

    fun isSandboxProcess(): Boolean = SqBoxCore.get().isPluginProcess || SqBoxCore.get().isServerProcess

    fun isSandboxProcessName(context: Context?, processName: String?): Boolean {
        if (TextUtils.isEmpty(processName)) return false
        if (context != null) {
            val list = ":core,:push,:downloader,:mini,:QuickFoxVpnServic".split(",")
            for (part in list) {
                if (processName?.contains(part) == true) return true
            }
        }
        return false
    }

    fun getCurrentProcessName(context: Context?): String? {
        return try {
            val pid: Int = Process.myPid()
            val am: ActivityManager? = context?.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            if (am != null) {
                val infos: List<ActivityManager.RunningAppProcessInfo>? = am.runningAppProcesses
                if (infos != null) {
                    for (rap in infos) {
                        if (rap.pid == pid) {
                            return rap.processName
                        }
                    }
                }
            }
            null
        } catch (e: Exception) {
            null
        }
    }

    fun getDataDirTag(dataDir: String): String = "0"
    fun isExcluded(packageName: String?): Boolean = false

    fun getSandboxPackages(): List<SqPackageInfo> {
        var list = PreferenceStore.getInstance().getSandboxAppSortNew()
        if (list.isNullOrEmpty()) {
            val oldList: List<String>? = PreferenceStore.getInstance().getSandboxAppSort()
            if (!oldList.isNullOrEmpty()) {
                list = oldList.map { item -> BeanSandBoxSort(item, 0, false) }
                PreferenceStore.getInstance().saveSandboxAppSort(null)
            }
        }

        val pkgList = this.getAllPackages()

        list = list.filter {
            pkgList.any { pkg ->
                it.packageName == pkg.getPackageInfo().packageName && it.userId == pkg.getUserId() }
        }

        PreferenceStore.getInstance().saveSandboxAppSortNew(list)

        // Installed packages follow the saved sort order
        return pkgList.sortedBy { pkg ->
            list.indexOfFirst { item -> item.packageName == pkg.getPackageInfo().packageName && item.userId == pkg.getUserId() }
        }
    }

    fun getAllPackages(): List<SqPackageInfo> {
        return try {
            val list: MutableList<SqPackageInfo> = ArrayList()
            val users = SqBoxCore.get().users

            if (users != null) {
                for (user in users) {
                    val packages = SqBoxCore.get().getInstalledPackages(0, user.id)

                    packages?.sortWith { p1, p2 -> isKnownPluginPackage(p1).compareTo(isKnownPluginPackage(p2)) }

                    if (packages != null) {
                        for (info in packages) {
                            val pkg = SqPackageInfo()
                            pkg.setPackageInfo(info)
                            pkg.setUserId(user.id)
                            list.add(pkg)
                        }
                    }
                }
            }
            list
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    fun updateSortTop(packageName: String?, userId: Int, top: Boolean = false) {
        if (packageName.isNullOrEmpty()) return

        val list = PreferenceStore.getInstance().getSandboxAppSortNew() ?.map {
            if (it.isTop && top) {
                it.isTop = false
            }
            if (it.packageName == packageName && it.userId == userId && top) {
                it.isTop = true
                it
            } else {
                it
            }
        } as MutableList<BeanSandBoxSort>

        val item = list?.firstOrNull { it.packageName == packageName }
        if (item == null) {
            list?.add(BeanSandBoxSort(packageName, userId, top))
        }

        val sortedList = list?.sortedBy { it.packageName != packageName } as MutableList<BeanSandBoxSort>

        PreferenceStore.getInstance().saveSandboxAppSortNew(sortedList)
    }

    fun isTopSort(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return PreferenceStore.getInstance().getSandboxAppSortNew() ?.firstOrNull { it.packageName == packageName } ?.isTop == true
    }

    fun hasUserMissingDefaultPackage(): Boolean {
        val users = SqBoxCore.get().users
        if (users != null) {
            for (user in users) {
                if (!isInstalled("com.example.foza.test3", user.id)) return true
            }
        }
        return false
    }

    fun hasUserMissingConfigPackage(): Boolean {
        val packageName = SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "")

        if (packageName.isNullOrEmpty()) return false

        val users = SqBoxCore.get().users

        if (users != null) {
            for (user in users) {
                if (!isInstalled(SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, ""), user.id)) return true
            }
        }
        return false
    }

    fun installToUsableUser(packageName: String, callback: (Boolean, String?) -> Unit): Int {
        var userId = -1
        val ret = runCatching {
            userId = SqBoxCore.get().getPackageUsableUserId(packageName)

            installPackage(packageName, userId, callback)
        }

        ensurePluginsInstalled(userId)

        if (ret.isFailure) {
            callback(false, ret.exceptionOrNull()?.message)
        }

        return userId
    }

    fun ensurePluginsInstalled(userId: Int) {
        try {
            if (!SandboxPaths.getAppDataDir("com.example.foza.test3", userId).exists()) {
                installApk(getFloatApkFile(App.getInstance()), userId)
            }
            val ad = SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "")
            if (!ad.isNullOrEmpty()
                && !SandboxPaths.getAppDataDir(SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, ""), userId).exists()) {
                installApk(getAdPluginFile(App.getInstance()), userId)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun installPackage(packageName: String, userId: Int, callback: (Boolean, String?) -> Unit) {
        try {
            var result: InstallResult? = SqBoxCore.get().installPackageAsUser(packageName, userId)
            if (result == null) {
                result = InstallResult().installError("安装出错了")
            }
            if (result.success) {
                updateSortTop(packageName, userId)
                RxBus.getDefault().post(PackageHolder(packageName))
            }
            if (TextUtils.isEmpty(result.msg)) {
                result.msg = ""
            }

            ensurePluginsInstalled(userId)

            callback(result.success, result.msg)
        } catch (t: Throwable) {
            callback(false, t.message)
        }
    }

    fun installWithUsableUser(apkPath: String, callback: (Boolean, String?) -> Unit) {
        var userId = -1
        val ret = runCatching {
            userId = SqBoxCore.get().getPackageUsableUserId(AppUtils.getApkInfo(apkPath)?.packageName)

            installFromPath(apkPath, userId, callback)
        }

        ensurePluginsInstalled(userId)

        if (ret.isFailure) {
            callback(false, ret.exceptionOrNull()?.message)
        }
    }

    fun installFromPath(apkPath: String, userId: Int, callback: (Boolean, String?) -> Unit) {
        try {
            var result: InstallResult? = SqBoxCore.get().installPackageAsUser(File(apkPath), userId)
            if (result == null) {
                result = InstallResult().installError("安装出错了")
            }
            if (result.success) {
                val pkg = AppUtils.getApkInfo(apkPath)
                pkg?.packageName?.let { updateSortTop(it, userId) }
                RxBus.getDefault().post(PackageHolder(pkg?.packageName))
            }
            if (TextUtils.isEmpty(result.msg)) {
                result.msg = ""
            }

            ensurePluginsInstalled(userId)

            callback(result.success, result.msg)
        } catch (t: Throwable) {
            callback(false, t.message)
        }
    }

    fun isInstalled(packageName: String?, userId: Int): Boolean {
        return try {
            if (packageName.isNullOrEmpty()) {
                false
            } else if (!hasDataDir(packageName, userId)) {
                false
            } else {
                return SqBoxCore.get().isInstalled(packageName, userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun isFloatPluginInstalled(): Boolean {
        try {
            val list = SqBoxCore.get().getInstalledPackages(0, 0)
            return list.firstOrNull { it.packageName == "com.example.foza.test3" } != null
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    fun hasDataDir(packageName: String?, userId: Int): Boolean {
        if (packageName.isNullOrEmpty()) return false
        val dir = SandboxPaths.getAppDataDir(packageName, userId)
        return dir.exists() && dir.isDirectory
    }

    fun getPackageInfo(packageName: String?, userId: Int): PackageInfo? {
        return try {
            if (packageName.isNullOrEmpty()) {
                null
            } else {
                SqBoxCore.getBPackageManager().getPackageInfo(packageName, 0, userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getVersionCode(packageName: String?, userId: Int): Long {
        if (!packageName.isNullOrEmpty() && isInstalled(packageName, userId)) {
            val info = getPackageInfo(packageName, userId)
            if (info != null) {
                return if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
            }
        }
        return 0L
    }

    fun isUpdateAvailable(packageName: String?, userId: Int, serverVersionCode: Long): Boolean {
        if (packageName.isNullOrEmpty() || !isInstalled(packageName, userId)) {
            return false
        }
        val info = getPackageInfo(packageName, userId) ?: return false
        val local = if (Build.VERSION.SDK_INT >= 28) info.longVersionCode else info.versionCode.toLong()
        return local < serverVersionCode
    }

    fun isConfigPackageOutdated(serverVersionCode: Long): Boolean {
        val packageName = SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "")
        if (packageName.isNullOrEmpty()) return false
        val users = SqBoxCore.get().users
        if (users != null) {
            for (user in users) {
                if (isUpdateAvailable(SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, ""), user.id, serverVersionCode)) {
                    return true
                }
            }
        }
        return false
    }

    fun isTestAppOutdated(serverVersionCode: Long): Boolean {
        val users = SqBoxCore.get().users
        if (users != null) {
            for (user in users) {
                if (isUpdateAvailable("com.example.foza.test3", user.id, serverVersionCode)) {
                    return true
                }
            }
        }
        return false
    }

    fun launchWithExtra(packageName: String?, userId: Int, key: String, bundle: Bundle) {
        try {
            if (packageName.isNullOrEmpty()) return
            SqBoxCore.get().launchApkWithExtra(packageName, userId, key, bundle, true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun installApk(file:File?, userId: Int) {
        if(file == null) return
        try {
            val result = SqBoxCore.get().installPackageAsUser(file, userId)
            result?.msg?.let { LogUtils.d(this, it) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun installAssetApk(activity: Activity) {
        try {
            val apkDir = activity.getDir("temp_apk", 0)
            val apkFile = File(apkDir, "temp-test.apk")
            if (apkFile.exists()) apkFile.delete()
            val fos = FileOutputStream(apkFile)
            val ins = activity.assets.open("test3-release.apk")
            val buffer = ByteArray(1024)
            var len: Int
            while (ins.read(buffer).also { len = it } > 0) fos.write(buffer, 0, len)
            ins.close()
            fos.close()
            installApk(apkFile, 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loadTestPlugin(activity: Activity) {
        GameApi.getInstance().getFloatWindowSdk(activity, "com.example.foza.test3",
            object : ApiCallback<BeanSandboxSdkInfo>() {
                override fun onOk(sdk: BeanSandboxSdkInfo?) {
                    downloadApk(activity, sdk?.newPlugin?.downloadUrl, true)
                }

                override fun onNg(errCode: Int, errMsg: String?) {
                }
            })
    }

    fun loadAdPlugin(activity: Activity) {
        GameApi.getInstance().getSandboxSdkInfo(activity, object : ApiCallback<BeanSandboxSdkInfo>() {
            override fun onOk(sdk: BeanSandboxSdkInfo?) {
                downloadApk(activity, sdk?.newPlugin?.downloadUrl, false)
            }

            override fun onNg(errCode: Int, errMsg: String?) {
            }
        })
    }

    fun getAdPluginFile(context: Context): File {
        val dir = context.getDir("adPluginApk", 0)
        return File(dir, "adPlugin.apk")
    }

    fun getFloatApkFile(context: Context): File {
        val dir = context.getDir("sandbox_float_apk", 0)
        return File(dir, "sandbox_float.apk")
    }

    fun needsPluginUpdate(context: Context, updateInfo: BeanSandboxSdkInfo.BeanInfo): Boolean {
        val installed = PackageInfoUtil.isPackageInstalled(context, "com.juliang.yzb.ext")
        val supportVersion = AppUtils.getAppVersionCode("com.juliang.yzb.ext")
        val currentVersion = AppUtils.getAppVersionCode("com.juliang.yzb.ext")
        return installed && supportVersion < 1100 && currentVersion < updateInfo.version
    }

    fun downloadApk(activity: Activity, apkUrl: String?, isFloat: Boolean) {
        if (apkUrl.isNullOrEmpty()) {
            LogUtils.d(this, "沙盒悬浮窗 $isFloat 下载失败！》》》ApkUrl=$apkUrl")
            return
        }
        val file = if (isFloat) getFloatApkFile(activity) else getAdPluginFile(activity)
        Slog.w("sandbox_float_apk", "sandbox_float_apk " + isFloat + "  " + file.absolutePath)
        file.deleteOnExit()
        DownloadTask().setContext(activity)
            .setPath(file.absolutePath)
            .setUrl(apkUrl)
            .setListener(FloatDownloadCallback(file, isFloat))
            .start()
    }

    fun attachBaseContext(app: Context) {
        try {
            SqBoxCore.get().doAttachBaseContext(app, SandboxAttachCallback())
            addLifecycleCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun addLifecycleCallback() = SqBoxCore.get().addAppLifecycleCallback(AppLifecycleCallback())

    fun registerPackageObserver() {
        try {
            SqBoxCore.get().addPackageObserver()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun register(context: Activity) {
        val migrateFilter = IntentFilter()
        migrateFilter.addAction("sqss_sandbox_migrate")
        context.registerReceiver(MigrateReceiver(), migrateFilter)
        val restoreFilter = IntentFilter()
        restoreFilter.addAction("sqss_sandbox_restore")
        context.registerReceiver(RestoreReceiver(), restoreFilter)
    }

    fun getGameConfig(packageName: String?): SandBoxGameConfig? = PreferenceStore.getInstance().getSandboxGameConfig(packageName)
    fun saveGameConfig(packageName: String?, config: SandBoxGameConfig?) {
        packageName ?: return
        PreferenceStore.getInstance().saveSandboxGameConfig(config, packageName)
    }

    fun migrateOldPackages(context: Context?) {
        try {
            val oldPackages = SandboxRepository.getInstance().getOldSandBoxPackages(context)
            for (b in oldPackages) {
                b.resolveLabel(context)
                Log.e("va", "va:label:" + b.label + "," + b.name)
            }
            Log.e("va", "va:oldPackages:" + oldPackages.size)
            SandboxRepository.getInstance().delete(oldPackages)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getOldPackages(context: Context): List<SandboxRecord> {
        return try {
            val list = SandboxRepository.getInstance().getOldSandBoxPackages(context)
            list ?: ArrayList()
        } catch (e: Exception) {
            e.printStackTrace()
            ArrayList()
        }
    }

    fun queryOldPackages(context: Context?, callback: ProgressCallback) {
        try {
            val list = SandboxRepository.getInstance().getOldSandBoxPackages(context)
            SandboxRepository.getInstance().migrate(list, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun migratePackages(oldPackages: List<SandboxRecord>, callback: ProgressCallback) {
        try {
            SandboxRepository.getInstance().migrate(oldPackages, callback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun createNew() {
        try {
            SqBoxCore.get().doCreateNew(MyTaskDescriptionDelegate())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setPendingInstall(packageName: String?, set: Boolean) {
        if (packageName.isNullOrEmpty()) return
        if (set) {
            pendingPackages.add(packageName)
        } else {
            pendingPackages.remove(packageName)
        }
    }

    fun isPending(packageName: String?): Boolean {
        if (packageName.isNullOrEmpty()) return false
        return pendingPackages.contains(packageName)
    }

    fun launchApp(packageName: String?, userId: Int) {
        try {
            if (packageName.isNullOrEmpty()) return
            updateSortTop(packageName, userId)
            SqBoxCore.get().launchApk(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Starts the game through the external sandbox app, handing over the float-window and ad plugin apks
    fun launchInExt(activity: Activity, packageName: String?, userId: Int, aliasName: String?, modIcon: String?) {
        val intent = Intent()
        val floatInfo = SqBoxCore.getBPackageManager().getPackageInfo("com.example.foza.test3", 1, userId) ?: return
        val floatApk = File(floatInfo.applicationInfo.sourceDir)
        val floatUri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", floatApk)
        val floatVersionCode = floatInfo.versionCode
        activity.grantUriPermission("com.juliang.yzb.ext", floatUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra("float_uri", floatUri)
        intent.putExtra("float_packageName", "com.example.foza.test3")
        intent.putExtra("float_version_code", floatVersionCode)
        val packageInfo: PackageInfo?
        try {
            packageInfo = SqBoxCore.getBPackageManager().getPackageInfo(packageName, 1, userId)
        } catch (e: Exception) {
            Log.e("bbox", "bbox:ex", e)
            return
        }
        try {
            if (packageName != null) {
                updateSortTop(packageName, userId)
            }
            val apkfile = File(packageInfo?.applicationInfo?.sourceDir)
            val apkUri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", apkfile)
            if (apkfile.absolutePath.contains("/sqbox/data/")) {
                intent.putExtra("fromSystem", false)
            } else {
                intent.putExtra("fromSystem", true)
            }
            activity.grantUriPermission("com.juliang.yzb.ext", apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.component = ComponentName("com.juliang.yzb.ext", "com.a3733.sanbox.ext.StartActivity")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.data = apkUri
            try {
                if (!SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "").isNullOrEmpty()) {
                    val adInfo = SqBoxCore.getBPackageManager()
                        .getPackageInfo(SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, ""), 1, userId)
                    val adApk = File(adInfo.applicationInfo.sourceDir)
                    val adUri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", adApk)
                    val adVersionCode = adInfo.versionCode
                    activity.grantUriPermission("com.juliang.yzb.ext", adUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.putExtra("ad_plugin_uri", adUri)
                    intent.putExtra("ad_plugin_packageName", SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, ""))
                    intent.putExtra("ad_plugin_version_code", adVersionCode)
                    intent.putExtra("ad_plugin_interstitial", SandboxPrefs.readLong(AdPluginMagic.PREF_INTERVAL, 0L))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            intent.putExtra("packageName", packageInfo?.packageName)
            intent.putExtra("userId", userId)
            intent.putExtra("aliasName", aliasName)
            try {
                if (!modIcon.isNullOrEmpty()) {
                    val iconFile = File(modIcon)
                    if (iconFile.exists() && iconFile.length() > 0L) {
                        val iconUri = FileProvider.getUriForFile(activity, activity.packageName + ".SqFileProvider", iconFile)
                        activity.grantUriPermission("com.juliang.yzb.ext", iconUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        Slog.w(TAG, "putExtraModIcon $iconUri")
                        intent.putExtra("modIcon", iconUri)
                    }
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            intent.putExtra("gameVersionCode", packageInfo?.versionCode)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopPackageSafely(packageName: String?, userId: Int) {
        try {
            SqBoxCore.get().stopPackage(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopAndClear(packageName: String?, userId: Int) {
        SqBoxCore.get().stopPackage(packageName, userId)
        SqBoxCore.get().clearPackage(packageName, userId)
    }

    fun clearPackageSafely(packageName: String?, userId: Int) {
        try {
            SqBoxCore.get().clearPackage(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uninstallPackage(packageName: String, userId: Int) {
        try {
            if (!isInstalled(packageName, userId)) return
            SqBoxCore.get().uninstallPackageAsUser(packageName, userId)

            val list = PreferenceStore.getInstance().getSandboxAppSortNew()
            val item = list?.firstOrNull { it.packageName == packageName }

            if (item != null) {
                list.remove(item)
            }
            PreferenceStore.getInstance().saveSandboxAppSortNew(list)

            RxBus.getDefault().post(PackageHolder(packageName))
            onPackageRemoved(packageName)
            sendDeleteCommand(packageName)
            CloneHelper.clearName(packageName, userId)
            CloneHelper.clearIcon(packageName, userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun onPackageRemoved(packageName: String) {
    }

    fun sendDeleteCommand(packageName: String) {
        try {
            val intent = Intent("ACTION_SQSS_EXT_CMD")
            intent.setPackage("com.juliang.yzb.ext")
            intent.putExtra("CMD", "deleteApp")
            intent.putExtra("packageName", packageName)
            Utils.getApp().startService(intent)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun uninstallAppInfo(appInfo: AppInfo) {
        try {
            val packageName = appInfo.packageName
            uninstallPackage(packageName, appInfo.userId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun uninstallPackageInfo(packageInfo: PackageInfo?, userId: Int) {
        if (packageInfo != null) {
            try {
                val packageName = packageInfo.packageName
                uninstallPackage(packageName, userId)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun getExternalFileDir(packageName: String?, userId: Int): File {
        return SqBoxCore.get().getExternalFileDir(packageName, userId)
    }

    fun verifySignature(packageName: String?, userId: Int, md5: String?): Boolean {
        if (md5.isNullOrEmpty()) return true
        val info: PackageInfo? = try {
            if (packageName.isNullOrEmpty()) {
                null
            } else {
                SqBoxCore.getBPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES, userId)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
        val sig: Signature = info?.signatures?.firstOrNull() ?: return false
        return md5.equals(Md5Utils.md5(sig.toByteArray()), ignoreCase = true)
    }

    private fun isKnownPluginPackage(info: PackageInfo?): Boolean {
        if (info == null) return false
        val pkg = info.packageName
        val list = arrayListOf(
            "com.example.foza.test3",
            "com.a3733.plugin.cloud",
            "com.kuaiyou.ios.app",
            "com.juliang.yzb.ext"
        )
        if (TextUtils.equals(pkg, SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "")) && !SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "").isNullOrEmpty()) return true
        pkg ?: return false
        return list.contains(pkg)
    }

    fun isLocked(packageName: String?, userId: Int): Boolean {
        return false
    }

    fun isCompatibleAbi(applicationInfo: ApplicationInfo): Boolean {
        val bi = AbiUtils(File(applicationInfo.sourceDir))
        return bi.isEmptyAib() || bi.is64Bit()
    }

}
