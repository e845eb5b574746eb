package com.a3733.cwbgamebox.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import bus.RxBus
import com.a3733.gamebox.bean.rxbus.RxBusBaseMessage

/** Told by the sandbox that its apps were restored ("sqss_sandbox_restore"): the lists reload. */
class RestoreReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Message 10007 carries no payload, and listeners reload on it. The intent is not read.
        RxBus.getDefault().post(RxBusBaseMessage(10007))
    }
}
