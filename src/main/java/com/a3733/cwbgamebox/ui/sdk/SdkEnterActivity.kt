/*
 * Acts as an invisible launcher that turns an incoming SDK intent into a navigation inside the
 * app. The launch path runs in this order: privacy consent, then the remote index config, then
 * applying that config, then SDK token verification alongside permission and SDK initialisation,
 * and finally routing to the target screen. The routing step, `routeIntent`, builds a `BeanAction`
 * from the intent extras and hands it to `JumpHelper`. The `fetching`, `firstResume` and
 * `authorizedLoginDialog` fields carry state across these asynchronous callbacks. The activity
 * finishes on its second resume, on an `ExitEvent`, on a tap on the page, or when any step fails.
 */
package com.a3733.cwbgamebox.ui.sdk

import app.account.AdjustTracker
import app.account.AnalyticsManager
import app.account.AppsFlyerTracker
import app.account.IndexConfig
import app.account.PreferenceStore
import account.PushReporter
import app.account.SimulatorPluginMagic
import app.account.TrackingManager
import app.account.TrackingReporter
import app.account.UserManager
import ads.AdsMagic
import android.Manifest
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import app.api.ApiCallback
import app.api.ApiConfig
import app.api.BaseApi
import app.api.GameApi
import com.a3733.cwbgamebox.bean.BeanSdkLoginCheck
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.cwbgamebox.widget.dialog.SdkAuthorizedLoginDialog
import com.a3733.cwbgamebox.widget.floating.FloatingWindowManager
import com.a3733.gamebox.app.App
import com.a3733.gamebox.bean.BeanAction
import com.a3733.gamebox.bean.JBeanIndexExtra
import com.a3733.gamebox.databinding.ActivitySdkLaunchBinding
import com.a3733.gamebox.ui.MainActivity
import com.a3733.gamebox.widget.dialog.UserPrivacyAndPermissionTipsDialog
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import com.qiyukf.unicorn.api.Unicorn
import com.tencent.qqminisdk.manager.QQMiniGameManager
import core.RouteStateManager
import bus.RxBus
import event.ExitEvent
import util.ClipboardUtil
import io.reactivex.disposables.Disposable
import java.net.URLDecoder
import java.util.concurrent.TimeUnit
import app.promo.AltFloatingWindowConfig
import app.promo.ApkDownloader
import app.promo.GameBoxUtils
import app.promo.JumpHelper
import app.promo.PreloadManager
import app.promo.VpnManager
import util.DialogUtil
import util.GsonHolder
import util.LoadingDialogUtil
import util.PermissionCallback
import util.PermissionUtils

@SuppressLint("CheckResult", "MissingSuperCall")
class SdkEnterActivity : BaseVBActivity<ActivitySdkLaunchBinding>() {
    /**
     * Created lazily on the first login check with status 1 or 2, then reused. Its dismiss
     * listener triggers routing.
     */
    private var authorizedLoginDialog: SdkAuthorizedLoginDialog? = null
    /**
     * Guards `fetchConfig` against overlapping requests. It is set before the request and cleared
     * in both `onOk` and `onNg`, so a retry from the error dialog can run again.
     */
    private var fetching = false
    private var exitSubscription: Disposable? = null
    /**
     * Filled from the "tk" extra. An empty value skips the login check and routes straight away.
     */
    private var sdkToken: String = ""

    /**
     * Lets the launch resume pass. Any later resume finishes the activity.
     */
    private var firstResume = true
    /**
     * Passed to the authorized-login dialog. `initData` overwrites it from "isPortrait", which
     * defaults to false there.
     */
    private var portrait = true

    /**
     * Starts the tracking, VPN, download and preload singletons. The UI-side setup in
     * `runInitOnUi` waits until `VpnManager` reports ready.
     */
    private fun initSdk() {
        AppsFlyerTracker.getInstance().init(this)
        AdjustTracker.getInstance().init(this)
        TrackingReporter.getInstance().initialize(this)
        TrackingManager.getInstance().init(application)
        VpnManager.getInstance().init(application)
        VpnManager.getInstance().runWhenReady(mActivity) { runInitOnUi() }

        ApkDownloader.getInstance().init(application)
        PreloadManager.getInstance().preload(this@SdkEnterActivity)
    }

    /**
     * Asks the server about the SDK token without error toasts. Only status 1 or 2 opens the
     * authorized-login dialog. Any other status, a null `data` or a failed request routes the
     * intent directly.
     */
    private fun checkLogin(token: String) {
        GameApi.getInstance().sdkLogin(
            this@SdkEnterActivity,
            token,
            object : ApiCallback<BeanSdkLoginCheck?>() {
                override fun isShowErrToast(): Boolean {
                    return false
                }

                override fun onOk(bean: BeanSdkLoginCheck?) {
                    val status = if (bean?.data == null) null else bean.data!!.status
                    if (status == 1 || status == 2) {
                        showSdkAuthorizedLoginDialog(bean, token)
                    } else {
                        routeIntent()
                    }
                }


                override fun onNg(errCode: Int, errMsg: String?) {
                    routeIntent()
                }
            })
    }

    private fun verifySdkToken(sdkToken: String) {
        if (sdkToken.isNotEmpty()) {
            checkLogin(sdkToken)
        } else {
            routeIntent()
        }
    }

    /**
     * Token verification starts first, so routing does not wait on the permission prompt.
     * `initSdk` runs exactly once on every path: after the grant or deny callback when the
     * device-permission prompt is shown, otherwise at the end.
     */
    private fun requestPermissionsAndInit() {
        verifySdkToken(sdkToken)
        if (IndexConfig.getInstance().isAccessTrackingIo()) {
            TrackingManager.getInstance().preInit(this)
        }
        if (IndexConfig.getInstance().isAccessAuthorityIo()) {
            if (PreferenceStore.getInstance().checkFirstGetDevicePermission()) {
                PermissionUtils.requestPermissions(
                    this,
                    arrayOf<String?>(Manifest.permission.READ_PHONE_STATE),
                    "是否允许访问设备信息权限，用于识别设备，进行信息推送和安全保证等功能",
                    object : PermissionCallback {
                        override fun onGranted(allGranted: Boolean) {
                            // 获取IMEI设备码
                            PreferenceStore.getInstance().saveImei(mActivity)

                            initSdk()
                        }

                        override fun onDenied() {
                            initSdk()
                        }
                    })
                // Returning here stops the trailing `initSdk` from running a second time, since
                // the permission callbacks already call it.
                return
            }
        }
        initSdk()
    }

    /**
     * Requests the index config. On success it applies the data only when `IndexConfig` holds none
     * yet, then calls `applyConfig`. On failure it shows a non-cancelable dialog offering retry or
     * quit.
     */
    private fun fetchConfig(retry: Boolean) {
        if (fetching) return
        fetching = true

        // Marked before the request is sent.
        IndexConfig.getInstance().setConfigsApplied(true)

        val virtualPhoneInfo = PreferenceStore.getInstance().getIsVirtualPhone()
        GameApi.getInstance()
            .getIndexExtra(mActivity, true, retry, virtualPhoneInfo, object : ApiCallback<JBeanIndexExtra?>() {
                override fun onOk(bean: JBeanIndexExtra?) {
                    fetching = false
                    val data: JBeanIndexExtra.DataBean? = bean?.data
                    if (!IndexConfig.getInstance().hasConfigs()) {
                        IndexConfig.getInstance().applyData(mActivity, data, true, true)
                    }
                    applyConfig(data)
                }

                override fun onNg(errCode: Int, errMsg: String) {
                    fetching = false
                    showFetchError(errMsg)
                }

                private fun showFetchError(errMsg: String) {
                    DialogUtil.show(
                        mActivity,
                        getString(R.string.tips),
                        errMsg,
                        getString(R.string.retry),
                        { dialogInterface: DialogInterface?, which: Int ->
                            ApiConfig.getInstance().reset()
                            val baseUrl = ApiConfig.getInstance().getBaseUrl()

                            GameApi.getInstance().init(mActivity, baseUrl)
                            fetchConfig(true)
                        },
                        getString(R.string.quit),
                        { dialogInterface: DialogInterface?, which: Int ->
                            finish()
                        },
                        false)
                }
            })

        // A second fetch through `IndexConfig` is issued at the same time, with an empty result
        // handler.
        IndexConfig.getInstance()
            .fetchIndexData(mActivity, retry, virtualPhoneInfo) { bean: JBeanIndexExtra.DataBean? ->

            }
    }

    /**
     * A null `data` skips every config step but still continues the launch chain.
     */
    private fun applyConfig(data: JBeanIndexExtra.DataBean?) {
        if (data != null) {
            // A positive `timeoutSecond` replaces the global `BaseApi.TIMEOUT`, and `GameApi` is
            // then re-initialised with the application context. A value of 0 or less keeps the
            // current timeout.
            if (data.timeoutSecond > 0) {
                BaseApi.TIMEOUT = data.timeoutSecond
                val baseUrl = ApiConfig.getInstance().getBaseUrl()
                GameApi.getInstance().init(application, baseUrl)
            }

            AdsMagic.getInstance().init(mActivity, data.adConfig, true)

            val configs = data.configs
            // `configs.copyUrl` is copied to the clipboard only while the stored flag is unset,
            // and the flag is set right after. It therefore happens at most once per stored
            // preference state.
            if (!PreferenceStore.getInstance()
                    .isTipPolishSaleAccount() && configs != null && !TextUtils.isEmpty(configs.copyUrl)
            ) {
                ClipboardUtil.copy(mActivity, configs.copyUrl)
                PreferenceStore.getInstance().setTipPolishSaleAccount()
            }

            if (data.pushInfo != null) {
                PushReporter.getInstance()
                    .bindPushInfo(this@SdkEnterActivity, data.pushInfo.id, data.pushInfo!!.appId)
            }
        }

        requestPermissionsAndInit()
    }

    private fun initMiniGame() {
        val hasMini = IndexConfig.getInstance().hasQqMiniGamePlatformId()
        if (hasMini) {
            QQMiniGameManager.get().init(this)
        }
    }

    private fun initChatSdk() {
        Unicorn.initSdk()
    }

    private fun subscribeExitEvent() {
        exitSubscription = RxBus.getDefault().toObservable(
            ExitEvent::class.java
        ).subscribe { finish() }
    }

    private fun onPrivacyAgreed() {
        App.getInstance().afterPrivacyResult()

        val context = applicationContext
        AnalyticsManager.getInstance().submitPolicyGrant(context)

        GameBoxUtils.initAppSettings(mActivity)

        fetchConfig(false)
    }

    /**
     * Dismisses any open login dialog, then reads the extras and dispatches them. Every exception,
     * including a non-numeric "da" or malformed "action" JSON, ends in `finish()`.
     */
    private fun routeIntent() {
        try {
            if (authorizedLoginDialog != null && authorizedLoginDialog!!.isShowing) {
                authorizedLoginDialog?.dismiss()
            }

            val intent = getIntent()
            if (intent == null) {
                finish()
                return
            }

            val inl: Boolean = intent.getBooleanExtra("inl", false)
            val gameName: String? = intent.getStringExtra("gameName")
            // When "inl" is true and no user is logged in, one-key login runs first, and routing
            // restarts from its callback.
            if (inl && !UserManager.getInstance().isLoggedIn()) {
                UserManager.getInstance().oneKeyLogin(this@SdkEnterActivity, false) { user ->
                    routeIntent()
                }
                return
            }

            var actionCode = 0
            var wu: String? = null
            var blankWebUrl = true

            try {
                val ac: Int = intent.getIntExtra("ac", 0)
                // -1 marks a missing "action_code", so the code falls back to "ac". For example,
                // with ac=5 and no action_code, `actionCode` becomes 5.
                actionCode = intent.getIntExtra("action_code", -1)
                if (actionCode == -1) {
                    actionCode = ac
                }

                wu = intent.getStringExtra("wu")
                val webUrl: String? = intent.getStringExtra("web_url")
                // A non-empty "web_url" overrides "wu".
                if (!TextUtils.isEmpty(webUrl)) {
                    wu = webUrl
                }

                if (wu != null && wu!!.isNotEmpty()) {
                    blankWebUrl = false
                }
            } catch (e: Exception) {
                e.printStackTrace()
                finish()
                return
            }

            // The URL is only decoded when non-empty, because `URLDecoder.decode` needs a non-null
            // string.
            if (!blankWebUrl) {
                wu = URLDecoder.decode(wu, "UTF-8")
            }

            var game_id: String? = intent.getStringExtra("ei")
            val gameIdExtra: String? = intent.getStringExtra("game_id")
            // A non-empty "game_id" takes precedence over "ei".
            if (!TextUtils.isEmpty(gameIdExtra)) {
                game_id = gameIdExtra
            }

            var ci: String? = intent.getStringExtra("ci")
            val ciExtra: String? = intent.getStringExtra("ci")
            if (!TextUtils.isEmpty(ciExtra)) {
                ci = ciExtra
            }

            val t: String? = intent.getStringExtra("t")
            val ti: String? = intent.getStringExtra("ti")
            val hi: String? = intent.getStringExtra("hi")
            val da: String? = intent.getStringExtra("da")
            val detailId: Int? = if (da != null) da.toInt() else null
            val action: String? = intent.getStringExtra("action")
            val beanAction: BeanAction
            // A non-empty "action" extra is URL-decoded JSON that replaces the whole `BeanAction`.
            // The individual extras are used only when it is absent.
            if (action != null && action.isNotEmpty()) {
                val actionDecode: String? = URLDecoder.decode(action, "UTF-8")
                beanAction = GsonHolder.getGson().fromJson<BeanAction>(
                    actionDecode,
                    BeanAction::class.java
                )
            } else {
                beanAction = BeanAction()
                beanAction.setActionCode(actionCode)
                beanAction.setWebUrl(wu)
                beanAction.setExtraId(game_id)
                beanAction.setCateId(ci)
                beanAction.setTypeId(ti)
                beanAction.setText1(t)
                beanAction.setHejiId(hi)
                if (detailId != null) {
                    beanAction.setDetailid(detailId)
                }
                beanAction.setName(gameName)
            }

            // For every action code except 103 and 104, the task is cleared down to `MainActivity`
            // and this activity before jumping.
            if ((actionCode != 103) && (actionCode != 104)) {
                RouteStateManager.getInstance()
                    .clearTaskExcept(MainActivity::class.java, SdkEnterActivity::class.java)
            }

            // Uses the current top activity as the jump origin rather than this transparent one.
            JumpHelper.handleAction(ActivityUtils.getTopActivity(), beanAction)
        } catch (t: Throwable) {
            t.printStackTrace()
            finish()
        }
    }

    override fun getLayoutId(): Int =
        R.layout.activity_sdk_launch

    /**
     * Reads the launch extras. A non-empty "pn" enables the alternate floating window with that
     * URL and the "gameName" title. If the privacy tips still need showing, it asks for consent;
     * otherwise it continues straight to `onPrivacyAgreed`.
     */
    override fun initData() {
        try {
            val intent = getIntent()
            if (intent != null) {
                val gameName = intent.getStringExtra("gameName")
                val data = intent.getStringExtra("pn")
                sdkToken = intent.getStringExtra("tk") ?: ""
                portrait = intent.getBooleanExtra("isPortrait", false)
                requestedOrientation =
                    if (portrait) ActivityInfo.SCREEN_ORIENTATION_PORTRAIT else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED

                if (data != null && data.isNotEmpty()) {
                    AltFloatingWindowConfig.getInstance().setFloatingUrl(data)
                    AltFloatingWindowConfig.getInstance().setFloatingTitle(gameName)
                    AltFloatingWindowConfig.getInstance().setEnabled(true)
                }
            } else {
                finish()
                return
            }

            if (PreferenceStore.getInstance().isShowPrivacyAndPermissionTips()) {
                checkPrivacy()
            } else {
                val isRoot = isTaskRoot
                onPrivacyAgreed()
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Alpha 0 keeps this launcher window invisible while the chain runs.
        val attributes = getWindow().getAttributes()
        attributes.alpha = 0f
        getWindow().setAttributes(attributes)

        FloatingWindowManager.getInstance()
            .hide()

        subscribeExitEvent()

        // A tap on the page closes the activity, throttled to one event per second.
        RxView.clicks(binding!!.page)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe { finish() }
    }

    /**
     * Closes the dialog while the window still exists, and releases the `ExitEvent` subscription.
     */
    override fun onDestroy() {
        if (authorizedLoginDialog != null && authorizedLoginDialog!!.isShowing) {
            authorizedLoginDialog?.dismiss()
        }

        RxBus.dispose(exitSubscription)
        super.onDestroy()
    }

    @SuppressLint("MissingSuperCall")
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that `initData` and `routeIntent` read the new extras.
        setIntent(intent)
        initData()
    }

    /**
     * The first resume is the launch itself. A later resume, such as returning from the routed
     * screen, closes the activity.
     */
    override fun onResume() {
        super.onResume()

        if (firstResume) {
            firstResume = false
        } else {
            finish()
        }
    }

    /**
     * Falls back to routing when there is no member info or token. The dialog is shown before its
     * user info is set, and `bean` is non-null at that point because `memInfo` was read from it.
     */
    fun showSdkAuthorizedLoginDialog(bean: BeanSdkLoginCheck?, sdkToken: String?) {
        try {
            val userInfo = if (bean == null || bean.data == null) null else bean.data.memInfo
            if (userInfo == null ||(sdkToken == null || sdkToken.isEmpty())) {
                routeIntent()
            } else {
                if (authorizedLoginDialog == null) {
                    authorizedLoginDialog = SdkAuthorizedLoginDialog(this@SdkEnterActivity, portrait).apply {
                        setOnDismissListener { routeIntent() }
                    }
                }

                authorizedLoginDialog?.show()
                authorizedLoginDialog?.setSdkAuthorizedUserInfo(bean!!.data, sdkToken)
            }
        } catch (t: Throwable) {
            routeIntent()
            t.printStackTrace()
        }
    }

    /**
     * Repeats the preference check. Declining the dialog finishes the activity; agreeing continues
     * the launch chain.
     */
    private fun checkPrivacy() {
        if (PreferenceStore.getInstance().isShowPrivacyAndPermissionTips()) {
            UserPrivacyAndPermissionTipsDialog(mActivity).setOnPrivacyChoose { agree ->
                if (agree) onPrivacyAgreed() else finish()
            }.show()
        } else {
            onPrivacyAgreed()
        }
    }

    /**
     * Called from the `VpnManager` ready callback. The work is posted to the UI thread because the
     * dialog and SDK setup touch views.
     */
    private fun runInitOnUi() {
        runOnUiThread {
            LoadingDialogUtil.dismiss()

            // A flavor of 0 is treated as unset and is decided once. It becomes 1 for a special
            // package or when buying is hidden, otherwise 2. For example, a non-special package
            // with `isHideBuy()` false stores 2.
            if (PreferenceStore.getInstance().getFlavor() == 0) {
                val specialPackage = GameBoxUtils.isSpecialPackage(mActivity)
                val hideBuy = IndexConfig.getInstance().isHideBuy()
                PreferenceStore.getInstance()
                    .setFlavor(if (specialPackage || hideBuy) 1 else 2)
            }

            AnalyticsManager.getInstance().init(mActivity)

            initChatSdk()

            initMiniGame()
            SimulatorPluginMagic.fetchSimulatorPlugin(mActivity)
        }
    }
}
