/*
 * Bound service whose AIDL binder hands a cloud plugin the host app's identity, account, channel,
 * API endpoint and preference values. Most binder methods read the current value from a singleton
 * on every call, so no snapshot is kept here. Two methods store what the plugin sends into
 * CloudPluginLauncher. The plugin can also register a token-error listener. While the service
 * exists, onCreate's RxBus subscription calls that listener whenever a login-state change leaves
 * the user logged out. onDestroy disposes of the subscription.
 */
package com.a3733.gamebox.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import util.PackageUtils

import bus.RxBus

import app.account.ChannelHelper
import app.account.CloudPluginLauncher
import app.account.DeviceIds
import app.account.IndexConfig
import app.account.PreferenceStore
import app.account.UserManager

import app.api.ApiConfig

import app.clone.CachedStringProvider

import com.a3733.gamebox.IVelbeDorListener
import com.a3733.gamebox.ICloudserverAPI
import com.a3733.gamebox.IResponseErrorListener
import com.a3733.gamebox.R
import com.a3733.gamebox.app.App

import io.reactivex.disposables.Disposable

class CloudService : Service() {

    /**
     * Assigned in onCreate and disposed of in onDestroy, so it must not be read before onCreate
     * runs.
     */
    lateinit var subscribe: Disposable

    /**
     * Gives binder calls, which arrive on binder threads, a way to run work on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * 回调接口
     */
    private val binder: IBinder =
            object : ICloudserverAPI.Stub() {

                // The plugin calls these identity getters synchronously over IPC, so each one
                // blocks the caller until the singleton returns.
                override fun getUUID(): String = PreferenceStore.getInstance().uuid

                override fun getUUID_B(): String = PreferenceStore.getInstance().orCreateUuidB

                override fun getD(): String = DeviceIds.getInstance().getD()

                override fun getE(): String = DeviceIds.getInstance().getE()

                override fun getR(): String = DeviceIds.getInstance().getR()

                override fun getI(): String = DeviceIds.getInstance().getI()

                override fun getV(): String = DeviceIds.getInstance().getV()

                override fun getAppName(): String =
                        App.getInstance().resources.getString(R.string.app_name)

                override fun getToken(): String {
                    return UserManager.getInstance().token
                }

                override fun getUserId(): String {
                    return UserManager.getInstance().userId
                }

                override fun isLoggedIn(): Boolean {
                    return UserManager.getInstance().isLoggedIn()
                }

                override fun isTestA(): Boolean {
                    return ApiConfig.getInstance().isTestA
                }

                override fun isTestC(): Boolean {
                    return ApiConfig.getInstance().isTestC
                }

                override fun isOfficial(): Boolean {
                    return UserManager.getInstance().isOfficial()
                }

                override fun getChannel(): String {
                    return ChannelHelper.getInstance().channel
                }

                override fun getRawChannel(): String {
                    return ChannelHelper.getInstance().getRawChannel(App.getInstance())
                }

                override fun getApiBaseUrl(): String {
                    return ApiConfig.getInstance().apiBaseUrl
                }

                override fun getImageBaseUrl(): String {
                    return ApiConfig.getInstance().imageBaseUrl
                }

                override fun getSdkBaseUrl(): String {
                    return ApiConfig.getInstance().sdkBaseUrl
                }

                override fun getWebAppBaseUrl(): String {
                    return ApiConfig.getInstance().webAppBaseUrl
                }

                override fun logout() {
                    // Returns to the plugin right away; the logout itself runs later on the main
                    // thread, with an empty completion callback.
                    mainHandler.post { UserManager.getInstance().logout {} }
                }

                override fun setTokenErrorListener(responseErrorListener: IResponseErrorListener?) {
                    // Replaces any earlier listener; passing null stops token-error notifications.
                    this@CloudService.responseErrorListener = responseErrorListener
                }

                override fun getMainVersionCode(): Int {
                    return PackageUtils.getVersionCode(App.getInstance())
                }

                override fun getCloudType(): Int {
                    return PreferenceStore.getInstance().cloudType
                }

                // Returns null for every extraType.
                override fun getExtras(extraType: String?): String? {
                    return null
                }

                override fun from(): String {
                    return "6"
                }

                override fun isCustomRecdOpen(): Boolean {
                    return PreferenceStore.getInstance().isCustomRecommend()
                }

                override fun setGameId(gameId: String?) {
                    // Stores the plugin's values in CloudPluginLauncher's shared static fields, so
                    // a later call overwrites an earlier one.
                    CloudPluginLauncher.gameId = gameId
                }

                override fun setVelbeDorListener(velbeDorListener: IVelbeDorListener?) {
                    CloudPluginLauncher.velbeDorListener = velbeDorListener
                }

                // Requires CachedStringProvider.cached to be set before the call; a null value
                // throws NullPointerException in the binder method.
                override fun getSimOperatorName(): String = CachedStringProvider.cached!!

                override fun getMainPkg(): String = App.getInstance().packageName

                override fun getDebugKefu(): String = PreferenceStore.getInstance().debugIsKefu

                override fun miuiDownloadTip(): String = IndexConfig.getInstance().miuiDownloadTip

                override fun getMediumDeviceId(): String {
                    return PreferenceStore.getInstance().mediumDeviceId
                }
            }

    /**
     * Written from binder threads through setTokenErrorListener and read from the RxBus
     * subscriber, with no synchronization between them.
     */
    var responseErrorListener: IResponseErrorListener? = null

    /**
     * Every binding client receives the same binder instance.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        subscribe =
                RxBus.getDefault().toObservable(UserManager.LoginStateChangedEvent::class.java).subscribe {
                    // Fires only on transitions that end logged out; a LoginStateChangedEvent that
                    // arrives while still logged in does nothing.
                    if (!UserManager.getInstance().isLoggedIn()) {
                        responseErrorListener?.onTokenError()
                    }
                }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops login-state delivery once the service is torn down, so the listener is no longer
        // called.
        RxBus.dispose(subscribe)
    }
}
