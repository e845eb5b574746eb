/*
 * Shows a centred promo dialog that counts down to the end time set in IndexConfig's countdown
 * config and offers a buy button. The init block builds the layout, sizes the window, loads the
 * optional top image and starts the timer, so the views exist before any listener or tick uses
 * them. When the timer runs out it sets finished, and after that the buy button shows a toast
 * instead of opening the card page. Dismissing the dialog cancels the timer. The checkbox writes
 * the opposite of its checked state to PreferenceStore.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.CountDownTimer
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.databinding.DataBindingUtil

import util.DateUtil
import util.ToastUtil

import app.account.IndexConfig
import app.account.PreferenceStore

import app.promo.JumpHelper

import com.a3733.gamebox.databinding.DialogMoneyCardCountDownBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R

import java.util.concurrent.TimeUnit

class MoneyCardCountdownDialog (val activity: Activity) : Dialog(activity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogMoneyCardCountDownBinding
    /**
     * Set only in onFinish; the buy button reads it to refuse purchases after the countdown.
     */
    private var finished: Boolean =false
    private var countDownTimer: CountDownTimer? = null
    init {
        initView()
        initListeners()
    }

    @SuppressLint("CheckResult")
    private fun initListeners() {
        RxView.clicks(binding.btnBuy)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                if (finished){
                    ToastUtil.show(context,"该活动已经结束了~")
                    return@subscribe
                }
                // Not logged in: the login page opens and the dialog stays open.
                if (!JumpHelper.ensureLoggedIn(activity,true)){
                    return@subscribe
                }
                JumpHelper.openCardPage(activity)
                dismiss()
            }
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { dismiss() }
        binding.mCheckBox.setOnCheckedChangeListener { buttonView, isChecked ->
            PreferenceStore.getInstance().setMoneySaveMoneyDialog(!isChecked)
        }
    }

    /**
     * Cancels the timer so ticks stop writing to the views once the dialog is closed.
     */
    override fun dismiss() {
        super.dismiss()
        cancelTimer()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_money_card_count_down, null,false)
        setContentView(binding.root)
        // A tap outside the dialog does not close it; the close button and a successful buy do.
        setCanceledOnTouchOutside(false)
        val attributes: WindowManager.LayoutParams?=window?.attributes
        attributes?.apply {
            gravity = Gravity.CENTER
            // Full display width in pixels, while the height follows the content.
            width = context.resources.displayMetrics.widthPixels
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
        IndexConfig.getInstance().countdown?.bgImg?.let { ImageLoader.load(activity, it,binding.ivTopBg) }
        startTimer()
    }

    private fun startTimer() {
        // Cancels any earlier timer first, so only one timer drives the text views.
        cancelTimer()
        // endTime is in seconds and counts as 0 when there is no countdown config. For example, an
        // end time 90 seconds from now gives about 90000 ms, ticking once per second.
        val time: Long = (IndexConfig.getInstance().countdown?.endTime ?: 0L) * 1000 - System.currentTimeMillis()
        countDownTimer = object : CountDownTimer(time, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val day = DateUtil.getDays(millisUntilFinished)       //天
                val hour = DateUtil.getHours(millisUntilFinished)      //小时
                val minute = DateUtil.getMinutes(millisUntilFinished)    //分钟
                val second = DateUtil.getSeconds(millisUntilFinished)    //秒
                if (minute < 0L && second < 0L) {
                    cancelTimer()
                }else {
                    // Each unit is padded to two digits, so 7 shows as "07" and 12 stays "12".
                    binding.tvDay.text = if (day < 10) "0$day" else day.toString()
                    binding.tvHour.text = if (hour < 10) "0$hour" else hour.toString()
                    binding.tvMinute.text = if (minute < 10) "0$minute" else minute.toString()
                    binding.tvSecond.text = if (second < 10) "0$second" else second.toString()
                }
            }



            override fun onFinish() {
                finished = true
                cancelTimer()
            }
        }.apply { start() }
    }

    private fun cancelTimer() {
        countDownTimer?.cancel()
    }

}
