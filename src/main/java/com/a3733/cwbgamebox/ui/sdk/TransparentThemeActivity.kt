/*
 * Provides an invisible, animation-free activity that performs one action chosen by the
 * "start_type" extra, then closes itself. That action is either showing an ad popup, starting
 * login, or nothing. The orientation and full-screen mode come from extras before the action runs,
 * and any failure also ends in `closeSelf`.
 */
package com.a3733.cwbgamebox.ui.sdk

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.WindowManager
import com.a3733.cwbgamebox.ui.base.BaseVBActivity
import com.a3733.gamebox.databinding.ActivityTransparentThemeBinding
import com.a3733.gamebox.ui.account.LoginActivity
import com.blankj.utilcode.util.ActivityUtils
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.HashMap
import java.util.concurrent.TimeUnit
import videoplayer.VideoPlayerManager
import app.promo.AdPopupManager

class TransparentThemeActivity : BaseVBActivity<ActivityTransparentThemeBinding>() {
    private var fullScreen = false

    /**
     * Finishes every open instance of this activity. If that throws, it falls back to finishing
     * this one while it is still alive.
     */
    private fun closeSelf() {
        try {
            ActivityUtils.finishActivity(TransparentThemeActivity::class.java)
        } catch (t: Throwable) {
            if (ActivityUtils.isActivityAlive(this)) {
                finish()
            }
        }
    }

    override fun finish() {
        // 禁用退出动画
        overridePendingTransition(0, 0)
        super.finish()
    }

    override fun getLayoutId(): Int =
        R.layout.activity_transparent_theme

    override fun initData() {
        try {
            val type = intent.getStringExtra("start_type")
            val orientation = intent.getStringExtra("orientation")
            // Also read back through `isFullScreen`. When true, it attaches the video player with
            // autoplay off.
            fullScreen = intent.getBooleanExtra("is_full_screen", false)
            if (fullScreen) {
                window?.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                VideoPlayerManager.getInstance().setAutoPlay(false).attach(this)
            }
            try {
                if (orientation != null && orientation.isNotEmpty()) {
                    // "orientation" holds a raw `ActivityInfo` constant as text. A non-numeric
                    // value throws, is caught here, and leaves the orientation unchanged.
                    requestedOrientation = orientation.toInt()
                    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }

            if (type == "activity_ads") {
                val boxPosition: Int = intent.getIntExtra("box_position", 0)
                val gameId: String? = intent.getStringExtra("game_id")
                val systemId: String? = intent.getStringExtra("system_id")
                // The popup receives box position, game id and system id as strings, so the box
                // position defaults to "0".
                val advertDataMap: MutableMap<String?, String?> = HashMap<String?, String?>()
                advertDataMap.put("box_position", boxPosition.toString())
                advertDataMap.put("gameId", gameId)
                advertDataMap.put("system_id", systemId)
                // The manager is disabled before the popup is requested, and the activity closes
                // whatever result comes back.
                AdPopupManager.getInstance().setEnabled(false)
                AdPopupManager.getInstance().showPopup(
                    this@TransparentThemeActivity, advertDataMap
                ) { result: Boolean ->
                    closeSelf()
                }
            } else if (type == "activity_login") {
                // Login is started first and this activity closes at once, so the result is not
                // received here.
                LoginActivity.startForResult(this@TransparentThemeActivity)
                closeSelf()
            } else {
                closeSelf()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            closeSelf()
        }
    }

    override fun isFullScreen(): Boolean {
        return fullScreen
    }

    fun setFullScreen(fullScreen: Boolean) {
        this.fullScreen = fullScreen
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Alpha 0 makes the window fully transparent. A tap on the page closes it, at most once
        // per second.
        val attributes: WindowManager.LayoutParams = getWindow().attributes
        attributes.alpha = 0f
        window.setAttributes(attributes)

        RxView.clicks(binding!!.page)
            .throttleFirst(1000, TimeUnit.MILLISECONDS)
            .subscribe({ v: Any? -> closeSelf() })
    }
}
