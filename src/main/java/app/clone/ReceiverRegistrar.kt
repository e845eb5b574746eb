/*
 * Registers a broadcast receiver on the given context. It adds the RECEIVER_EXPORTED flag only
 * when both the app's target SDK and the device are at API 34 or higher. A null context registers
 * nothing.
 */
package app.clone

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.os.Build

/**
 * 统一注册广播。
 */
object ReceiverRegistrar {
    fun registerReceiver(context: Context?, receiver: BroadcastReceiver?, filter: IntentFilter?) {
        context?.let {
            val applicationInfo = it.applicationInfo
            if (applicationInfo.targetSdkVersion >= 34
                && Build.VERSION.SDK_INT >= 34
            ) {
                // 目标版本与系统版本均为 34+ 时，带导出标志注册。
                it.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                it.registerReceiver(receiver, filter)
            }
        }
    }
}
