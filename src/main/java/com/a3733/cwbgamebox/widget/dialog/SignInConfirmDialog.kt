/*
 * Builds a centered confirm/cancel dialog that shows the given content and reports the user's
 * choice through onClickLister as 1 or 0. Construction inflates the layout, sizes the window and
 * then subscribes the throttled clicks. Each choice calls the listener before the dialog dismisses
 * itself.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import androidx.databinding.DataBindingUtil
import util.DensityUtil
import com.a3733.gamebox.databinding.DialogSignInConfirmBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class SignInConfirmDialog @JvmOverloads constructor(
    val activity: Activity,
    val content: String?
) : Dialog(activity, R.style.DialogStyleCenter) {
    /**
     * Must be set after construction and before a click to receive the choice; while it is null, a
     * click still dismisses the dialog without telling anyone.
     */
    var onClickLister: ((Int) -> Unit)? = null
    lateinit var binding: DialogSignInConfirmBinding
    init {
        // initWindow must run first because it assigns the lateinit binding that
        // bindClickListeners reads; in the other order the first access would throw
        // UninitializedPropertyAccessException.
        initWindow()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        RxView.clicks(binding.btnConfirm).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onConfirmClick(o) }
        RxView.clicks(binding.btnCancel).throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { o: Any -> onCancelClick(o) }
    }

    private fun onConfirmClick(o: Any) {
        onClickLister?.invoke(1)
        dismiss()
    }

    private fun onCancelClick(o: Any) {
        onClickLister?.invoke(0)
        dismiss()
    }

    private fun initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        val inflater = LayoutInflater.from(activity)
        binding = DataBindingUtil.inflate(inflater, R.layout.dialog_sign_in_confirm, null, false)
        setContentView(binding.root)
        setCanceledOnTouchOutside(true)
        val attributes = window?.attributes
        attributes?.gravity = Gravity.CENTER
        // Leaves DensityUtil.dp2px(76f) pixels of the screen width uncovered; for example, if that
        // call gives 228 on a 1080-pixel screen, the dialog is 852 pixels wide.
        attributes?.width = context.resources.displayMetrics.widthPixels - DensityUtil.dp2px(76f)
        attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window?.attributes = attributes
        binding.tvContent.text = content
    }
}
