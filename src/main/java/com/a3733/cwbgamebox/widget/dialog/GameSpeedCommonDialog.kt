/*
 * Shows a centered confirm/cancel dialog with a title and body text, reporting the choice through
 * onClickLister as 1 for confirm and 0 for cancel before closing. The init block builds the window
 * and binds the buttons, so binding is ready as soon as the object exists. Every close, including
 * a tap outside, passes through the overridden dismiss, so a button tap fires onClickLister first
 * and then onDismissClickLister.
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
import com.a3733.gamebox.databinding.DialogGameSpeedCommonBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class GameSpeedCommonDialog(
    private val activity: Activity,
    val title: String?,
    val content: String?
) : Dialog(activity, R.style.DialogStyleCenter) {

    lateinit var binding: DialogGameSpeedCommonBinding
    /**
     * Left null, the buttons only close the dialog.
     */
    var onClickLister: ((Int) -> Unit)? = null
    var onDismissClickLister: (() -> Unit)? = null

    private fun onConfirmClick(any: Any?) {
        onClickLister?.invoke(1)
        dismiss()
    }

    private fun onCancelClick(any: Any?) {
        onClickLister?.invoke(0)
        dismiss()
    }

    @SuppressLint("CheckResult")
    private fun bindClicks() {
        // throttleFirst passes the first tap and drops any further taps within 500 ms, so a double
        // tap cannot report twice.
        RxView.clicks(binding.btnConfirm)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onConfirmClick(it)
            }

        RxView.clicks(binding.btnCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe {
                onCancelClick(it)
            }
    }

    override fun dismiss() {
        onDismissClickLister?.invoke()
        super.dismiss()
    }

    private fun initWindow() {
        // requestWindowFeature has to come before setContentView, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = DataBindingUtil.inflate(LayoutInflater.from(activity),R.layout.dialog_game_speed_common, null,false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes
        if (params != null){
            params.gravity = Gravity.CENTER
            // Subtracts a total side margin of 76 dp; if dp2px converts at density 3, a 1080 px
            // wide screen gives 1080 - 228 = 852 px.
            params.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        window?.attributes = params

        // A null title or content leaves that text view empty.
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }

    /**
     * initWindow must run before bindClicks, because bindClicks reads the lateinit binding that
     * initWindow assigns.
     */
    init {
        initWindow()
        bindClicks()
    }
}
