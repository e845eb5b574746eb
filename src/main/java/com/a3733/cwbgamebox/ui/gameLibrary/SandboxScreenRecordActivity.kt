package com.a3733.cwbgamebox.ui.gameLibrary

import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.a3733.cwbgamebox.service.ScreenRecordService
import com.a3733.cwbgamebox.widget.floating.ScreenRecordFloating
import com.blankj.utilcode.util.PermissionUtils

/**
 * Window-less screen the sandbox and the record button open: "screen_record_show" shows the record
 * button (asking for the overlay permission first), "screen_record_start" asks for screen capture
 * and hands the grant to ScreenRecordService, which records in the foreground.
 */
class SandboxScreenRecordActivity : AppCompatActivity() {

    companion object {
        private const val REQUEST_CAPTURE = 1001

        fun start(context: Context, action: String?) {
            val intent = Intent(context, SandboxScreenRecordActivity::class.java)
            intent.putExtra("action", action)
            // NEW_TASK is needed when the start comes from a non-activity context, such as the
            // record button.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        when (intent.getStringExtra("action")) {
            "screen_record_show" -> showFloat()
            "screen_record_start" -> {
                val manager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
                // The system shows its own capture consent; the answer arrives in
                // onActivityResult.
                startActivityForResult(manager.createScreenCaptureIntent(), REQUEST_CAPTURE)
            }
            else -> finish()
        }
    }

    private fun showFloat() {
        // If the permission is already held, the button is shown and the screen closes at once;
        // otherwise it closes only after the user answers.
        if (PermissionUtils.isGrantedDrawOverlays()) {
            ScreenRecordFloating.getInstance().show()
            finish()
            return
        }
        PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
            override fun onGranted() {
                ScreenRecordFloating.getInstance().show()
                finish()
            }

            override fun onDenied() {
                finish()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a granted capture starts the service; the service needs this resultCode and data
        // for getMediaProjection.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && data != null) {
            val service = Intent(this, ScreenRecordService::class.java)
            service.putExtra("resultCode", resultCode)
            service.putExtra("data", data)
            // A service started this way must call startForeground soon after, which
            // ScreenRecordService does first thing.
            ContextCompat.startForegroundService(this, service)
        }
        // Finishes in every case, granted or not, so no empty screen is left behind.
        finish()
    }
}
