/*
 * Keeps one shared CountDownTimer that reports whole seconds, and closes open activities from two
 * ad SDKs. isCloudMagicEnabled and checkCloudGame return false, and the other cloud-game entry
 * points have empty bodies. showOfflineNotice only shows a "功能已下架" toast.
 */
package com.a3733.cwbgamebox.utils

import android.app.Activity
import android.os.CountDownTimer

import util.ToastUtil

import com.a3733.cwbgamebox.bean.HmyGameConfigBean
import com.a3733.gamebox.bean.BeanGame
import com.blankj.utilcode.util.ActivityUtils
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Landscape_Activity
import com.bytedance.sdk.openadsdk.stub.activity.Stub_Standard_Portrait_Activity
import com.qq.e.ads.PortraitADActivity

object HmyCloudMagic {
    private var currentGame: BeanGame? = null
    /**
     * There is one timer for the whole process. Starting a new countdown replaces the old one, so
     * only one runs at a time.
     */
    private var countDownTimer: CountDownTimer? = null

    val isCloudMagicEnabled: Boolean
        get() = false

    /**
     * 启动倒计时
     *
     * @param time     总时长（毫秒）
     * @param onTick   每秒回调（参数为剩余秒数）
     * @param onFinish 倒计时结束回调
     */
    fun countDown(time: Long, onTick: (Int) -> Unit, onFinish: () -> Unit) {
        // Because the old timer is cancelled first, a replaced countdown never calls its onFinish.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Remaining milliseconds are floored to whole seconds. For example, 4999 ms
                // reports 4.
                onTick.invoke((millisUntilFinished / 1000).toInt())
            }

            override fun onFinish() {
                onFinish.invoke()
            }
        }
        countDownTimer?.start()
    }

    /**
     * Finishes any open portrait or landscape ad activities. Exceptions are printed and swallowed,
     * so a failure never reaches the caller.
     */
    fun registerAdActivities() {
        try {
            // 穿山甲广告
            ActivityUtils.finishActivity(Stub_Standard_Portrait_Activity::class.java)
            ActivityUtils.finishActivity(Stub_Standard_Landscape_Activity::class.java)
            // 优量汇广告
            ActivityUtils.finishActivity(PortraitADActivity::class.java)
            ActivityUtils.finishActivity(PortraitADActivity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun syncState() {
    }

    fun checkAdActivity(activity: Activity?, isCheckBackground: Boolean = false) {
    }

    fun checkCloudGame(activity: Activity?): Boolean {
        return false
    }

    fun onClickPreload(activity: Activity?, priority: Int, gameId: String?) {
    }

    fun launchCloudGame(activity: Activity, game: BeanGame, bean: HmyGameConfigBean.DataBean, isRestart: Boolean = false) {
    }

    fun reset() {
    }

    fun onDestroy() {
    }

    fun release() {
    }

    /**
     * 提示功能已下架
     */
    fun showOfflineNotice(activity: Activity?, game: BeanGame? = currentGame) {
        ToastUtil.show(activity, "功能已下架")
    }
}
