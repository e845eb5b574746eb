/*
 * Bottom, full-width sheet offering a save action and a cancel action for an image viewer. Save
 * calls saveListener and then dismisses. Cancel only dismisses, as do back and a tap outside. Both
 * buttons drop repeat taps within 500 ms, so one tap calls saveListener only once.
 */
package com.a3733.cwbgamebox.widget.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.view.ViewGroup
import app.promo.DrawableUtils
import util.DensityUtil
import com.a3733.gamebox.databinding.DialogImageViewerSaveBinding
import com.jakewharton.rxbinding2.view.RxView
import com.juliang.yzb.R
import java.util.concurrent.TimeUnit

class ImageViewerSaveDialog(
    val activity: Activity,
    private val saveListener: () -> Unit
) : BaseVBDialog<DialogImageViewerSaveBinding>(activity, R.style.DialogStyleBottom) {

    /**
     * saveListener runs before dismiss, so it runs while the dialog is still showing.
     */
    private fun onSaveClick(any: Any?) {
        saveListener.invoke()
        dismiss()
    }

    private fun onCancelClick(any: Any?) {
        dismiss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.dialog_image_viewer_save
    }

    override fun getWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun initView() {
        setCancelable(true)
        setCanceledOnTouchOutside(true)

        // The cancel button's background is built in code rather than in the layout: a
        // color_F0F1F5 rounded rectangle whose 29 dp corner radius is converted to pixels.
        binding.tvCancel.background = DrawableUtils.createRoundRect(
            activity.resources.getColor(R.color.color_F0F1F5), DensityUtil.dp2px(29f).toFloat()
        )
    }

    @SuppressLint("CheckResult")
    override fun initListener() {
        RxView.clicks(binding.tvSave)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onSaveClick(it) }

        RxView.clicks(binding.tvCancel)
            .throttleFirst(500, TimeUnit.MILLISECONDS)
            .subscribe { onCancelClick(it) }
    }

}
