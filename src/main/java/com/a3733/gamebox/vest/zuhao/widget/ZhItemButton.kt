/*
 * A rent button for one item. setData styles the inner text view for either detail or list mode,
 * and enables it only when the bean's rentStatus equals "true". While the button is enabled,
 * clicks open the confirm-order screen with the current bean, at most one click per second. On
 * construction the view subscribes to RxBus pay-result events; a successful event for the same id
 * marks the bean available and re-renders it. In detail mode, a future endTime starts a timer that
 * re-enables the button once that time passes. On detach, the subscription goes to RxBus.dispose
 * and the timer is cancelled.
 */
package com.a3733.gamebox.vest.zuhao.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import cn.luhaoming.libraries.widget.BaseView
import com.a3733.gamebox.R
import com.a3733.gamebox.databinding.ZhItemBtnBinding
import com.a3733.gamebox.vest.zuhao.bean.ZhItemBean
import com.a3733.gamebox.vest.zuhao.bean.rxbus.RxBusZhPayResultEvent
import com.a3733.gamebox.vest.zuhao.ui.activity.ZhConfirmOrderActivity
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.Disposable
import bus.RxBus
import util.DateUtil
import java.util.concurrent.TimeUnit

@SuppressLint("SetTextI18n", "CheckResult")
class ZhItemButton : BaseView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * The bean from the last setData call. It is null until then, and a click in that state passes
     * null to the confirm-order screen.
     */
    private var itemBean: ZhItemBean? = null
    private var payResultSubscription: Disposable? = null
    /**
     * Only set by startCountDown, which runs in detail mode only.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Called only after a successful pay result for this item while in detail mode, after the
     * button has been re-rendered.
     */
    var onRefreshListener: (() -> Unit)? = null
    private var isDetail = false

    /**
     * Kotlin runs property initializers and init blocks in the order they appear, so this binding
     * and the two string constants must stay above init, which uses them.
     */
    private val binding: ZhItemBtnBinding = ZhItemBtnBinding.inflate(LayoutInflater.from(context))

    /**
     * rentStatus is compared as a string, so only the exact value "true" counts as available.
     */
    private val availableStatus = "true"
    private val rentNowText = "立即租用"

    init {
        setContentView(binding.root)
        subscribeToPayResult()
        bindClicks()
    }

    /**
     * Both modes gate on tvBtn.isEnabled, so a disabled or renting button ignores clicks.
     */
    private fun bindClicks() {
        RxView.clicks(binding.root)
            .throttleFirst(1000L, TimeUnit.MILLISECONDS)
            .subscribe {
                if (isDetail) {
                    if (binding.tvBtn.isEnabled) {
                        context.let { ZhConfirmOrderActivity.start(it, itemBean) }
                    }
                } else {
                    if (binding.tvBtn.isEnabled) {
                        context.let { ZhConfirmOrderActivity.start(it, itemBean) }
                    }
                }
            }
    }

    private fun subscribeToPayResult() {
        payResultSubscription = RxBus.getDefault().toObservable(RxBusZhPayResultEvent::class.java).subscribe { event ->
            if (event.isSuccess && event.id == itemBean?.id) {
                itemBean?.rentStatus = availableStatus
                // Re-renders with the stored mode so the styling and enabled state match the new
                // status.
                setData(itemBean, isDetail)
                if (isDetail) {
                    onRefreshListener?.invoke()
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        RxBus.dispose(payResultSubscription)
        countDownTimer?.cancel()
    }

    fun setData(itemBean: ZhItemBean?, isDetail: Boolean) {
        this.itemBean = itemBean
        this.isDetail = isDetail

        if (isDetail) {
            binding.tvBtn.apply {
                textSize = 16f
                setTextColor(Color.WHITE)
                typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                setBackgroundResource(R.drawable.zh_item_btn_detail)
            }

            if (this.itemBean?.rentStatus != availableStatus) {
                binding.tvBtn.apply {
                    text = "租用中"
                    isEnabled = false
                }
                // endTime is treated as epoch seconds (see startCountDown), and zero means no
                // known end. In that case the plain renting label stays with no timer.
                if (this.itemBean?.endTime?.toInt() != 0) {
                    binding.tvBtn.text = "租用中(" + this.itemBean?.endTime?.let { DateUtil.format(it, DateUtil.TIME_PATTERN) } + "\n后可租)"
                    this.itemBean?.let { startCountDown(it.endTime) }
                }
            } else {
                binding.tvBtn.apply {
                    text = this@ZhItemButton.rentNowText
                    isEnabled = true
                }
            }
        } else {
            binding.tvBtn.apply {
                textSize = 13f
                setTextColor(Color.WHITE)
                typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                setBackgroundResource(R.drawable.zh_item_btn_list)
            }

            // List mode never starts a countdown; a rented item stays disabled until setData is
            // called again.
            if (this.itemBean?.rentStatus != availableStatus) {
                binding.tvBtn.apply {
                    text = "租用中"
                    isEnabled = false
                }
                return
            }

            binding.tvBtn.apply {
                text = rentNowText
                isEnabled = true
            }
        }
    }

    private fun startCountDown(endTime: Long) {
        // Cancels any earlier timer so that only one can re-enable the button.
        countDownTimer?.cancel()
        // The end time in seconds is scaled to milliseconds before subtracting the current time.
        // For example, an end 90 seconds from now gives 90000 ms remaining.
        val endTimeMillis = endTime * 1000 - System.currentTimeMillis()
        // An end time already in the past starts no timer, so the button stays disabled.
        if (endTimeMillis <= 0) return

        countDownTimer = CountDown(endTimeMillis, this).also { it.start() }
    }

    /**
     * Ticks every 1000 ms, but only onFinish does any work.
     */
    private class CountDown(endTime: Long, private val zhButton: ZhItemButton) :
        CountDownTimer(endTime, 1000) {

        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // Skips the update when detached. It restores the rent label and enables the button,
            // but does not change the bean's rentStatus.
            if (zhButton.isAttachedToWindow) {
                zhButton.binding.tvBtn.apply {
                    text = zhButton.rentNowText
                    isEnabled = true
                }
            }
        }
    }
}
