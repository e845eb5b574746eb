/*
 * Exposes host-app data and actions through a binder implementing ISandboxAidl, which onBind
 * returns. Each call reads or drives shared singletons at the moment it runs. SandboxMagic and
 * PreferenceStore supply per-game config, and ChannelHelper, DeviceIds, UserManager and ApiConfig
 * supply the BoxData host snapshot. ScreenRecorder and ScreenRecordFloating handle recording, and
 * GameApi takes feedback. The service keeps no state of its own, so results follow whatever those
 * singletons hold at call time.
 */
package com.a3733.cwbgamebox.service

import android.app.Service
import android.content.Intent
import android.content.res.Configuration
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import app.account.ChannelHelper
import app.account.DeviceIds
import app.account.PreferenceStore
import app.account.TrackingManager
import app.account.UserManager
import app.api.ApiCallback
import app.api.ApiConfig
import app.api.GameApi
import util.GsonHolder
import util.ToastUtil
import com.a3733.cwbgamebox.ui.gameLibrary.SandboxScreenRecordActivity
import com.a3733.cwbgamebox.ui.mine.MyVideoActivity
import com.a3733.cwbgamebox.utils.SandboxMagic
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating
import com.a3733.gamebox.ISandboxAidl
import com.a3733.gamebox.bean.BeanSandboxFeedback
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.bean.SandboxAppInfo
import com.a3733.gamebox.bean.vt.BoxData
import com.blankj.utilcode.util.ActivityUtils
import com.juliang.yzb.R
import json.JsonUtil
import screenrecord.ScreenRecorder

class SandboxService : Service() {

    /**
     * Created once per service instance, so every bind receives this same stub. Its methods may
     * run on binder threads rather than the main thread, which is why the window work in
     * closeScreenRecordFloat is posted to the main looper.
     */
    private val aidlService: ISandboxAidl.Stub = object : ISandboxAidl.Stub() {
        // pkg is passed unchecked, so null reaches getGameConfig. The config is serialised to JSON
        // and paired with the stored FLOATING_QUESTIONS string, which is empty when it was never
        // saved.
        override fun getSandboxAppInfo(pkg: String?): SandboxAppInfo {
            val sandBoxGameConfig = SandboxMagic.getGameConfig(pkg)
            return SandboxAppInfo(JsonUtil.toJson(sandBoxGameConfig),
                PreferenceStore.getInstance().getStringOr("FLOATING_QUESTIONS", ""))
        }

        override fun getHostConfig(): BoxData? {
            val context = this@SandboxService
            // Any exception while reading the singletons or resources is printed and turned into a
            // null result, so callers must handle a missing host config.
            return runCatching {
                BoxData().apply {
                    rawChannel = ChannelHelper.getInstance().getRawChannel(context.applicationContext)
                    channel = ChannelHelper.getInstance().getChannel()
                    uuid = PreferenceStore.getInstance().uuid
                    uuid_b = PreferenceStore.getInstance().orCreateUuidB
                    serial = DeviceIds.getInstance().serial
                    imei = DeviceIds.getInstance().imei
                    android_id = DeviceIds.getInstance().androidId
                    oaid = DeviceIds.getInstance().oaid
                    device_id = DeviceIds.getInstance().trackingDeviceId
                    medium_device_id = PreferenceStore.getInstance().mediumDeviceId
                    is_kefu = PreferenceStore.getInstance().getDebugIsKefu()
                    personal_recd_open = PreferenceStore.getInstance().isCustomRecommend()
                    // token and userId are read on every call, so a login or logout shows up in
                    // the next getHostConfig result without rebinding.
                    token = UserManager.getInstance().token
                    isUseVpn = PreferenceStore.getInstance().isBlankKeyFlagFalse()
                    reYunDeviceId = TrackingManager.getInstance().deviceId
                    is_beta = false
                    company = "examplecorp"
                    protocolKeyId = "wy3hl"
                    userId = UserManager.getInstance().userId
                    isWebApp = PreferenceStore.getInstance().isWebAppIs();
                    isTestA = ApiConfig.getInstance().isTestA();
                    isTestC = ApiConfig.getInstance().isTestC();
                    isOfficial = UserManager.getInstance().isOfficial();
                    webAppBaseUrl = ApiConfig.getInstance().getWebAppBaseUrl();
                    DOMAIN_PLAN_A = "plan-a.example";
                    testMode = PreferenceStore.getInstance().getTestMode();
                    apiSLD = "yzb";
                    IS_SHADOW = true;
                    hostPkg = context.packageName
                    hostAppName = context.resources.getString(R.string.app_name)
                }
            }.onFailure { it.printStackTrace() }.getOrNull()
        }

        override fun startMyVideoAct() {
            MyVideoActivity.start(this@SandboxService)
        }

        override fun getScreenRecordCurrentQualityType(): Int {
            return ScreenRecorder.getInstance().quality
        }

        override fun showScreenRecordFloat() {
            SandboxScreenRecordActivity.start(
                this@SandboxService,
                "screen_record_show"
            )
        }

        override fun closeScreenRecordFloat() {
            // The close runs later on the main thread and this call returns at once, so an
            // isScreenRecordFloatShowing call made right after can still report true.
            Handler(Looper.getMainLooper()).post { closeFloat() }
        }

        override fun isScreenRecordFloatShowing(): Boolean {
            return ScreenRecordFloating.getInstance().isWindowShowing
        }

        private fun closeFloat() {
            ScreenRecordFloating.getInstance().close()
        }

        override fun setRecordConfig(
            orientation: Int,
            width: Int,
            height: Int,
            qualityType: Int,
            bitRate: Int
        ) {
            // Only the portrait constant maps to false: ORIENTATION_PORTRAIT (1) gives false,
            // while ORIENTATION_LANDSCAPE (2) and ORIENTATION_UNDEFINED (0) both give true. Size,
            // quality and bit rate pass through unchanged.
            ScreenRecorder.getInstance().setConfig(
                orientation != Configuration.ORIENTATION_PORTRAIT,
                width,
                height,
                qualityType,
                bitRate
            )
        }

        override fun feedback(jsonStr: String?) {
            runCatching {
                // runCatching is inline, so this return exits feedback itself: null or empty input
                // submits nothing and shows no toast.
                if (jsonStr.isNullOrEmpty()) return
                // Malformed JSON throws here and ends in the onFailure toast below. A JSON null
                // yields a null bean, and then every field is sent as null.
                val feedback = GsonHolder.getGson().fromJson(jsonStr, BeanSandboxFeedback::class.java)
                GameApi.getInstance().submitFeedback(
                    ActivityUtils.getTopActivity(),
                    feedback?.type, feedback?.content,
                    feedback?.contactWay, feedback?.appName, object :
                        ApiCallback<JBeanBase>() {
                        // Request errors arrive through this callback with the server message, not
                        // through onFailure, which only sees exceptions thrown while parsing or
                        // starting the request.
                        override fun onNg(errCode: Int, errMsg: String?) {
                            ToastUtil.show(this@SandboxService, errMsg)
                        }

                        override fun onOk(bean: JBeanBase?) {
                            ToastUtil.show(this@SandboxService, "提交成功")
                        }
                    }
                )
            }.onFailure {
                it.printStackTrace()
                ToastUtil.show(this@SandboxService, "提交出错了")
            }
        }
    }

    /**
     * The intent is ignored, and every client gets the same stub.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return aidlService
    }

}
