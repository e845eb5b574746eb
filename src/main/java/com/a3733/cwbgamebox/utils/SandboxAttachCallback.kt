package com.a3733.cwbgamebox.utils

import com.a3733.gamebox.app.App
import com.sqbox.lib.app.configuration.ClientConfiguration

/** The sandbox's view of its host: this app. */
class SandboxAttachCallback : ClientConfiguration() {
    /**
     * Read from the running App instance, so it always matches this app's package.
     */
    override fun getHostPackageName(): String = App.getInstance().packageName
}
