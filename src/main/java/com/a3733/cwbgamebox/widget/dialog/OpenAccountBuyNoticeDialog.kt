/*
 * Shows the buyer notice for one account listing as a full-width bottom sheet, and its buy button
 * hands off to the purchase screen. The constructor does all setup: initView inflates the layout,
 * places the window, and fills the notice text from the bean, then bindClicks subscribes throttled
 * click streams. On buy, the caller's callback runs first, then GameDetailOpenAccountBuyActivity
 * starts with the same bean, then the sheet closes.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.a3733.cwbgamebox.bean.OpenAccountBean
import com.a3733.cwbgamebox.ui.gamedetail.GameDetailOpenAccountBuyActivity
import com.a3733.gamebox.databinding.DialogOpenAccountBuyNoticeBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

/**
 * 购买须知弹窗
 */
class OpenAccountBuyNoticeDialog(val activity: Activity, val bean: OpenAccountBean?) : Dialog(activity, R.style.DialogStyleBottom) {

    lateinit var binding: DialogOpenAccountBuyNoticeBinding
    /**
     * Runs just before the purchase screen starts. OpenAccountDetailDialog uses it to dismiss
     * itself, so both sheets close together. If it is null, no extra action is taken.
     */
    var onLaunchNextListener: (() -> Unit)? = null

    init {
        // initView must run before bindClicks because bindClicks reads the lateinit binding.
        // Swapping the two calls would throw UninitializedPropertyAccessException.
        initView()
        bindClicks()
    }

    private fun initView() {
        // Must be called before setContentView, because Android rejects window feature requests
        // once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_open_account_buy_notice, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val window = window
        val params = window?.attributes
        params?.gravity = Gravity.BOTTOM
        params?.width = ViewGroup.LayoutParams.MATCH_PARENT
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = params
        // If the bean or its ruleDocument is null, null is assigned and the TextView shows
        // nothing.
        binding.tvNoticeContent.text = bean?.ruleDocument?.notice_to_buyers
    }

    private fun bindClicks() {
        // throttleFirst passes the first click and drops any others within 500 ms, so a double tap
        // cannot start the purchase screen twice.
        RxView.clicks(binding.tvBuy).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onBuyClick(it) }
        RxView.clicks(binding.ivClose).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onCloseClick(it) }
        RxView.clicks(binding.tvCancel).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe { onCancelClick(it) }
    }

    private fun onBuyClick(obj: Any) {
        onLaunchNextListener?.invoke()
        GameDetailOpenAccountBuyActivity.start(activity, bean)
        dismiss()
    }

    private fun onCloseClick(obj: Any) {
        dismiss()
    }

    private fun onCancelClick(obj: Any) {
        dismiss()
    }

}
