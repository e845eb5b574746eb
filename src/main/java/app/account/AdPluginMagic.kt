/*
 * Passes ad start and stop events to one listener that callers can replace, and asks a separately
 * installed ad plugin to show an interstitial. The plugin's package name is kept in sandbox
 * preferences. Until setCallback supplies a listener, the notify calls do nothing. Show requests
 * are skipped while no plugin package is stored.
 */
package app.account

import android.os.Bundle
import app.ads.AdActionListener
import app.clone.SandboxPrefs
import com.a3733.cwbgamebox.utils.SandboxMagic

/**
 * 广告插件管理，用于通知广告开始和停止，并请求广告插件显示广告。
 *
 */
object AdPluginMagic {

    val PREF_PLUGIN_PKG = "SP_AD_PLUGIN_PKG_NAME"
    val PREF_INTERVAL = "SP_AD_PLUGIN_Interval"

    val INTERSTITIAL_TYPE = 1
    val REWARD_TYPE = 2

    var adCallback: AdActionListener? = null
    val EXTRA_STATE_CHANGE = "EXTRA_AD_STATE_CHANGE"
    val EXTRA_PKG_NAME = "EXTRA_AD_PKG_NAME"
    val EXTRA_USER_ID = "EXTRA_AD_USER_ID"
    val EXTRA_PLATFORM = "EXTRA_AD_PLATFORM"
    val EXTRA_AD_TYPE = "EXTRA_AD_TYPE"

    val STATE_ON = 1
    val STATE_OFF = 2

    fun setCallback(adPluginCallback: AdActionListener?) {
        adCallback = adPluginCallback
    }

    fun buildInterstitialAction(pkgName: String?):String {
        // A null pkgName is rendered by the string template as the text null, so the action
        // becomes the prefix followed by null.
        return "SP_AD_PLUGIN_SHOW_INTERSTITIAL${pkgName}"
    }
    
    fun notifyAdStart(pkgName: String?, userId: Int?, adType: Int) {
        try {
            // Anything the listener throws is printed and swallowed here and in notifyAdClosed, so
            // ad reporting cannot break the caller.
            adCallback?.notifyAdStarted(pkgName, userId, adType)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }

    fun notifyAdClosed(pkgName: String?, userId: Int?,adType: Int) {
        try {
            adCallback?.notifyAdStopped(pkgName, userId, adType)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
    }
    
    fun sendAdShowRequest(packageName: String?, userId: Int){
        // 没有设置广告插件就不用显示广告，直接放行
        if (SandboxPrefs.readString(PREF_PLUGIN_PKG, "").isNullOrEmpty()) return
        val sdkPackageName = SandboxPrefs.readString(PREF_PLUGIN_PKG, "")
        val bundle = Bundle().apply {
            putInt("AD_TYPE", INTERSTITIAL_TYPE)
            putString("EXTRA_PKG_NAME", packageName)
            putInt("EXTRA_USER_ID", userId)
            putString("EXTRA_HOST_PKG", "com.juliang.yzb")
        }
        SandboxMagic.launchWithExtra(sdkPackageName, userId, "AD_EXTRA_BUNDLE", bundle)
    }


}
