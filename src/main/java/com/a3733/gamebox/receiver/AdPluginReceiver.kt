/*
 * Handles callback broadcasts about ad state and forwards them to AdPluginMagic. It reads state,
 * package, user id, platform and ad type from the intent's extras. When no package name is present
 * it reads all of these from a nested Intent parcelled under a fixed key. STATE_ON leads to
 * notifyAdClosed and STATE_OFF to notifyAdStart. Every step is wrapped so that a malformed
 * broadcast is logged and dropped instead of crashing the receiver.
 */
package com.a3733.gamebox.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import app.account.AdPluginMagic
import app.promo.Logger

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper

class AdPluginReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // Reports the broadcast to the Sensors Analytics push tracking helper before any
        // filtering, so even ignored or null intents are tracked.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
        try {
            if (intent == null) return
            if (intent.action == "com.juliang.yzb.yy3733.CALL_BACK") {
                // Integer extras default to -1 when absent, and -1 matches neither state branch
                // below.
                var stateKey = AdPluginMagic.EXTRA_STATE_CHANGE
                var state = intent.getIntExtra(stateKey, -1)
                var pkg = intent.getStringExtra(AdPluginMagic.EXTRA_PKG_NAME)
                var userId = intent.getIntExtra(AdPluginMagic.EXTRA_USER_ID, -1)
                var platform = intent.getStringExtra(AdPluginMagic.EXTRA_PLATFORM)
                var adType = intent.getIntExtra(AdPluginMagic.EXTRA_AD_TYPE, -1)
                try {
                    // The fallback replaces every field, not just the package. If the nested
                    // Intent is missing, state becomes -1, so no notification is sent.
                    if (pkg.isNullOrEmpty()) {
                        // the extras may arrive wrapped in a target intent
                        var target =
                                intent.extras?.getParcelable<Intent>("_B_|_target_")
                        state = target?.getIntExtra(AdPluginMagic.EXTRA_STATE_CHANGE, -1) ?: -1
                        pkg = target?.getStringExtra(AdPluginMagic.EXTRA_PKG_NAME)
                        userId = target?.getIntExtra(AdPluginMagic.EXTRA_USER_ID, -1) ?: -1
                        platform = target?.getStringExtra(AdPluginMagic.EXTRA_PLATFORM)
                        adType = target?.getIntExtra(AdPluginMagic.EXTRA_AD_TYPE, 1) ?: -1
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                Logger.log("AdPluginReceiver", "onReceive $pkg $userId state:$state $platform")
                // For example, a broadcast whose state equals neither constant, or is -1, is only
                // logged.
                if (state == AdPluginMagic.STATE_ON) {
                    AdPluginMagic.notifyAdClosed(pkg, userId, adType)
                } else if (state == AdPluginMagic.STATE_OFF) {
                    AdPluginMagic.notifyAdStart(pkg, userId, adType)
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
