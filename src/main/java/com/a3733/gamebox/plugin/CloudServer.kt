/*
 * Binds to the in-app CloudService and exposes its AIDL interface once the connection is up. The
 * caller sets connectionCallback and then calls bindCloudService. The ServiceConnection stores the
 * stub proxy in serviceApi and reports true on connect. On disconnect it clears serviceApi and
 * reports false. Callers therefore see serviceApi as null both before the first connect and after
 * a disconnect.
 */
package com.a3733.gamebox.plugin

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.util.Log

import com.a3733.gamebox.ICloudserverAPI
import com.a3733.gamebox.service.CloudService

class CloudServer {

    /**
     * Read-only from outside; only the connection callbacks below assign it.
     */
    var serviceApi: ICloudserverAPI? = null
        private set
    /**
     * Read at the time each connection event fires, so it must be set before binding to hear the
     * first connect.
     */
    var connectionCallback: ((Boolean) -> Unit)? = null
    private val connection: ServiceConnection =
            object : ServiceConnection {
                override fun onServiceConnected(name: ComponentName, service: IBinder) {
                    Log.e(
                            "CloudServer",
                            "onServiceConnected",
                    )
                    serviceApi = ICloudserverAPI.Stub.asInterface(service)
                    connectionCallback?.invoke(true)
                }

                override fun onServiceDisconnected(name: ComponentName) {
                    Log.e(
                            "CloudServer",
                            "onServiceDisconnected",
                    )
                    serviceApi = null
                    connectionCallback?.invoke(false)
                }
            }

    /**
     * 绑定插件服务
     */
    fun bindCloudService(context: Context): Boolean {
        // BIND_AUTO_CREATE starts the service if it is not running, and BIND_IMPORTANT raises its
        // priority. The returned Boolean only says whether the bind request was accepted; the real
        // connection result arrives later through connectionCallback.
        return context.bindService(
                Intent(context, CloudService::class.java),
                connection,
                Context.BIND_AUTO_CREATE or Context.BIND_IMPORTANT,
        )
    }
}
