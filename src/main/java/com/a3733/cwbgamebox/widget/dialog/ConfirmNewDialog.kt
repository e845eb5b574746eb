/*
 * A centred two-button confirmation dialog that is fully built in its constructor. Callers set the
 * result and dismiss callbacks afterwards. Confirm reports 1 and cancel reports 0 through
 * onClickLister, and then both buttons dismiss the dialog. Every dismiss() call, including those
 * from the buttons, fires onDismissClickLister before the window closes.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Window
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import util.DensityUtil
import com.a3733.gamebox.databinding.DialogConfirmNewBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 通用确认对话框
 */
class ConfirmNewDialog(
    private val activity: Activity, private val content: String?, private val leftText: String?,
    private val rightText: String?
) : Dialog(activity, R.style.DialogStyleCenter) {

    /**
     * Assigned in initView during init, so it is ready before the click bindings and any call to
     * setRightBtn.
     */
    lateinit var binding: DialogConfirmNewBinding

    var onClickLister: ((Int) -> Unit)? = null  // 0-cancel, 1-confirm
    var onDismissClickLister: (() -> Unit)? = null

    init {
        // initView must run before bindClickListeners, because the listeners read binding.
        initView()
        bindClickListeners()
    }

    @SuppressLint("CheckResult")
    private fun bindClickListeners() {
        RxView.clicks(binding.btnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onConfirmClick)
        RxView.clicks(binding.btnCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(::onCancelClick)
    }

    private fun onConfirmClick(o: Any) {
        onClickLister?.invoke(1)
        dismiss()
    }

    private fun onCancelClick(o: Any) {
        onClickLister?.invoke(0)
        dismiss()
    }

    /**
     * The dismiss callback fires before super.dismiss(), so after a button tap it runs right after
     * the result callback.
     */
    override fun dismiss() {
        onDismissClickLister?.invoke()
        super.dismiss()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_confirm_new, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        var lp: WindowManager.LayoutParams? = null
        if (window != null) {
            lp = window.attributes
        }
        lp?.gravity = Gravity.CENTER
        // The width is the screen width minus 76 dp; with 1080 px and 76 dp = 228 px, the dialog
        // is 852 px wide.
        lp?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        window?.attributes = lp

        binding.tvContent.text = content
        // Null or empty labels fall back to "取消" and "确定".
        binding.btnCancel.setText(if (TextUtils.isEmpty(leftText)) "取消" else leftText)
        binding.btnConfirm.setText(if (TextUtils.isEmpty(rightText)) "确定" else rightText)
    }

    fun setRightBtn(resId: Int) {
        binding.btnConfirm.setBackgroundResource(resId)
    }

}
