/*
 * Shows a static, full-width centered dialog whose only behavior is closing: a tap on the close
 * icon, on the image, or outside the dialog dismisses it. initView must run before
 * bindClickListeners because the click streams read the lateinit binding.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import com.a3733.gamebox.databinding.DialogNewOrReturnCoinChargeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class NewOrReturnCoinChargeDialog(val mActivity: Activity) : Dialog(mActivity, R.style.DialogStyleCenter) {
    lateinit var binding: DialogNewOrReturnCoinChargeBinding

    init {
        initView()
        bindClickListeners()
    }

    @SuppressLint("CheckResult", "SetTextI18n")
    fun bindClickListeners() {
        RxView.clicks(binding.ivClose)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
        // The image tap dismisses exactly like the close icon; throttleFirst drops repeat taps
        // within 500 ms.
        RxView.clicks(binding.ivImage)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                dismiss()
            }
    }

    fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = DataBindingUtil.inflate(
            LayoutInflater.from(mActivity),
            R.layout.dialog_new_or_return_coin_charge,
            null, false
        )

        setContentView(binding.root)
        setCanceledOnTouchOutside(true)

        window?.run {
            val params: WindowManager.LayoutParams? = this.attributes
            params?.gravity = Gravity.CENTER            //设置布局对其方式

            //设置窗口宽度为充满全屏，高度自适应
            params?.width = context.resources.displayMetrics.widthPixels
            params?.height = WindowManager.LayoutParams.WRAP_CONTENT
            window?.attributes = params
        }

    }


}
