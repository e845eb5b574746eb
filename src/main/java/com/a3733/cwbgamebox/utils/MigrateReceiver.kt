package com.a3733.cwbgamebox.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/** Asked by the sandbox to move the earlier sandbox's apps over ("sqss_sandbox_migrate"). */
class MigrateReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // All migration work is left to SandboxMagic; the intent's contents are not read.
        SandboxMagic.migrateOldPackages(context)
    }
}
