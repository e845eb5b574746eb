package com.a3733.cwbgamebox.utils

import android.app.Application
import app.promo.Logger
import com.sqbox.lib.app.configuration.AppLifecycleCallback as SandboxAppLifecycleCallback

/** Follows the apps started in the sandbox: each start is logged with its package and user. */
class AppLifecycleCallback : SandboxAppLifecycleCallback() {
    override fun afterApplicationOnCreate(packageName: String?, processName: String?, application: Application?, userId: Int) {
        // Runs after each sandboxed app's Application.onCreate; it only logs and changes nothing.
        Logger.log("SandboxMagic", "started $packageName ($processName) for user $userId")
    }
}
