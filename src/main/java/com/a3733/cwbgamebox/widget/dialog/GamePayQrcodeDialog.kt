/*
 * Centered dialog that shows a QR code image loaded from the given string; it closes from its done
 * button or a touch outside. The binding is created in initWindow, so init has to call that before
 * bindClickListeners, which reads it. Every close goes through dismiss, which first runs
 * onBtnClickListener if one is set.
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
import image.ImageLoader
import util.DensityUtil
import com.a3733.gamebox.databinding.DialogGamePayQrcodeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class GamePayQrcodeDialog(
    val activity: Activity,
    private val qrCode: String?,
) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogGamePayQrcodeBinding

    /**
     * Assigned by the caller after construction, and called on each dismiss, whether it comes from
     * the button, a touch outside or the caller.
     */
    var onBtnClickListener: (() -> Unit)? = null

    init {
        initWindow()
        bindClickListeners()
    }

    @SuppressLint("CheckResult")
    fun bindClickListeners() {
        RxView.clicks(binding.tvScanDone).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    fun loadQrcode() {
        qrCode?.let {
            // A null qrCode loads nothing and leaves the image view as the layout has it.
            ImageLoader.load(activity, qrCode, binding.ivQrcode)
        }
    }

    fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.dialog_game_pay_qrcode, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val params = window?.attributes
        params?.gravity = Gravity.CENTER
        // The window is the screen width less the pixels dp2px gives for 70, with that margin
        // split across both sides of the centered window.
        params?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(70f)
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        loadQrcode()
    }

    override fun dismiss() {
        onBtnClickListener?.invoke()
        super.dismiss()
    }
}
