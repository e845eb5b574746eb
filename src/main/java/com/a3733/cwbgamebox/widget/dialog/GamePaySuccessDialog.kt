/*
 * Centered dialog that shows an order number and price; it closes from its button or a touch
 * outside. initWindow builds the binding and fills both texts, so init must run it before
 * bindClickListeners, which reads the binding. Each close goes through dismiss, which first calls
 * onClickLister if one is set.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import util.DensityUtil
import com.a3733.gamebox.databinding.DialogGamePaySuccessBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class GamePaySuccessDialog(
    val activity: Activity,
    private val orderNo: String?,
    private val orderPrice: String?
) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogGamePaySuccessBinding

    /**
     * Set by the caller after construction; it runs before the window closes on every dismiss,
     * whatever triggered it.
     */
    var onClickLister: (() -> Unit)? = null

    init {
        initWindow()
        bindClickListeners()
    }

    @SuppressLint("CheckResult")
    fun bindClickListeners() {
        RxView.clicks(binding.btnKnowIt).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),
            R.layout.dialog_game_pay_success, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // Screen width less the pixels dp2px gives for 76, slightly narrower than the QR dialog's
        // 70.
        params?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        binding.tvOrderNo.text = orderNo
        binding.tvOrderPrice.text = orderPrice
    }

    override fun dismiss() {
        onClickLister?.invoke()
        super.dismiss()
    }
}
