/*
 * Starts games inside a separately installed simulator plugin running in the sandbox. If the
 * installed plugin is older than the stored plugin info, it downloads and installs the plugin
 * first. fetchSimulatorPlugin stores plugin info in PreferenceStore, and startSimulatorGameFlow
 * rereads it on every start. The flow then either launches at once, or shows a progress dialog,
 * downloads the APK and launches from the download callback. Each launch sends the game as JSON
 * together with the binder of the shared SimulatorServerApi, which initAndStartGame binds before
 * starting. The current game, game ID, plugin info, APK file and dialog are shared mutable state
 * on this object.
 */
package app.account

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import app.util.FileUtils
import util.LoadingDialogUtil
import util.ToastUtil
import app.api.ApiCallback
import app.api.GameApi
import app.promo.Logger
import app.simulator.SimulatorServerApi
import com.a3733.cwbgamebox.bean.BeanSimulatorInfo
import com.a3733.cwbgamebox.bean.BeanSimulatorPackage
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.DownloadSmltDialog
import com.a3733.gamebox.bean.BeanGame
import com.a3733.gamebox.bean.SmltBeanGame
import com.a3733.gamebox.okserver.download.DownloadInfo
import com.a3733.gamebox.ui.account.LoginActivity
import json.JsonUtil
import java.io.File

/**
 * 模拟器插件管理
 *
 */
object SimulatorPluginMagic {

    val simulatorInfoKey = "SMLT_INFO"
    val packageName = "com.kuaiyou.ios.app"

    /**
     * 检查登录后启动模拟器游戏，必要时先下载插件
     */
    fun startSimulatorGameFlow(activity: Activity?, smltGameInfo: SmltBeanGame?) {
        //各种账号验证步骤...
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }
        try {
            // Plugin info is reread from the store on every call, so info saved by
            // SimulatorInfoCallback takes effect here. A parse error is printed and leaves the
            // previous value.
            simulatorInfo = JsonUtil.fromJson(PreferenceStore.getInstance().getStringOr(simulatorInfoKey, ""), BeanSimulatorInfo::class.java)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // The login check and the plugin info refresh run before this null check, so even a null
        // activity still updates simulatorInfo.
        if (smltGameInfo == null || activity == null) return
        gameInfo = smltGameInfo
        //没有模拟器插件 或者插件版本小于当前  则 下载新插件
        if (hasValidSimulatorInfo()) {
            //生成存放插件apk文件
            apkFile = File(activity.filesDir, "SMLT_APK/smlt_${simulatorInfo?.version}.apk")
            // Missing package info counts as version 0. For example, installed versionCode 5
            // against stored version 6 goes to download, while 6 or higher launches directly.
            if (SandboxMagic.isInstalled(packageName, 0)
                && (SandboxMagic.getPackageInfo(packageName, 0)?.versionCode ?: 0) >= (simulatorInfo?.version ?: 0)
            ) {
                // 如果已经安装
                Logger.d("startSimulatorGame", "launchSimulatorPlugin")
                launchSimulatorPlugin(smltGameInfo)
            } else {
                //自动下载插件并启动.
                apkFile?.deleteOnExit()
                Logger.d("startSimulatorGame", "beanSimulatorInfo?.version = ${simulatorInfo?.version}")
                downloadSimulator(smltGameInfo, activity, apkFile, simulatorInfo?.down_url)
            }
        } else {
            // Without usable plugin info nothing is downloaded. An installed plugin is launched
            // whatever its version; otherwise the call ends silently.
            if (SandboxMagic.isInstalled(packageName, 0)) launchSimulatorPlugin(smltGameInfo)
        }
    }

    /**
     * 检查授权后启动
     */
    fun launchSimulatorChecked(activity: Activity?, smltGameInfo: SmltBeanGame?, toast: String? = null) {
        // Unlike startSimulatorGameFlow, this skips the plugin info and version checks and
        // launches the plugin directly.
        if (!UserManager.getInstance().isLoggedIn()) {
            LoginActivity.start(activity)
            return
        }
        launchSimulatorPlugin(smltGameInfo, toast)
    }

    /**
     * Set only through updateGameId. launchGameWithKill compares it with the requested game to
     * decide whether the running plugin must be stopped first.
     */
    var gameId: String? = null
    var simulatorInfo: BeanSimulatorInfo? = null
    var apkFile: File? = null
    var gameInfo: SmltBeanGame? = null
    /**
     * Its binder is handed to the plugin on every launch. initAndStartGame and startService bind
     * it.
     */
    var simulatorServer = SimulatorServerApi()
    /**
     * Holds the visible download dialog so the download callbacks can update and dismiss it.
     */
    var downloadDialog: DownloadSmltDialog? = null

    fun currentGameId(): String? = gameId

    fun currentGameInfo(): SmltBeanGame? = gameInfo

    fun updateGameId(gameId: String?) {
        this.gameId = gameId
    }

    fun initAndStartGame(activity: Activity?, game: BeanGame?) {
        // 初始化Simulator
        simulatorServer.bind(activity)
        // 开始游戏
        startSimulatorGameFlow(activity, SmltBeanGame.beanGame2SmltGameInfo(game))
    }

    /**
     * 下载模拟器
     */
    fun downloadSimulator(gameInfo: SmltBeanGame?, activity: Activity?, apkFile: File?, apkUrl: String?) {
        if (activity == null) return
        // A dialog left over from an earlier download is dismissed before the new one replaces it
        // in the field.
        if (downloadDialog != null && downloadDialog!!.isShowing) {
            downloadDialog?.dismiss()
        }
        val downloadDialog = DownloadSmltDialog(activity)
        downloadDialog.show()
        this.downloadDialog = downloadDialog
        //开始下载
        Logger.i("\u6a21\u62df\u5668\u4e0b\u8f7d  path = ${apkFile?.absolutePath}   url = $apkUrl")
        // Results arrive in SimulatorDownloadCallback, which reads the object's downloadDialog
        // field rather than this local, so it always acts on the current dialog.
        DownloadTask()
            .setContext(activity)
            .setPath(apkFile?.absolutePath)
            .setUrl(apkUrl)
            .setListener(SimulatorDownloadCallback(apkFile, activity, gameInfo))
            .start()
    }

    /**
     * On failure the partial APK is deleted and a toast is shown. On success, install errors are
     * only printed, so the launch is tried even if installation failed.
     */
    internal class SimulatorDownloadCallback(private val apkFile: File?, private val activity: Activity?, private val game: SmltBeanGame?) : DownloadTask.DownloadListener {
        override fun onStart() {}
        override fun onFailed(code: Int, msg: String?) {
            FileUtils.delete(apkFile)
            Logger.i("\u6a21\u62df\u5668\u4e0b\u8f7d \u5931\u8d25  \u4e0b\u8f7d\u5931\u8d25\uff01\u300b\u300b\u300bmsg=$msg")
            downloadDialog?.dismiss()
            ToastUtil.show(activity, "\u6a21\u62df\u5668\u4e0b\u8f7d\u5931\u8d25! $msg")
        }

        override fun onProgress(rate: Int) {
            downloadDialog?.setProgress(rate)
        }

        override fun onSuccess(file: File?) {
            Logger.i("\u6a21\u62df\u5668\u4e0b\u8f7d \u6210\u529f\uff01")
            try {
                SandboxMagic.installApk(file, 0)
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            downloadDialog?.dismiss()
            launchSimulatorPlugin(game)
        }
    }

    /**
     * 获取最新的模拟器插件
     */
    fun fetchSimulatorPlugin(activity: Activity?) {
        // The result is only saved to the store; the in-memory simulatorInfo changes on the next
        // startSimulatorGameFlow call.
        GameApi.getInstance().getLastSimulatorAddon(activity, "1", SimulatorInfoCallback())
    }

    /**
     * 是否有可用的模拟器插件
     */
    fun hasValidSimulatorInfo() = simulatorInfo != null && simulatorInfo?.down_url.isNullOrEmpty().not() && (simulatorInfo?.version ?: 0) > 0

    internal class SimulatorInfoCallback : ApiCallback<BeanSimulatorPackage?>() {
        override fun onOk(bean: BeanSimulatorPackage?) {
            Logger.d("getSimulatorPlugin", "onOk ${bean?.data?.simulatorInfo?.toString()}")
            // A response without plugin info leaves the stored value unchanged.
            val simulatorInfo = bean?.data?.simulatorInfo ?: return
            PreferenceStore.getInstance().putString(simulatorInfoKey, JsonUtil.toJson(simulatorInfo))
        }

        override fun onNg(errCode: Int, errMsg: String?) {
            Logger.d("getSimulatorPlugin", "onNg errCode = $errCode  errMsg = $errMsg")
        }
    }

    /**
     * Both checks compare classid with the same literal, and a null argument gives false.
     */
    fun isSimulatorGame(game: BeanGame?) = ("140" == game?.classid)
    fun isSimulatorDownload(downloadInfo: DownloadInfo?) = ("140" == downloadInfo?.classid)

    fun launchSimulatorPlugin(gameInfo: SmltBeanGame?, toast: String? = null) {
        try {
            Log.e("lemuroid_start", "simulatorapp SimulatorPluginMagic launchSimulatorPlugin ${simulatorServer.getApi().userId}")
            Logger.d("launchSimulatorPlugin", "simulatorServer.iSimulatorServerAPI = ${simulatorServer.getApi()}")
            val packageName = packageName
            val bundle = Bundle()
            bundle.putString("EXTRA_GAME_INFO", JsonUtil.toJson(gameInfo))
            // The server binder travels in the bundle alongside the game JSON. The launch always
            // targets sandbox user 0.
            bundle.putBinder("EXTRA_SMLT_SERVER", simulatorServer.getApi()?.asBinder())
            bundle.putString("toast", toast)
            Log.e("lemuroid_start", "simulatorapp SimulatorPluginMagic launchSimulatorPlugin2 ${JsonUtil.toJson(gameInfo)}")
            SandboxMagic.launchWithExtra(packageName, 0, "EXTRA_GAME_INFO", bundle)
        } catch (t: Throwable) {
            // Launch errors are printed and swallowed, so callers get no signal that the plugin
            // did not start.
            t.printStackTrace()
        }
    }

    fun startService(context: Context?): Boolean {
        // Returns the result of binding the shared server without starting a game.
        return simulatorServer.bind(context)
    }


    /**
     * Example: with gameId "12" and a request for game "15", the plugin is stopped and cleared and
     * a loading dialog shows. The start then runs 1000 ms later through a post on the content
     * view. If gameId is empty or already "15", the game starts at once.
     */
    fun launchGameWithKill(activity: Activity?, game: BeanGame?) {
        Logger.d("SimulatorPluginMagic", "startSimulatorGame $gameId   gameId= ${game?.id}")
        // 如果当前模拟器启动游戏不为空， 则需要先关闭游戏
        if (gameId.isNullOrEmpty().not() && gameId != game?.id) {
            try {
                Logger.d("SimulatorPluginMagic", "startSimulatorGame killAppByPkg")
                SandboxMagic.stopAndClear(packageName, 0)
                Logger.d("SimulatorPluginMagic", "startSimulatorGame killAppByPkg.END")
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            LoadingDialogUtil.show(activity, "\u6e38\u620f\u52a0\u8f7d\u4e2d...")
            // 等待1s
            activity?.window?.decorView?.findViewById<View>(android.R.id.content)?.postDelayed({ startGameAfterWait(activity, game) }, 1000)
        } else {
            initAndStartGame(activity, game)
        }
    }

    private fun startGameAfterWait(activity: Activity?, game: BeanGame?) {
        // Closes the loading dialog opened by launchGameWithKill before binding and starting.
        LoadingDialogUtil.dismiss()
        // 初始化Simulator
        initAndStartGame(activity, game)
    }
}
