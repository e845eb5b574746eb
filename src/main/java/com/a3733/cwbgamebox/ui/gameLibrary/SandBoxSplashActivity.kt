/*
 * Hosts the loading screen that runs before a sandboxed game is launched. It fetches the game's
 * info and may wait for an interstitial from an ad plugin. It then checks ABI compatibility and
 * either runs a fake progress countdown into SandboxMagic.launchApp, or hands off to an external
 * extension package. That hand-off may first offer a download, update or uninstall dialog. The
 * companion methods pack the target into Intent extras that parseIntent reads back. A
 * package-removal receiver and onResume/onPause cooperate with SandboxMagic.isEnabled to react
 * when the user leaves to install or remove the extension.
 */
package com.a3733.cwbgamebox.ui.gameLibrary

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.CountDownTimer
import android.text.TextUtils
import android.util.Log
import util.ActivityUtil
import util.DateUtil
import util.GsonHolder
import util.ToastUtil
import app.account.AdPluginMagic
import app.account.PreferenceStore
import app.account.UserManager
import app.ads.AdActionListener
import app.api.ApiCallback
import app.api.GameApi
import app.clone.CloneHelper
import app.clone.PackageInfoUtil
import app.clone.SandboxPrefs
import app.promo.Logger
import image.ImageLoader
import ttad.AdManager
import gdt.GdtAdManager
import com.a3733.cwbgamebox.bean.BeanSandboxSdkInfo
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.dialog.SandboxExtDialog
import com.a3733.cwbgamebox.widget.dialog.SandboxExtUninstallDialog
import com.a3733.gamebox.bean.SGameInfo
import com.a3733.gamebox.databinding.ActivitySandboxSplashBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.a3733.gamebox.ui.manage.DownloadFragment
import com.blankj.utilcode.util.AppUtils
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.juliang.yzb.R
import com.qq.e.ads.nativ.NativeExpressADView
import com.sqbox.lib.utils.Slog
import io.reactivex.Observable
import java.util.Random
import java.util.concurrent.TimeUnit

/**
 * The call chain is onCreate, then initInfo, then loadGameInfo, then handleGameInfo.
 * handleGameInfo goes either straight to checkAbiAndStart or through checkLoadAd. checkAbiAndStart
 * ends in either startProgressTimer → onLoadFinished or requestSdkInfo → launchExt/dialogs.
 */
class SandBoxSplashActivity : BaseVBActivity<ActivitySandboxSplashBinding>() {
    companion object {
        val TAG: String = "SandBoxSplashActivity"

        // 统一启动入口
        fun startActivity(
            context: Activity,
            packageName: String?,
            userId: Int,
            appName: String?,
            versionCode: Int?
        ) {
            Slog.w(TAG, "SandBoxSplashActivity startActivity appName = $appName  versionCode = $versionCode")
            // Always tags the launch as "adClose" and goes through the login and install checks
            // before opening the screen.
            startWithLoginCheck(context, packageName, userId, appName, "adClose",versionCode)
        }

        /**
         * Each failed check returns without opening the screen. A logged-out user is sent to
         * login, and an empty package name or a package missing from the sandbox shows a toast. On
         * success the screen opens with a fixed 1000 ms delay.
         */
        fun startWithLoginCheck(
            context: Activity,
            packageName: String?,
            userId: Int,
            appName: String?,
            from: String?,
            versionCode: Int?
        ) {
            Slog.w(TAG, "SandBoxSplashActivity startActivity startRealActivity from $from")
            if (!UserManager.getInstance().isLoggedIn) {
                LoginActivity.start(context)
                return
            }
            if (packageName == null || packageName.isEmpty()) {
                ToastUtil.show(context, "包名错误")
                return
            }

            val installed = SandboxMagic.getPackageInfo(packageName, userId) != null
            if (!installed) {
                ToastUtil.show(context, "游戏未安装到沙盒中，启动失败")
                return
            }
            startActivityDirect(context, packageName, userId, appName, 1000, versionCode)
        }

        /**
         * Skips all checks. A null appName, delayTime or versionCode is stored as a null extra, so
         * parseIntent falls back to its defaults, for example 2000 ms for the delay.
         */
        fun startActivityDirect(
            context: Context,
            packageName: String?,
            userId: Int,
            appName: String?,
            delayTime: Int?,
            versionCode: Int?
        ) {
            Slog.w(TAG, "SandBoxSplashActivity startActivity start")
            val intent = Intent(context, SandBoxSplashActivity::class.java)
            intent.putExtra("name", appName)
            intent.putExtra("content", packageName)
            intent.putExtra("number", delayTime)
            intent.putExtra("plugin_USER_ID", userId)
            intent.putExtra("s_version_code", versionCode)
            context.startActivity(intent)
        }

    }

    /**
     * Drives the fake progress bar; it is cancelled in onDestroy and when a tick finds the
     * activity destroyed.
     */
    var mTimer: CountDownTimer? = null

    var dialog: SandboxExtDialog? = null
    var dialogTips: SandboxExtUninstallDialog? = null
    /**
     * Last SDK info from requestSdkInfo. The removal receiver reuses it to reshow the download
     * dialog.
     */
    var extSdkBean: BeanSandboxSdkInfo.BeanInfo? = null

    var mAppName: String? = null
    var mPackageName: String? = null
    var mVersionCode: Int = 0
    var mAliasName: String? = null
    var mModIcon: String? = null
    /**
     * Length of the progress countdown in ms. A value of 0 or less also skips loadAd in initInfo.
     */
    var mDelayTime: Int = 2000
    private var ttNativeAd: TTNativeExpressAd? = null
    private var gdtNativeAd: NativeExpressADView? = null
    var info: PackageInfo? = null
    /**
     * Sandbox user slot; -1 means the extra was absent.
     */
    var mUserId = -1

    override fun isToolbarEnabled(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sandbox_splash
    }

    /**
     * Package of the external extension that runs games whose ABI the sandbox reports as
     * incompatible.
     */
    private val extPackageName = "com.juliang.yzb.ext"
    val TAG_Splash = SandBoxSplashActivity::class.java.simpleName

    /**
     * 读取 Intent 参数
     */
    override fun parseIntent() {
        // The keys here must match those written in startActivityDirect. Missing keys give
        // name/content null, delay 2000, user -1 and version 0.
        val intent = intent
        if (intent != null) {
            mAppName = intent.getStringExtra("name")
            mPackageName = intent.getStringExtra("content")
            mDelayTime = intent.getIntExtra("number", 2000)
            mUserId = intent.getIntExtra("plugin_USER_ID", -1)
            mVersionCode = intent.getIntExtra("s_version_code", 0)
        }
    }

    /**
     * 初始化 View
     */
    fun initView() {
        binding.tvMsg.setText("正在为你准备游戏环境，请耐心等待")
        // Registered here and unregistered in onDestroy. It therefore lives for the whole
        // activity, including when initInfo finishes immediately.
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_PACKAGE_REMOVED)
            addDataScheme("package")
        }
        registerReceiver(extReceiver, filter)
    }

    /**
     * 监听扩展包卸载
     */
    private val extReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_PACKAGE_REMOVED == intent.action) {
                // Any package removal clears the flag, not only the extension's. This stops
                // onPause and onResume from acting on a stale "went to install" state.
                SandboxMagic.isEnabled = false
                val data = intent.data
                if (extPackageName == data?.schemeSpecificPart) {
                    dialogTips?.dismiss()
                    // If the extension itself was removed, any uninstall tip is closed. After 500
                    // ms the download dialog is shown again with the last SDK info, if one was
                    // stored.
                    binding.tvMsg.postDelayed({
                        extSdkBean?.let { bean ->
                            showExtDialog(bean)
                        }
                    }, 500)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Slog.w(TAG_Splash, "SplashActivity onCreate create")
        // 初始化 View
        initView()
        // initView must run first so the receiver is registered before any dialog can lead the
        // user to uninstall the extension.
        initInfo()
    }

    /**
     * 初始化 APK 信息
     */
    fun initInfo() {
        // 获取 APK 信息
        info = SandboxMagic.getPackageInfo(mPackageName, mUserId)
        // 验证安装状态
        if (info == null) {
            ToastUtil.show(this, "游戏未安装到沙盒中，启动失败")
            // 处理未安装情况
            finish()
            return
        }

        // 广告加载逻辑
        if (mDelayTime > 0) {
            // Ads load in parallel with the game-info request; they only fill the container and
            // never gate the launch.
            loadAd();
        }

        // 准备启动加载
        val pm = packageManager
        // Both non-null assertions rely on the null check above. The default icon is used when no
        // clone icon path exists.
        val uninstallIcon = pm.getApplicationIcon(
            info!!.applicationInfo!!
        )
        val label = pm.getApplicationLabel(info!!.applicationInfo!!)
        mAliasName = CloneHelper.getNameOrDefault(label.toString(), mUserId, mPackageName)
        mModIcon = CloneHelper.getCloneIconPath(mPackageName, mUserId)

        // 更新UI
        binding.tvName.text = mAliasName
        if (TextUtils.isEmpty(mModIcon)) {
            binding.ivIcon.setImageDrawable(uninstallIcon)
        } else {
            ImageLoader.load(this, mModIcon, binding.ivIcon)
        }
        loadGameInfo()
    }

    /**
     * 启动进度计时器
     */
    fun startProgressTimer(time: Long, countDownInterval: Long) {
        // Progress is a percentage of elapsed time, capped at 99 so 100% is never shown before the
        // game starts.
        binding.progress.setProgress(0)
        binding.tvProgress.text = "加载中..0%"
        mTimer = object : CountDownTimer(time, countDownInterval) {
            override fun onTick(millisUntilFinished: Long) {
                if (ActivityUtil.isDestroyed(mActivity)) {
                    mTimer?.cancel()
                    return
                }
                // Example: time 2000, millisUntilFinished 1500 gives (2000-1500)*100/2000 = 25%.
                var percent = (time - millisUntilFinished) * 100f / time
                if (percent > 99) {
                    percent = 99f
                }
                binding.progress.progress = percent.toInt()
                binding.tvProgress.text = "加载中.." + percent + "%"
            }

            // onFinish alone triggers the launch; cancelling the timer therefore also cancels the
            // launch.
            override fun onFinish() {
                binding.progress.progress = 99
                binding.tvProgress.text = "加载中..99%"
                onLoadFinished()
            }
        }
        // Cancelling the freshly created timer before start is harmless; the previous mTimer
        // object is replaced without being cancelled here.
        mTimer!!.cancel()
        mTimer!!.start()
    }


    /**
     * 进度结束，启动游戏
     */
    fun onLoadFinished() {
        // Both guards are set in initInfo; if either is missing nothing launches and the screen
        // stays open.
        if (info == null || mPackageName == null) return
        val msg = if (mAppName.isNullOrEmpty()) {
            "游戏启动中，请稍后..."
        } else {
            String.format("%s启动中，请稍后...", mAppName)
        }
        binding.tvMsg.text = msg
        // 启动实际应用
        SandboxMagic.launchApp(mPackageName,mUserId)
        finish()
    }

    /**
     * 加载游戏信息
     */
    fun loadGameInfo() {
        // Both callbacks end in handleGameInfo, so the launch flow continues even when the request
        // fails.
        requestGameInfo(object : ApiCallback<SGameInfo?>() {
            override fun onOk(bean: SGameInfo?) {
                Log.e("checkSandBoxAppStart==", "" + GsonHolder.getGson().toJson(bean))
                // 存储游戏配置
                SandboxMagic.saveGameConfig(mPackageName, bean?.floatingGameInfo)
                var msg = ""
                if (bean != null) {
                    handleGameInfo(false, bean)
                    msg = "getGameListInfo onOk " + " " + bean.floatingGameInfo
                } else {
                    handleGameInfo(true, null)
                    msg = "getGameListInfo null"
                }
                Slog.w("getGameListInfo", msg)
            }

            override fun onNg(code: Int, msg: String) {
                handleGameInfo(true, null)
                Slog.w("getGameListInfo", "getGameListInfo onNg $msg $code")
            }
        })
    }

    /**
     * The per-package interstitial pref becomes true only when floatingGameInfo is null or its
     * classId is 40, and only those cases wait for the ad plugin. A request failure and every
     * other classId store false and start the countdown with mDelayTime and 100 ms ticks.
     */
    fun handleGameInfo(failOc: Boolean, sGameInfo: SGameInfo?) {
        if (failOc) {
            Logger.log(
                "checkSandBoxAppStart2",
                "非up资源"
            )
            SandboxPrefs.writeBoolean(
                AdPluginMagic.buildInterstitialAction(
                    mPackageName
                ), false
            )
            checkAbiAndStart(mDelayTime.toLong(), 100)
            return
        }
        val floatingGameInfo = sGameInfo?.floatingGameInfo
        // A successful response with no floating info is treated the same as classId 40.
        if (floatingGameInfo == null) {
            Logger.log(
                "checkSandBoxAppStart2",
                "up资源"
            )
            SandboxPrefs.writeBoolean(
                AdPluginMagic.buildInterstitialAction(
                    mPackageName
                ), true
            )
            checkLoadAd()
            return
        }
        if (floatingGameInfo.classId == 40) {
            Logger.log(
                "checkSandBoxAppStart2",
                "up资源"
            )
            SandboxPrefs.writeBoolean(
                AdPluginMagic.buildInterstitialAction(
                    mPackageName
                ), true
            )
            checkLoadAd()
            return
        }
        // Reached when floatingGameInfo exists with any classId other than 40.
        Logger.log(
            "checkSandBoxAppStart2",
            "非up资源"
        )
        SandboxPrefs.writeBoolean(
            AdPluginMagic.buildInterstitialAction(
                mPackageName
            ), false
        )
        checkAbiAndStart(mDelayTime.toLong(), 100)
    }

    fun checkLoadAd() {
        // The plugin package is read from prefs. If it is empty or not installed in this sandbox
        // user, the countdown starts at once instead of waiting for an ad.
        val pkgName = SandboxPrefs.readString(AdPluginMagic.PREF_PLUGIN_PKG, "")
        if (pkgName == null || pkgName.isEmpty() || !SandboxMagic.isInstalled(
                SandboxPrefs.readString(
                    AdPluginMagic.PREF_PLUGIN_PKG,
                    ""
                ), mUserId
            )
        ) {
            Logger.log(
                "checkSandBox3LoadAd",
                "未安装广告插件"
            )
            checkAbiAndStart(mDelayTime.toLong(), 100)
        } else {
            Logger.log(
                "checkSandBox3LoadAd",
                "已安装广告插件"
            )
            // The pkg and user are captured at registration so callbacks for other games or users
            // are ignored. A matching notifyAdStarted with adType 1 continues the flow.
            AdPluginMagic.setCallback(object : AdActionListener {
                private val capturedPkg = mPackageName
                private val capturedUserId = mUserId
                override fun getAdType(): Int {
                    return AdPluginMagic.INTERSTITIAL_TYPE
                }

                override fun notifyAdStarted(
                    pkgNameRm: String?,
                    userIdRm: Int?,
                    adType: Int
                ) {

                    //广告关闭（或点击后返回），执行回调
                    if (capturedPkg != pkgNameRm || userIdRm == null || capturedUserId != userIdRm || capturedPkg == null || adType != 1) {
                        return
                    }
                    Slog.w(
                        "registerCallbackAd",
                        "registerCallbackAd onClose " + pkgNameRm + " : " + userIdRm + " : " + adType
                    )
                    // A 1 ms countdown with 1 ms ticks, so the launch follows the ad almost
                    // immediately instead of after mDelayTime.
                    checkAbiAndStart(1, 1)
                }

                override fun notifyAdStopped(pkgName: String?, userId: Int?, adType: Int) {
                    // 无关使用
                }
            })

            // The callback must be set before this request so the ad's notification is not missed.
            AdPluginMagic.sendAdShowRequest(mPackageName, mUserId)
        }
    }


    /**
     * 检查ABI兼容性决定启动流程
     */
    fun checkAbiAndStart(time: Long, countDown: Long) {
        // When info is null nothing happens and neither path starts.
        info?.apply {
            val applicationInfo = this.applicationInfo
            // Compatible games run in the sandbox after the countdown; incompatible ones go
            // through the extension lookup.
            val compatibleAbi = SandboxMagic.isCompatibleAbi(applicationInfo)
            if (!compatibleAbi) {
                Log.e("sqss", "sqss check result 32 ......")
                requestSdkInfo()
                return
            } else {
                Log.e("sqss", "sqss check result 64 ......")
                startCountdown(time, countDown)
            }
        }
    }

    fun startCountdown(time: Long, countDown: Long) {
        startProgressTimer(time, countDown)
    }

    /**
     * 请求游戏信息
     */
    fun requestGameInfo(responseListener: ApiCallback<SGameInfo?>?) {
        GameApi.getInstance()
            .getToolBoxGameInfo(mActivity, mPackageName, mVersionCode, responseListener)
    }

    /**
     * 请求沙盒 SDK 信息
     */
    fun requestSdkInfo() {
        // The request is keyed by the extension package to get its latest published version.
        GameApi.getInstance().getLastSandboxSdk(this, extPackageName,
            object : ApiCallback<BeanSandboxSdkInfo?>() {
                override fun onOk(bean: BeanSandboxSdkInfo?) {
                    // 获取沙盒服务信息
                    val installed = PackageInfoUtil.isPackageInstalled(
                        mActivity,
                        extPackageName
                    )
                    // With no server info, an installed extension is launched as is; otherwise the
                    // screen fails with a toast and closes.
                    val beanInfo = bean?.data?.info
                    if (beanInfo == null) {
                        if (installed) {
                            launchExt()
                        } else {
                            ToastUtil.show(mActivity, "游戏启动失败")
                            finish()
                        }
                    } else {
                        bean.data?.let {
                            it.info?.let { info ->
                                extSdkBean = info
                                // 判断版本决定处理方式
                                val versionCode = AppUtils.getAppVersionCode(extPackageName)
                                if (installed) {
                                    // Example: an installed version of 1200 against a server
                                    // version of 1200 launches directly. Installed 1050 against
                                    // server 1200 shows the uninstall tip. Installed 1150 against
                                    // server 1200, or no install at all, falls through to the
                                    // download/update dialog.
                                    if (versionCode >= info.version) {
                                        launchExt()
                                        return
                                    } else {
                                        if (versionCode < 1100 && info.version >= 1100) {
                                            showUninstallDialog(info)
                                            return
                                        }
                                    }
                                }
                                // 默认显示下载/更新弹窗
                                showExtDialog(info)
                            }
                        }
                    }

                }

                override fun onNg(code: Int, msg: String?) {
                    finish()
                }
            })
    }

    /**
     * 显示扩展下载/更新弹窗
     */
    fun showExtDialog(bean: BeanSandboxSdkInfo.BeanInfo) {
        // Created once and reused. A later call shows the existing dialog, which was built with
        // the first bean passed in.
        if (dialog == null) {
            dialog = SandboxExtDialog(this, bean)
            // A true callback value launches the extension; false closes the splash.
            dialog?.clickCallback = { cancel: Boolean ->
                if (cancel) {
                    launchExt()
                } else {
                    finish()
                }
            }
        }
        // The destroyed check avoids showing a window on a finished activity.
        if (!ActivityUtil.isDestroyed(this)) {
            dialog?.show()
        }
    }

    /**
     * 显示扩展卸载提示弹窗
     */
    fun showUninstallDialog(bean: BeanSandboxSdkInfo.BeanInfo) {
        // The tip is skipped, and the extension launched directly, if the user opted out or the
        // saved tip time falls on today.
        val sandboxExtUninstallNotTips =
            PreferenceStore.getInstance().isSandboxExtUninstallNotTips
        val isSameDay = DateUtil.isSameDay(
            System.currentTimeMillis(),
            PreferenceStore.getInstance().sandboxExtUninstallNotTipsTime
        )
        if (sandboxExtUninstallNotTips || isSameDay) {
            launchExt()
        } else {
            // Created once. Each call updates the message from the current bean before showing.
            if (dialogTips == null) {
                dialogTips = SandboxExtUninstallDialog(mActivity)
                dialogTips?.onStart = {
                    launchExt()
                }
            }
            dialogTips?.setMsg(bean.update_msg)
            if (!ActivityUtil.isDestroyed(this)) {
                dialogTips?.show()
            }
        }
    }

    /**
     * 启动扩展
     */
    fun launchExt() {
        Log.e("sqss", "sqss start ext......")
        // finish is posted to the UI thread because launchExt is also reached from network
        // callbacks and a delayed runnable.
        SandboxMagic.launchInExt(this, mPackageName, mUserId, mAliasName, mModIcon)
        // 在主线程关闭加载页
        runOnUiThread { finish() }
    }

    /**
     * 加载广告
     * - 穿山甲与广点通均可用时交替加载
     */
    fun loadAd() {
        // Each network counts only when its manager is enabled and has an express position id.
        val showTtAd = AdManager.enabled && !TextUtils.isEmpty(AdManager.expressPositionId)
        val showGdtAd = GdtAdManager.enabled && !TextUtils.isEmpty(GdtAdManager.expressPositionId)
        if (showTtAd && showGdtAd) {
            // The shared counter alternates the first network between screens. At 0 it seeds
            // randomly with 0 or 1, and afterwards it increments. Even values try GDT first and
            // odd values try TT first, and each falls back to the other once.
            DownloadFragment.adTimes = if (DownloadFragment.adTimes == 0) Random().nextInt(2) else DownloadFragment.adTimes + 1
            if (DownloadFragment.adTimes % 2 == 0) {
                loadGdtAd(true)
            } else {
                loadTtAd(true)
            }
        } else if (showTtAd) {
            loadTtAd(false)
        } else if (showGdtAd) {
            loadGdtAd(false)
        }
    }

    /**
     * 加载穿山甲广告
     */
    fun loadTtAd(canShowGdtAd: Boolean) {
        // 600 and 0 are passed as the express ad size; the ad renders into expressAdContainer.
        AdManager.loadExpressAd(
            mActivity,
            AdManager.expressPositionId,
            600,
            0,
            binding.expressAdContainer,
            object : AdManager.TemplateAdCallback {
                override fun onError() {
                    // The fallback passes false, so TT → GDT → TT cannot loop.
                    if (canShowGdtAd) {
                        loadGdtAd(false)
                    }
                }

                override fun onAdLoaded(ad: TTNativeExpressAd) {
                    ttNativeAd = ad
                }

                override fun onFullScreenVideoLoaded(ad: TTFullScreenVideoAd) {
                }

                override fun onAdClose() {
                }
            })
    }

    /**
     * 加载广点通广告
     */
    fun loadGdtAd(canShowTtAd: Boolean) {
        GdtAdManager.loadExpressAd(
            mActivity,
            GdtAdManager.expressPositionId,
            binding.expressAdContainer,
            object : GdtAdManager.NativeAdCallback {
                override fun onError() {
                    // The fallback passes false, so a GDT failure tries TT once at most.
                    if (canShowTtAd) {
                        loadTtAd(false)
                    }
                }

                override fun onAdLoaded(adView: NativeExpressADView) {
                    gdtNativeAd = adView
                }

                override fun onAdClose() {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        // 检查安装状态
        if (SandboxMagic.isEnabled) {
            // A set flag means the user left to deal with the extension. After returning, the
            // extension is launched if now installed, 500 ms later. The flag is cleared at once so
            // this runs only once per return.
            binding.tvMsg.postDelayed({
                if (PackageInfoUtil.isPackageInstalled(mActivity, "com.juliang.yzb.ext")) {
                    launchExt()
                }
            }, 500)
            SandboxMagic.isEnabled = false
        }

        // 刷新弹窗状态
        if (dialog != null && dialog!!.isShowing) {
            // Refreshes the open dialog, for example after an install finished while away.
            dialog!!.refreshView()
        }
    }

    override fun onPause() {
        super.onPause()
        // Auto-closing is skipped while the download dialog is open or an extension install is
        // pending, so the user can come back to it.
        val pkg = mPackageName ?: return
        if (dialog != null && dialog!!.isShowing) return
        if (SandboxMagic.isEnabled) return
        // For locked or excluded packages the splash closes 2 seconds after losing focus rather
        // than waiting behind the game.
        if (SandboxMagic.isLocked(mPackageName, mUserId)
            || SandboxMagic.isExcluded(pkg)
        ) {
            Observable.just(1).delay(2000, TimeUnit.MILLISECONDS).subscribe { aLong: Int ->
                finish()
            }
        }
    }

    /**
     * Releases the timer, both ad objects and the receiver registered in initView.
     */
    override fun onDestroy() {
        super.onDestroy()
        mTimer?.cancel()
        ttNativeAd?.destroy()

        gdtNativeAd?.apply {
            destroy()
        }
        unregisterReceiver(extReceiver)
    }

    override fun finish() {
        super.finish()
        Slog.w(TAG_Splash, "SplashActivity onCreate finish")
    }
}
