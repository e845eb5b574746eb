/*
 * Shows a coupon's amount and condition before and after (money and money_after), and lets the
 * user claim new coupons for data's couponIds through GameApi.receiveNewCoupon. initView fills
 * both sides and starts a 30-second countdown that dismisses the dialog on its own. Tapping
 * tvDilate stops that countdown and sends the request, which closes the dialog on success or shows
 * a failure text and stays open on error. Both the decline and close buttons just dismiss, which
 * also cancels the countdown.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader
import android.app.Activity
import android.os.CountDownTimer
import android.text.Html
import android.view.Gravity
import android.view.WindowManager
import app.api.ApiCallback
import app.api.GameApi
import util.ActivityUtil
import util.ToastUtil
import com.a3733.cwbgamebox.bean.BeanCouponDilate
import com.a3733.gamebox.bean.JBeanBase
import com.a3733.gamebox.databinding.DialogCouponDilateBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class CouponDilateDialog(
    val activity: Activity,
    val data: BeanCouponDilate.DataBean?,
) : BaseVBDialog<DialogCouponDilateBinding>(activity) {

    private var countDownTimer: CountDownTimer? = null
    /**
     * True while a receiveNewCoupon call is pending; dilate returns early while it is set, so the
     * 500 ms click throttle is not the only guard against duplicate requests.
     */
    private var requesting = false

    fun onDilateClick(view: Any) {
        dilate()
    }

    fun onNoDilateClick(view: Any) {
        dismiss()
    }

    fun onCloseClick(view: Any) {
        dismiss()
    }

    fun dilate() {
        if (ActivityUtil.isDestroyed(activity) || requesting) {
            return
        }

        // The countdown is stopped first so it cannot dismiss the dialog or overwrite tvAutoTip
        // while the request is in flight.
        cancelCountdown()
        binding.tvAutoTip.text = activity.getString(R.string.dilating)
        requesting = true
        GameApi.getInstance().receiveNewCoupon(activity, data?.couponIds,
            object : ApiCallback<JBeanBase?>() {

                override fun onOk(bean: JBeanBase?) {
                    requesting = false
                    ToastUtil.show(activity, bean?.msg)
                    dismiss()
                }

                // The countdown is not restarted here, so after a failure the dialog stays open
                // until the user acts, and another tap can retry.
                override fun onNg(errCode: Int, errMsg: String?) {
                    requesting = false
                    binding
                        .tvAutoTip.text = activity.getString(R.string.dilate_failed)
                }
            })
    }


    override fun dismiss() {
        super.dismiss()
        cancelCountdown()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_coupon_dilate
    }

    fun startCountdown() {
        cancelCountdown()
        countDownTimer = object : CountDownTimer(30_000, 900) {

            override fun onTick(millis: Long) {
                // Rounds up to whole seconds and caps at 30: 29,100 ms shows 30, 28,200 ms shows
                // 29 and 500 ms shows 1, while a first tick at a full 30,000 ms would show 31
                // without the cap.
                val value = (millis / 1000 + 1).coerceAtMost(30L)

                val string = activity.getString(R.string.dilate_countdown_timer_text)

                val text = String.format(string, value.toString())

                // The formatted resource string is parsed as HTML, so the tip text can carry
                // styling from that resource.
                binding.tvAutoTip.text = Html.fromHtml(text)
            }

            override fun onFinish() {
                cancelCountdown()
                dismiss()
            }
        }
        countDownTimer!!.start()
    }

    fun cancelCountdown() {
        countDownTimer?.cancel()
    }

    override fun initListener() {
        RxView.clicks(binding.tvDilate).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onDilateClick(it) }
        RxView.clicks(binding.tvNoDilate).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onNoDilateClick(it) }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
    }

    override fun initView() {
        binding.tvAmountBefore.text = data?.money?.money
        binding.tvConditionBefore.text = data?.money?.game_available
        binding.tvAmountAfter.text = data?.money_after?.money
        binding.tvConditionAfter.text = data?.money_after?.game_available

        data?.image?.apply {
            ImageLoader.load(activity, this, binding.ivTop, 0)
        }
        startCountdown()
    }

    override fun setStyle() {
        val attributes = window?.attributes?.apply {
            gravity = Gravity.CENTER
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
    }
}
