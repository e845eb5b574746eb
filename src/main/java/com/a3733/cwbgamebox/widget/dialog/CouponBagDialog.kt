/*
 * Shows a coupon bag popup built from BeanCouponBag: initView fills the optional location text,
 * the header image and a coupon list, then starts a countdown to the bag's expiry that writes
 * zero-padded day, hour, minute and second fields. The timer lives in countDownTimer, is cancelled
 * before each new start and is cancelled again whenever the dialog is dismissed. Accepting runs
 * the caller's showNext callback before closing, while the close icon skips it.
 */
package com.a3733.cwbgamebox.widget.dialog

import image.ImageLoader
import android.app.Activity
import android.os.CountDownTimer
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import util.DateUtil
import com.a3733.cwbgamebox.adapter.CouponBagAdapter
import com.a3733.cwbgamebox.bean.BeanCouponBag
import com.a3733.cwbgamebox.widget.RecycleViewItemDecoration
import com.a3733.gamebox.databinding.DialogCouponBagBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import util.DensityUtil
import java.util.concurrent.TimeUnit

class CouponBagDialog(
    val mActivity: Activity,
    val data: BeanCouponBag?,
    val showNext: () -> Unit
) : BaseVBDialog<DialogCouponBagBinding>(mActivity) {

    /**
     * Holds the one running countdown, so cancelTimer and a later startTimer can stop it before
     * another one starts.
     */
    private var countDownTimer: CountDownTimer? = null
    private var expired = false

    /**
     * Assigned in initView, so anything that touches the adapter must run after the view is set
     * up.
     */
    private lateinit var adapter: CouponBagAdapter

    fun onCloseClick(view: Any) {
        dismiss()
    }

    /**
     * The caller's next step is triggered first, and only then does this dialog close.
     */
    fun onAcceptClick(view: Any) {
        showNext.invoke()
        dismiss()
    }

    /**
     * More than three coupons fix the list at 272 dp so it scrolls inside the dialog; for example,
     * 4 items give 272 dp while 3 items wrap to their content height.
     */
    fun adjustRecyclerHeight(size: Int) {
        binding.recyclerView.layoutParams.apply {
            height = if (size > 3) {
                DensityUtil.dp2px(272f)
            } else {
                ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
    }

    /**
     * Cancelling after super.dismiss stops the timer, so onTick no longer writes to this dialog's
     * views once it is closed.
     */
    override fun dismiss() {
        super.dismiss()
        cancelTimer()
    }

    fun startTimer() {
        cancelTimer()
        data?.data?.apply {
            // remaining seconds until expiry, converted to milliseconds
            val time = (expire_time - this@CouponBagDialog.data!!.time) * 1000
            // With a 3,600 second gap the timer runs 3,600,000 ms. The 900 ms interval is shorter
            // than a second, so each displayed second gets at least one tick.
            countDownTimer = object : CountDownTimer(time, 900) {

                override fun onTick(millisUntilFinished: Long) {
                    val day = DateUtil.getDays(millisUntilFinished)
                    val hour = DateUtil.getHours(millisUntilFinished)
                    val minute = DateUtil.getMinutes(millisUntilFinished)
                    val second = DateUtil.getSeconds(millisUntilFinished)

                    if (minute < 0 && second < 0) {
                        cancelTimer()
                        return
                    }

                    // Each field is padded to two digits, so day 5 becomes "05" while 12 stays
                    // "12".
                    val sDay = if (day < 10) {
                        "0" + day.toString()
                    } else {
                        day.toString()
                    }

                    val sHour = if (hour < 10) {
                        "0" + hour.toString()
                    } else {
                        hour.toString()
                    }

                    val sMinute = if (minute < 10) {
                        "0" + minute.toString()
                    } else {
                        minute.toString()
                    }

                    val sSecond = if (second < 10) {
                        "0" + second.toString()
                    } else {
                        second.toString()
                    }

                    binding.tvDay.text = sDay
                    binding.tvHour.text = sHour
                    binding.tvMinute.text = sMinute
                    binding.tvSecond.text = sSecond
                }

                override fun onFinish() {
                    expired = true
                    cancelTimer()
                }
            }
            countDownTimer!!.start()
        }
    }

    fun cancelTimer() {
        countDownTimer?.cancel()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_coupon_bag
    }

    override fun initListener() {
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCloseClick(it) }
        RxView.clicks(binding.tvAccept).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onAcceptClick(it) }
    }

    override fun initView() {
        val txt = data?.data?.txt
        if (txt.isNullOrEmpty()) {
            binding.tvLocation.visibility = View.GONE
        } else {
            binding.tvLocation.text = txt
            binding.tvLocation.visibility = View.VISIBLE
        }

        data?.data?.image?.apply {
            ImageLoader.load(mActivity, this, binding.ivTop, 0)
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(mActivity)

        binding.recyclerView.addItemDecoration(
            RecycleViewItemDecoration(
                DensityUtil.dp2px(11f), 0, true
            )
        )

        adapter = CouponBagAdapter(mActivity)
        adapter.setEnableFooter(false)
        binding.recyclerView.adapter = adapter

        // The height is set from the list size before the items are added, and the countdown
        // starts only when the bag has a list; a bag without one shows no running timer.
        data?.data?.list?.apply {
            adjustRecyclerHeight(size)
            adapter.addItems(this, true)
            startTimer()
        }
    }

    override fun setStyle() {
        val attributes = window?.attributes?.apply {
            gravity = Gravity.CENTER
            // Centres the dialog at a fixed width of 300 dp, with its height following the
            // content.
            width = DensityUtil.dp2px(300f)
            height = WindowManager.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = attributes
    }
}
