/*
 * Shows an hours:minutes:seconds countdown and reports the remaining seconds to a listener.
 * setRemainTime is the entry point: it stores the listener, cancels any running timer through
 * release, and then starts a fresh one from seconds converted to milliseconds. mTimer is the only
 * shared timer, and onFinish clears it through release.
 */
package com.a3733.cwbgamebox.widget

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import com.a3733.gamebox.databinding.ViewWelfareCenterTaskTimeBinding
import com.juliang.yzb.R

/**
 * 任务倒计时控件
 */
class WelfareCenterTaskTimeView : LinearLayout {

    lateinit var binding: ViewWelfareCenterTaskTimeBinding
    /**
     * This is called with the whole seconds left on each tick, then once with 0 when the countdown
     * ends.
     */
    var onCountDownListener: ((Long) -> Unit)? = null
    /**
     * Null while no countdown is running.
     */
    var mTimer: CountDownTimer? = null

    constructor(context: Context) : super(context) {
        orientation = HORIZONTAL
        // The context is cast to Activity, so this view needs an Activity context.
        binding = DataBindingUtil.inflate(
            (getContext() as Activity).layoutInflater,
            R.layout.view_welfare_center_task_time,
            this,
            false
        )
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        orientation = HORIZONTAL
        binding = DataBindingUtil.inflate(
            (getContext() as Activity).layoutInflater,
            R.layout.view_welfare_center_task_time,
            this,
            false
        )
        addView(binding.root)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        orientation = HORIZONTAL
        binding = DataBindingUtil.inflate(
            (getContext() as Activity).layoutInflater,
            R.layout.view_welfare_center_task_time,
            this,
            false
        )
        addView(binding.root)
    }


    /**
     * Expects milliseconds. A new timer is built only when mTimer is null. Otherwise the existing
     * timer is restarted with its original length, and timestamp is ignored.
     */
    fun startCountDown(timestamp: Long) {
        if (mTimer == null) {
            mTimer = object : CountDownTimer(timestamp, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // For example, 3,725,000 ms gives 3725 s, which is 1 h with 125 s left, then 2
                    // min and 5 s, shown as 01, 02 and 05. Hours are not wrapped at 24, so 90,000
                    // s shows as 25.
                    val time = millisUntilFinished / 1000
                    val hour = time / 3600
                    var rest = time - hour * 3600
                    val min = rest / 60
                    rest -= min * 60
                    val second = rest
                    binding.tvHour?.text = String.format("%02d", hour)
                    binding.tvMinute?.text = String.format("%02d", min)
                    binding.tvSecond?.text = String.format("%02d", second)
                    onCountDownListener?.invoke(time)
                }

                override fun onFinish() {
                    onCountDownListener?.invoke(0)
                    // The listener hears 0 before the timer reference is dropped.
                    release()
                }
            }
        }
        mTimer?.start()
    }

    fun release() {
        mTimer?.cancel()
        mTimer = null
    }

    /**
     * 设置剩余时间
     * @param timestamp 秒
     */
    fun setRemainTime(
        timestamp: Long,
        onCountDownListener: ((t: Long) -> Unit)
    ) {
        this.onCountDownListener = onCountDownListener
        // Cancelling first clears mTimer, so startCountDown builds a timer for the new duration
        // instead of restarting the old one.
        release()
        startCountDown(timestamp * 1000)
    }

}
