package com.a3733.cwbgamebox.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating
import com.juliang.yzb.R

/**
 * Foreground service that turns the screen-capture grant ("resultCode", "data") handed on by
 * SandboxScreenRecordActivity into a MediaProjection and starts the record button's recording.
 * ScreenRecordFloating stops it and cancels its notification (id 11000).
 */
class ScreenRecordService : Service() {

    companion object {
        private const val NOTIFICATION_ID = 11000
        private const val CHANNEL_ID = "screen_record"
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // On O and later, the channel must exist before a notification is posted on it; creating
        // it again is harmless.
        val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW))
        }
        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(getString(R.string.app_name))
            .build()
        // startForeground runs before getMediaProjection. On Q and later, a projection needs a
        // running foreground service of the media projection type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
        // A missing intent or data gives a null projection, and the service then stops itself.
        val data = intent?.getParcelableExtra<Intent>("data")
        val resultCode = intent?.getIntExtra("resultCode", 0) ?: 0
        val projectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
        val projection = data?.let { projectionManager.getMediaProjection(resultCode, it) }
        if (projection == null) {
            stopSelf()
        } else {
            ScreenRecordFloating.getInstance().startRecording(projection)
        }
        // If the service is killed it is not restarted; a new grant has to come through
        // SandboxScreenRecordActivity.
        return START_NOT_STICKY
    }
}
