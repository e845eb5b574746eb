/*
 * Starts the cloud plugin inside the sandbox for a given game and equip id. checkLoginAndLaunch
 * requires a logged-in user, then fetches and caches simulatorInfo once before calling
 * prepareLaunch. prepareLaunch stops a running plugin when the game differs, then waits and calls
 * tryLaunch. tryLaunch installs or updates the plugin APK when needed, and connectAndLaunch binds
 * the shared CloudServer before launching. The launch carries a Bundle holding the game as JSON,
 * the equip id and the service binder. The object keeps gameId, simulatorInfo, cloudServer and
 * downloadDialog across calls.
 */
package app.account

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import util.ActivityUtil
import app.util.FileUtils
import util.LoadingDialogUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import com.a3733.cwbgamebox.bean.BeanSimulatorInfo
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.DownloadSmltDialog
import com.a3733.gamebox.IVelbeDorListener
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.plugin.CloudServer
import com.a3733.gamebox.ui.account.LoginActivity
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.io.File

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
object CloudPluginLauncher {
    private val TAG = "CloudPluginMagic"
    /**
     * Fields whose declared type is BeanGame are dropped, so nested BeanGame references inside the
     * serialized game are left out of the JSON.
     */
    private val gson: Gson? = GsonBuilder().setExclusionStrategies(GameFieldExclusion()).create()

    /**
     * Shared across launches; a non-null serviceApi means the service is already bound, which lets
     * connectAndLaunch skip binding.
     */
    private var cloudServer: CloudServer = CloudServer()
    var gameId: String? = null
    var velbeDorListener: IVelbeDorListener? = null
    /**
     * Filled by the first successful fetch in checkLoginAndLaunch, and reused by later calls
     * without fetching again.
     */
    var simulatorInfo: BeanSimulatorInfo? = null

    @SuppressLint("StaticFieldLeak")
    private var downloadDialog: DownloadSmltDialog? = null

    private class GameFieldExclusion : ExclusionStrategy {
        override fun shouldSkipClass(clazz: Class<*>?): Boolean = false
        override fun shouldSkipField(attributes: FieldAttributes): Boolean {
            // 排除 BeanGame 类型的字段
            return attributes.declaredClass == BeanGame::class.java
        }
    }

    fun stopCloudPlugin() {
        try {
            SandboxMagic.stopPackageSafely("com.a3733.plugin.cloud", 0)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun tryLaunch(activity: Activity?, game: BeanGame?, equipId: String?) {
        // Closes the loading dialog that checkLoginAndLaunch or prepareLaunch may have shown.
        LoadingDialogUtil.dismiss()
        if (ActivityUtil.isDestroyed(activity)) return

        val downUrl = simulatorInfo?.down_url
        // With nothing cached, 0 is passed as the required version to isUpdateAvailable.
        val version = simulatorInfo?.version ?: 0

        val sandboxMagic = SandboxMagic
        val isInner = sandboxMagic.isInstalled("com.a3733.plugin.cloud", 0)
        // Launches directly only when the plugin is installed and not outdated; otherwise it
        // downloads and installs first, then connects from the callback.
        if (isInner && !sandboxMagic.isUpdateAvailable("com.a3733.plugin.cloud", 0, version.toLong())) {
            connectAndLaunch(activity, game, equipId)
        } else {
            downloadPlugin(activity, downUrl) {
                Log.e(TAG, "uninstall or update")
                connectAndLaunch(activity, game, equipId)
            }
        }
    }

    fun downloadPlugin(activity: Activity?, url: String?, callback: () -> Unit) {
        if (ActivityUtil.isDestroyed(activity)) return

        // A null or empty URL stops here with a toast, before any dialog is shown.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.show(activity, "链接错误")
            return
        }
        showDownloadDialog(activity)
        val apkFile = File(
            activity!!.filesDir,
            "CLOUD_APK/cloud_plugin.apk"
        )
        // Removes any earlier APK at this fixed path, so the download writes a new file.
        FileUtils.delete(apkFile)
        val absolutePath = apkFile.absolutePath
        DownloadTask()
            .setContext(activity)
            .setPath(absolutePath)
            .setUrl(url)
            .setListener(object : DownloadTask.DownloadListener {
                override fun onStart() {
                    Log.e(TAG, "download onStart")
                }

                override fun onSuccess(file: File?) {
                    try {
                        SandboxMagic.installApk(file, 0)
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }

                    Log.e(TAG, "installInnerApk Success")
                    if (downloadDialog != null) {
                        downloadDialog!!.dismiss()
                    }
                    // Runs after the install attempt, continuing the launch that tryLaunch
                    // started.
                    callback()
                }

                override fun onProgress(rate: Int) {
                    Log.e(TAG, "download rate $rate")
                    downloadDialog?.setProgress(rate)
                }

                override fun onFailed(code: Int, msg: String?) {
                    if (absolutePath != null) {
                        // The partial file is removed and the callback is not called, so the
                        // launch ends here.
                        FileUtils.delete(File(absolutePath))
                    }
                    downloadDialog?.dismiss()
                    ToastUtil.show(activity, "云挂机插件下载失败! $msg")
                }
            })
            .start()
    }

    private fun connectAndLaunch(context: Activity?, game: BeanGame?, equipId: String?) {
        if (context != null) {
            // The service is already bound, so the plugin launches at once.
            if (cloudServer.serviceApi != null) {
                launchCloudPlugin(game, equipId)
            } else {
                // 连接成功后再启动插件
                cloudServer.connectionCallback = { connected: Boolean ->
                    if (connected) {
                        launchCloudPlugin(game, equipId)
                    }
                }
                cloudServer.bindCloudService(context)
            }
        }
    }

    private fun launchCloudPlugin(game: BeanGame?, equipId: String?) {
        try {
            Log.e(TAG, "lunchCloudPlugin equipId=" + equipId)
            val sandboxMagic = SandboxMagic
            val bundle = Bundle()
            // When game is null, Gson writes the string "null".
            bundle.putString(CloudPluginExtras.EXTRA_GAME_INFO, gson?.toJson(game))
            bundle.putString(CloudPluginExtras.EXTRA_EQUIP_ID, equipId)
            // This is reached only after the service is bound, so the binder comes from the
            // connected serviceApi.
            bundle.putBinder(CloudPluginExtras.EXTRA_SERVER, cloudServer.serviceApi?.asBinder())
            sandboxMagic.launchWithExtra(
                "com.a3733.plugin.cloud",
                0,
                CloudPluginExtras.EXTRA_PLUGIN,
                bundle
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showDownloadDialog(activity: Activity?) {
        if (ActivityUtil.isDestroyed(activity)) return

        if (activity != null) {
            // Dismisses the previous dialog before replacing it, so only one stays visible.
            if (downloadDialog != null && downloadDialog!!.isShowing) {
                downloadDialog?.dismiss()
            }
            downloadDialog = DownloadSmltDialog(activity)
            downloadDialog?.show()
            downloadDialog?.setTitle("云挂机插件加载中")
            downloadDialog?.setHit("正在为您加载云挂机，请稍等片刻 ~")
            //保证在Activity销毁时消失
            ActivityUtils.addActivityLifecycleCallbacks(activity, object : Utils.ActivityLifecycleCallbacks() {
                override fun onActivityDestroyed(activity: Activity) {
                    downloadDialog?.dismiss()
                    downloadDialog = null
                }
            })
        }
    }

    fun checkLoginAndLaunch(activity: Activity?, game: BeanGame?, equipId: String?) {
        if (!UserManager.getInstance().isLoggedIn()) {
            // Sends the user to log in; the launch is not resumed afterwards.
            LoginActivity.start(activity)
            return
        }
        if (simulatorInfo == null) {
            LoadingDialogUtil.show(activity)
            GameApi.getInstance()
                .getLastSimulatorAddon(activity, "2", object : ApiCallback<BeanSimulatorPackage?>() {
                    // On an API error only the loading dialog is closed.
                    override fun onNg(errCode: Int, errMsg: String?) {
                        LoadingDialogUtil.dismiss()
                    }

                    override fun onOk(bean: BeanSimulatorPackage?) {
                        if (bean != null && bean.data != null && bean.data.simulatorInfo != null) {
                            // Cached so later launches skip the request.
                            simulatorInfo = bean.data.simulatorInfo
                            prepareLaunch(activity, game, equipId)
                        } else {
                            LoadingDialogUtil.dismiss()
                            ToastUtil.show(activity, "未获取到云挂机插件信息")
                        }
                    }
                })
        } else {
            prepareLaunch(activity, game, equipId)
        }
    }

    private fun prepareLaunch(activity: Activity?, game: BeanGame?, equipId: String?) {
        // 如果是不同游戏，需要停止上一次云挂机
        var delayMillis: Long = 0
        // For example, with gameId "5" and game id "7", the loading dialog shows, the plugin stops
        // and tryLaunch waits 1000 ms. With a null gameId or a matching id, the delay stays 0.
        if (gameId != null && gameId != game?.getId()) {
            LoadingDialogUtil.show(activity)
            stopCloudPlugin()
            delayMillis = 1000
        }
        // Posting on the decor view runs tryLaunch on the main thread; if the activity or its
        // window is null, nothing is posted and no launch happens.
        activity?.window?.decorView?.postDelayed(
            Runnable { tryLaunch(activity, game, equipId) },
            delayMillis
        )
    }
}
